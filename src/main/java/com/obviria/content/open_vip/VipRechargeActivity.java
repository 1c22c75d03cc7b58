/*
 * Lets the user choose between a monthly and a yearly membership, shows the price of the chosen
 * plan, and hands the chosen price entry on to SlectPayTypeActivity. The price list and the
 * membership flag arrive as intent extras and are read in initEvent. The radio group listener
 * keeps viptype, the radio icons and the price label in step, and onClick reads viptype to pick
 * which entry to send.
 */
package com.obviria.content.open_vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.commonentity.UserEntity;

import java.util.List;

public class VipRechargeActivity extends BaseActivity {
    private TextView tvPrice;
    private Button btnOpen;
    private RadioButton rbMonthMode;
    private RadioButton rbYearMode;
    private RadioGroup rgServerMode;
    /**
     * Replaced in initEvent by the "isVip" extra, which must be present because equals is called
     * on it; "0" selects the first title string and any other value selects the second.
     */
    private String isVip="0";
    /**
     * "1" means the monthly plan at index 0 of vipmoneys and "2" the yearly plan at index 1; it
     * starts as monthly to match the icons set in initEvent.
     */
    private String viptype = "1";
    /**
     * Must hold at least two entries: index 0 is read as the monthly price and index 1 as the
     * yearly one.
     */
    private List<UserEntity.VipMoneyEntity> vipmoneys;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_recharge);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {
        rgServerMode = (RadioGroup) findViewById(R.id.activity_vip_recharge_rg);
        rbMonthMode = (RadioButton) findViewById(R.id.activity_vip_recharge_rb_month);
        rbYearMode = (RadioButton) findViewById(R.id.activity_vip_recharge_rb_year);
        tvPrice = (TextView) findViewById(R.id.activity_vip_recharge_price);
        btnOpen = (Button) findViewById(R.id.activity_vip_recharge_open);
    }

    @Override
    protected void initEvent() {
        isVip = getIntent().getStringExtra("isVip");
        vipmoneys = (List<UserEntity.VipMoneyEntity>) getIntent().getSerializableExtra("vipmoney");
        initTitle(isVip.equals("0")?"开通会员":"会员充值");
        tvPrice.setText("¥"+vipmoneys.get(0).getMoney());
        rbMonthMode.setText("月卡"+vipmoneys.get(0).getMoney()+"元");
        rbYearMode.setText("年卡"+vipmoneys.get(1).getMoney()+"元");
        // Monthly is shown as selected at start, matching the initial viptype of "1".
        rbMonthMode.setButtonDrawable(R.drawable.vip_recharge_slected);
        rbYearMode.setButtonDrawable(R.drawable.vip_recharge_slected_no);
        rgServerMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group rather than using checkedId; an id other
                // than the two buttons leaves all state unchanged.
                switch (group.getCheckedRadioButtonId()){
                    case R.id.activity_vip_recharge_rb_month:{
                        rbMonthMode.setButtonDrawable(R.drawable.vip_recharge_slected);
                        rbYearMode.setButtonDrawable(R.drawable.vip_recharge_slected_no);
                        viptype="1";
                        tvPrice.setText("¥"+vipmoneys.get(0).getMoney());
                        break;
                    }
                    case R.id.activity_vip_recharge_rb_year:{
                        rbMonthMode.setButtonDrawable(R.drawable.vip_recharge_slected_no);
                        rbYearMode.setButtonDrawable(R.drawable.vip_recharge_slected);
                        viptype="2";
                        tvPrice.setText("¥"+vipmoneys.get(1).getMoney());
                        break;
                    }
                }
            }
        });
        btnOpen.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.activity_vip_recharge_open) {
            Intent intent = new Intent(this,SlectPayTypeActivity.class);
            // Sends the whole price entry, not just the amount, under "payPrice"; any viptype
            // other than "1" sends the yearly entry.
            intent.putExtra("payPrice",viptype.equals("1")?vipmoneys.get(0):vipmoneys.get(1));
            startActivity(intent);
        }
    }
}
