package com.obviria.http.demo;

import java.util.ArrayList;

/**
 * A reply with a header object under "data" and its rows under "rows".
 */
public class MulitySuccessEntity<A, B> extends BaseSuccessEntity {
    private A data;
    private ArrayList<B> rows;

    public A getData() {
        return data;
    }

    public ArrayList<B> getRows() {
        return rows;
    }
}
