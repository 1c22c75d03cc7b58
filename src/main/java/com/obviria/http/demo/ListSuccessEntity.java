package com.obviria.http.demo;

import java.util.ArrayList;

/**
 * A reply whose payload is a page of rows under "rows". Callers keep the rows in ArrayList fields,
 * so the type is ArrayList. It is null when the key is absent.
 */
public class ListSuccessEntity<T> extends BaseSuccessEntity {
    private ArrayList<T> rows;

    public ArrayList<T> getRows() {
        return rows;
    }
}
