package com.obviria.http.demo;

/**
 * A reply whose payload is one object under "data".
 */
public class SuccessEntity<T> extends BaseSuccessEntity {
    private T data;

    public T getData() {
        return data;
    }
}
