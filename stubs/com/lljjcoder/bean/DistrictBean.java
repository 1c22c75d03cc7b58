package com.lljjcoder.bean;

/**
 * Stand-in for the city picker library's district bean: the picked district's name, which
 * toString also gives.
 */
public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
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
