package com.obviria.http.demo;

/**
 * The envelope of every reply: status 200 is success, 403/409 mean logged out, and any other status
 * comes with msg as the error text.
 */
public class BaseSuccessEntity {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return status == 200;
    }
}
