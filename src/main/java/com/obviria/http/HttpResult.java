/*
 * Holds a result code, a hint text and a success flag, with getters and setters; toString builds
 * JSON-like text from the flag and hint.
 */
package com.obviria.http;

public class HttpResult<T> {

    private int resultCode;
    private String resultHint;
    private boolean successful;

    public String getResultHint() {
        return resultHint;
    }

    public boolean isSuccessful() {
        return successful;
    }
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultHint(String resultHint) {
        this.resultHint = resultHint;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    @Override
    public String toString() {
        // The hint is added without quotes. For example, successful=false with hint "fail" gives
        // {"success":false,"msg":fail}.
        return "{\"success\":" + isSuccessful() + ",\"msg\":" + getResultHint() + "}";
    }

}
