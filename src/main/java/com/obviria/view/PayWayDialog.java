/*
 * A dialog pinned to the bottom of the screen at full width that shows a price and lets the user
 * pick one of three payment options, marking the chosen one with point_p and the others with
 * point. The choice lives in position (0, 1 or 2, starting at 0). The pay button hands it to the
 * PayWaySlect callback, which has to be set through setPayWaySlect before pay is pressed. The
 * close button dismisses the dialog; pay does not dismiss it.
 */
package com.obviria.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obviria.R;

public class PayWayDialog extends Dialog implements View.OnClickListener {
    private ImageView dialog_pay_way_weixiniv;
    private ImageView dialog_pay_way_zhifubaoiv;
    private ImageView dialog_pay_way_yinlianiv;
    private TextView dialog_pay_way_price;
    private String payPrice;
    /**
     * Stays 0 if the user presses pay without choosing, so the first option is the default.
     */
    private int position = 0;

    /**
     * Receives the selected index on pay; the constructor does not assign it, so it is set only
     * through setPayWaySlect.
     */
    PayWaySlect mPayWaySlect;

    public void setPayWaySlect(PayWaySlect mPayWaySlect) {
        this.mPayWaySlect = mPayWaySlect;
    }

    public interface PayWaySlect {
        void payWaySlectListener(int position);
    }

    public PayWayDialog(@NonNull Context context, String payPrice) {
        super(context);
        this.payPrice =payPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_way);

        findViewById(R.id.dialog_pay_way_weixinlayout).setOnClickListener(this);
        findViewById(R.id.dialog_pay_way_zhifubaolayout).setOnClickListener(this);
        findViewById(R.id.dialog_pay_way_yinlianlayout).setOnClickListener(this);
        findViewById(R.id.dialog_pay_way_pay).setOnClickListener(this);
        findViewById(R.id.dialog_pay_way_close).setOnClickListener(this);
        dialog_pay_way_weixiniv = (ImageView) findViewById(R.id.dialog_pay_way_weixiniv);
        dialog_pay_way_zhifubaoiv = (ImageView) findViewById(R.id.dialog_pay_way_zhifubaoiv);
        dialog_pay_way_yinlianiv = (ImageView) findViewById(R.id.dialog_pay_way_yinlianiv);
        dialog_pay_way_price = (TextView) findViewById(R.id.dialog_pay_way_price);

        // The price string is shown as given with ¥ in front; for example, "25.00" becomes
        // "¥25.00".
        dialog_pay_way_price.setText("¥" + payPrice);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A zero y offset together with bottom gravity puts the dialog flush against the bottom
        // edge; the width is applied through the window attributes after setContentView.
        lp.y = 0;
        window.setAttributes(lp);

    }

    @Override
    public void onClick(View view) {
        // Each option case sets position and repaints all three dots, so exactly one of them shows
        // point_p.
        switch (view.getId()) {
            case R.id.dialog_pay_way_weixinlayout:
                position = 0;
                dialog_pay_way_weixiniv.setImageResource(R.drawable.point_p);
                dialog_pay_way_zhifubaoiv.setImageResource(R.drawable.point);
                dialog_pay_way_yinlianiv.setImageResource(R.drawable.point);
                break;
            case R.id.dialog_pay_way_zhifubaolayout:
                position = 1;
                dialog_pay_way_weixiniv.setImageResource(R.drawable.point);
                dialog_pay_way_zhifubaoiv.setImageResource(R.drawable.point_p);
                dialog_pay_way_yinlianiv.setImageResource(R.drawable.point);
                break;
            case R.id.dialog_pay_way_yinlianlayout:
                dialog_pay_way_weixiniv.setImageResource(R.drawable.point);
                dialog_pay_way_zhifubaoiv.setImageResource(R.drawable.point);
                dialog_pay_way_yinlianiv.setImageResource(R.drawable.point_p);
                position = 2;
                break;
            case R.id.dialog_pay_way_pay:
                mPayWaySlect.payWaySlectListener(position);

                break;
            case R.id.dialog_pay_way_close:
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
