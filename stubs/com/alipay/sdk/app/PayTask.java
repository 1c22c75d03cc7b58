package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in for the Alipay SDK's PayTask: there is no payment service here, so payV2 answers
 * unpaid (resultStatus "6001", the user cancelled). Only a test's own call to setPaidForTest(true)
 * makes it answer paid ("9000", with the order string as the result).
 */
public class PayTask {

    private static volatile boolean paidForTest;

    /** For tests only: whether the following payments succeed. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /** Blocks for a moment like a payment sheet would; call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息为空");
            result.put("result", "");
        } else if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
        }
        return result;
    }
}
