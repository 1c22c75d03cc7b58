/*
 * Full-screen box offering the two sign-in rewards from a SignMoneyAndIntegralEntity: the score
 * and the money amount. Tapping either option reports MONEY or INTEGRAL through SlectType and
 * closes the box. The listener must therefore be set before the box is shown.
 */
package com.obviria.content.sign.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.content.sign.entity.SignMoneyAndIntegralEntity;
import com.obviria.view.SmartBox;

public class SignBox extends SmartBox {
    public static final int MONEY = 1;
    public static final int INTEGRAL = 2;
    public void setSlectType(SlectType mSlectType) {
        this.mSlectType = mSlectType;
    }

    public interface SlectType{
        void slectType(int value);
    }
    SlectType mSlectType;
    public SignBox(Context context, int layout, boolean canClose) {
        super(context, R.layout.box_sign, canClose);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    TextView box_sign_integral_value;
    TextView box_sign_money_value;
    SignMoneyAndIntegralEntity signMoneyAndIntegralEntity;
    /**
     * The entity is stored before initView, which reads its score and amount to fill the two text
     * views.
     */
    public SignBox(Context context, SignMoneyAndIntegralEntity signMoneyAndIntegralEntity) {
        this(context,0,true);
        this.signMoneyAndIntegralEntity = signMoneyAndIntegralEntity;
        initView();
    }

    private void initView() {

        box_sign_integral_value = (TextView) findViewById(R.id.box_sign_integral_value);
        box_sign_money_value = (TextView) findViewById(R.id.box_sign_money_value);
        box_sign_integral_value.setText(signMoneyAndIntegralEntity.getScore()+"");
        // BigDecimal.toString keeps the scale the amount was parsed with, so 1.50 is shown as 1.50
        // and not as 1.5.
        box_sign_money_value.setText(signMoneyAndIntegralEntity.getSign_number().toString());
        findViewById(R.id.box_sign_integral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is reported before dismissing, so the listener runs while the box is
                // still showing.
                mSlectType.slectType(INTEGRAL);
                dismiss();
            }
        });
        findViewById(R.id.box_sign_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlectType.slectType(MONEY);
                dismiss();
            }
        });
    }


}
