package com.lljjcoder.bean;

/**
 * Stand-in for the city picker library's province bean: the picked province's name, which
 * toString also gives.
 */
public class ProvinceBean {

    private final String name;

    public ProvinceBean(String name) {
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
