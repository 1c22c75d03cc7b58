package com.lljjcoder.citywheel;

/**
 * Stand-in for the city picker library's settings. The screens only use the default, which is what
 * the stand-in picker always shows: province, city and district.
 */
public class CityConfig {

    public static class Builder {

        public CityConfig build() {
            return new CityConfig();
        }
    }
}
