/*
 * Lets the user choose how to pay for the VIP plan passed in the payPrice extra, and starts the
 * payment. Each of the three rows sets payType and moves the selected dot. The pay button goes to
 * the server only for ALI_PAY: it calls openVip with the plan's viptype and the pay type, and a
 * paycode of 200 hands the returned order string to doPay from BasePayActivity. The result comes
 * back through payBack, which reopens OpenVipActivity.
 */
package com.obviria.content.open_vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BasePayActivity;
import com.obviria.common.PayEntity;
import com.obviria.commonentity.UserEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.SuccessEntity;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlectPayTypeActivity extends BasePayActivity {

	/**
	 * This is null when the payPrice extra is missing. The price then stays blank, but pressing
	 * pay still reads getViptype from it.
	 */
	private UserEntity.VipMoneyEntity vipMoney;
	private TextView tvPrice;
	private ImageView weixinIv;
	private ImageView zhifubaoIv;
	private ImageView yinlianIv;
	private PayEntity mPayEntity;
	/**
	 * Defaults to WECHAT_PAY, the same value the weixin row sets. The rows map to weixin =
	 * WECHAT_PAY, zhifubao = ALI_PAY and yinlian = BANK_PAY, and the value is sent to the server as
	 * a string.
	 */
	private int payType = WECHAT_PAY;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_slect_pay_type);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		vipMoney = (UserEntity.VipMoneyEntity) getIntent().getSerializableExtra("payPrice");
		weixinIv = (ImageView) findViewById(R.id.slect_pay_type_weixiniv);
		zhifubaoIv = (ImageView) findViewById(R.id.slect_pay_type_zhifubaoiv);
		yinlianIv = (ImageView) findViewById(R.id.slect_pay_type_yinlianiv);
		tvPrice = (TextView) findViewById(R.id.slect_pay_type_price);
	}

	@Override
	protected void initEvent() {
		initTitle("选择支付方式");
		if(vipMoney!=null){
			// The amount is wrapped in BigDecimal and shown with a ¥ prefix, so a plan costing 30
			// shows ¥30.
			tvPrice.setText("¥"+new BigDecimal(vipMoney.getMoney()).toString());
		}
		findViewById(R.id.slect_pay_type_weixinlayout).setOnClickListener(this);
		findViewById(R.id.slect_pay_type_zhifubaolayout).setOnClickListener(this);
		findViewById(R.id.order_detail_yinlianlayout).setOnClickListener(this);
		findViewById(R.id.slect_pay_type_pay).setOnClickListener(this);
	}

	@Override
	protected void payBack(int resultstatus, String resultInfo) {
		// Only SUCCESS (9000) is reported as success. Either way the VIP page is reopened
		// and this screen finishes, so the page reloads user info in its own initData.
		if(resultstatus==SUCCESS){
			ToastUtils.showShortToast(this, "支付成功");
		}else{
			ToastUtils.showShortToast(this, "支付失败");
		}
		startActivity(new Intent(this,OpenVipActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.slect_pay_type_weixinlayout:
			payType = WECHAT_PAY;
			// Each row sets point_p on its own dot and point on the other two, so exactly one dot
			// is marked after any tap.
			weixinIv.setImageResource(R.drawable.point_p);
			zhifubaoIv.setImageResource(R.drawable.point);
			yinlianIv.setImageResource(R.drawable.point);
			break;
		case R.id.slect_pay_type_zhifubaolayout:
			payType = ALI_PAY;
			weixinIv.setImageResource(R.drawable.point);
			zhifubaoIv.setImageResource(R.drawable.point_p);
			yinlianIv.setImageResource(R.drawable.point);
			break;
		case R.id.order_detail_yinlianlayout:
			payType = BANK_PAY;
			weixinIv.setImageResource(R.drawable.point);
			zhifubaoIv.setImageResource(R.drawable.point);
			yinlianIv.setImageResource(R.drawable.point_p);
			break;
		case R.id.slect_pay_type_pay:
			// Checked only when pay is pressed, so switching rows never sends a request.
			if(payType==ALI_PAY){
				showDialog();
				BaseHttp.getmInstance().openVip(vipMoney.getViptype(), String.valueOf(payType)).enqueue(new Callback<SuccessEntity<PayEntity>>() {

					@Override
					public void onResponse(Call<SuccessEntity<PayEntity>> call,Response<SuccessEntity<PayEntity>> response) {
						// The dialog is closed before any check, so every response path, including
						// the early returns, closes it.
						cancleDialog();
						if(response.body()==null){
							ToastUtils.showShortToast(SlectPayTypeActivity.this, "服务器返回 body为 null");
							return;
						}
						mPayEntity = response.body().getData();
						if(mPayEntity==null){
							ToastUtils.showShortToast(SlectPayTypeActivity.this, "服务器返回 payEntity 为 null");
							return;
						}
						// A paycode other than 200 returns quietly, without a toast and without
						// starting a payment.
						if(mPayEntity.getPaycode()==200){
							// The server's order string goes to doPay together with the type
							// chosen on this screen.
							doPay(payType, mPayEntity.getOrder_string());
						}
					}

					@Override
					public void onFailure(Call<SuccessEntity<PayEntity>> call,Throwable t) {
						// Failures use the shared httpWrong handler, and the progress dialog is
						// then closed.
						httpWrong(t);
						cancleDialog();
					}
				});
			}else{
				// Only Alipay is offered for now, as in the pay dialog of the other screens.
				ToastUtils.showLongToast(this, "暂时不支持");
			}
			break;
	
		}
	}

	@Override
	protected void payType(int type) {
		
	}

}
