package com.lljjcoder.bean;

/**
 * Stand-in for the city picker library's city bean: the picked city's name, which
 * toString also gives.
 */
public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
