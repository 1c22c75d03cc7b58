/*
 * IOException that carries a server message and a status code; getMessage returns msg before the
 * superclass message.
 */
package com.obviria.http;

import java.io.IOException;

public class ErrorResultException extends IOException {

    private  String msg;
    private  int code;
    public ErrorResultException(String msg, int code) {
        super();
        this.msg = msg;
        this.code = code;
    }
    public ErrorResultException(String message,String msg, int code) {
        super(message);
        this.msg = msg;
        this.code = code;
    }
    @Override
    public String getMessage() {
        // Example: new ErrorResultException("io", "bad", 403).getMessage() returns "bad". With msg
        // null it returns "io", and the two-argument constructor gives null.
        if (null != msg){
        return msg;
        }
        return super.getMessage();
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
