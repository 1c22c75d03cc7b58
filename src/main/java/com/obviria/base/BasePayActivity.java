/*
 * Base activity for checkout: it asks for phone-state and storage permissions on creation, shows a
 * PayWayDialog for picking a method, and runs Alipay payment on a worker thread. The chosen method
 * goes to the subclass through payType, and the subclass then calls doPay with the order string.
 * The Alipay result comes back on the main thread through mHandler, which closes the dialog and
 * reports SUCCESS or FAIL with the result text to payBack. Only the Alipay branch does any work.
 */
package com.obviria.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.alipay.PayResult;
import com.obviria.view.PayWayDialog;

import java.util.Map;

public abstract class BasePayActivity extends BaseActivity{

    protected static final int SUCCESS = 9000;
    protected static final int FAIL = 9001;


    public static final int PERMISSIONS_REQUEST_CODE = 1002;
    /**
     * Order string passed to PayTask.payV2; set by setOrderInfo or doPay before toPay.
     */
    private String orderInfo;

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermission();
    }

    private void requestPermission() {
        // Asks for both permissions together if either is missing; the outcome only produces a
        // toast in onRequestPermissionsResult, and payment does not wait for it.
        if ((ContextCompat.checkSelfPermission(BasePayActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(BasePayActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(BasePayActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }
    }


    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss).show();
    }

    protected final int ALI_PAY = 1;
    protected final int WECHAT_PAY = 2;
    protected final int BANK_PAY = 0;
    /**
     * Defaults to WECHAT_PAY, so toPay does nothing until an Alipay choice or a doPay call changes
     * it.
     */
    private int payWay = WECHAT_PAY;
    PayWayDialog payWayDialog;

    protected abstract void payType(int payType);
    protected abstract void payBack(int result,String message);
    protected void doPay(int payWay, String orderInfo) {
        this.payWay = payWay;
        this.orderInfo = orderInfo;
        toPay();
    }

    public Activity showPayDialog(String money) {
        payWayDialog = new PayWayDialog(this, money);
        payWayDialog.setPayWaySlect(new PayWayDialog.PayWaySlect() {
            @Override
            public void payWaySlectListener(int position) {
                // Dialog position 0 is WeChat, 1 is Alipay and 2 is bank. Positions 0 and 2 toast
                // that the method is not supported yet but still store the choice, and any other
                // position keeps the previous one. payType is called in every case.
                switch (position) {
                    case 0:
                        payWay = WECHAT_PAY;
                        ToastUtils.showLongToast(BasePayActivity.this, "暂时不支持");
                        break;
                    case 1:
                        payWay = ALI_PAY;
                        break;
                    case 2:
                        payWay = BANK_PAY;
                        ToastUtils.showLongToast(BasePayActivity.this, "暂时不支持");
                        break;

                }
                payType(payWay);
            }
        });
        payWayDialog.show();
        return BasePayActivity.this;
    }

    public void toPay() {
        switch (payWay) {
            case ALI_PAY:
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands
                // its result map to mHandler rather than touching views here.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(BasePayActivity.this);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // An empty result array counts as rejected; otherwise a single denied entry is enough
            // to report rejection.
            if (grantResults.length == 0) {
                ToastUtils.showShortToast(this, getString(R.string.permission_rejected));
                return;
            }
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    ToastUtils.showShortToast(this, getString(R.string.permission_rejected));
                    return;
                }
            }
            ToastUtils.showShortToast(this, getString(R.string.permission_granted));
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();

            String resultStatus = payResult.getResultStatus();
            if (payWayDialog != null) {
                payWayDialog.dismiss();
            }
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                payBack(SUCCESS,resultInfo);
            } else {
                payBack(FAIL,resultInfo);
            }

        }
    };
}
