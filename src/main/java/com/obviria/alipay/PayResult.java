package com.obviria.alipay;

import java.util.Map;

/**
 * The answer of PayTask.payV2, read from its map. resultStatus "9000" means paid; result is the
 * payment's own result text; memo a message for the user.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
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

    @Override
    public String toString() {
        return "resultStatus=" + resultStatus + ";memo=" + memo + ";result=" + result;
    }
}
