package com.obviria.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.alipay.AuthResult;
import com.obviria.alipay.PayResult;
import com.obviria.view.PayWayDialog;

import java.util.Map;

/**
 * BasePayActivity's payment flow as a helper object, for screens that extend another base class:
 * showPayDialog lets the user pick a method and reports it through
 * PayCallBack.payTypeBackListener; setOrderInfo(...).toPay() then pays, and the Alipay result
 * arrives in payCallBackListener.
 */
public class PayUtils {

    /**
     * Codes passed to payCallBackListener. SUCCESS matches Alipay's "9000" status.
     */
    public static final int SUCCESS = 9000;
    public static final int FAIL = 9001;

    /**
     * These values match the cases in toPay. payWay defaults to WECHAT_PAY.
     */
    private static final int ALI_PAY = 1;
    private static final int WECHAT_PAY = 2;
    private static final int BANK_PAY = 0;

    private final Activity activity;
    private String orderInfo;
    private int payWay = WECHAT_PAY;
    private PayWayDialog payWayDialog;
    private PayCallBack payCallBack;

    public interface PayCallBack {
        /** The chosen method: 2 WeChat, 1 Alipay, 0 bank. */
        void payTypeBackListener(int type);

        /** SUCCESS (9000) or FAIL, with Alipay's result text. */
        void payCallBackListener(int code, String info);

        void authCallBackListener(int code, AuthResult authResult);
    }

    public PayUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Read only when the user acts in the dialog, so it may be set after showPayDialog.
     */
    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public PayUtils setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public PayUtils showPayDialog(String money) {
        payWayDialog = new PayWayDialog(activity, money);
        payWayDialog.setPayWaySlect(new PayWayDialog.PayWaySlect() {
            @Override
            public void payWaySlectListener(int position) {
                // Dialog index differs from the constant: 0 is WeChat (2), 1 is Alipay (1), 2 is
                // bank (0). Unsupported choices still reach the callback after the toast.
                switch (position) {
                    case 0:
                        payWay = WECHAT_PAY;
                        ToastUtils.showLongToast(activity, "暂时不支持");
                        break;
                    case 1:
                        payWay = ALI_PAY;
                        break;
                    case 2:
                        payWay = BANK_PAY;
                        ToastUtils.showLongToast(activity, "暂时不支持");
                        break;
                }
                if (payCallBack != null) {
                    payCallBack.payTypeBackListener(payWay);
                }
            }
        });
        payWayDialog.show();
        return this;
    }

    public void toPay() {
        switch (payWay) {
            // Only Alipay does any work. WeChat and bank return without a result.
            case ALI_PAY:
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("msp", result.toString());
                        Message msg = new Message();
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case WECHAT_PAY:
                break;
            case BANK_PAY:
                break;
        }
    }

    /**
     * Runs on the main thread. msg.obj is the Map from payV2.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // payWayDialog is null if toPay was called without showPayDialog.
            if (payWayDialog != null) {
                payWayDialog.dismiss();
            }
            if (payCallBack == null) {
                return;
            }
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                payCallBack.payCallBackListener(SUCCESS, resultInfo);
            } else {
                payCallBack.payCallBackListener(FAIL, resultInfo);
            }
        }
    };
}
