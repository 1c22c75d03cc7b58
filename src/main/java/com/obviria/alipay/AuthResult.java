package com.obviria.alipay;

import java.util.Map;

/**
 * The answer of an Alipay authorisation, read from its map like PayResult. It is only handed on
 * through PayUtils.PayCallBack.authCallBackListener; no screen reads it. With removeBrackets, the
 * braces around result are dropped.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (removeBrackets && result != null && result.startsWith("{") && result.endsWith("}")) {
            result = result.substring(1, result.length() - 1);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
