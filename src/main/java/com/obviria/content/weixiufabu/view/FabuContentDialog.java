/*
 * Shows a confirmation dialog that summarizes a publish entry. onCreate inflates the layout and
 * wires the two buttons. It then widens the window to 98% of the screen and fills each text view
 * from the entity. Cancel closes the dialog, and confirm forwards to the FabuSureInterface
 * callback. That callback must be set with setFabuSureInterface before the dialog is shown,
 * because the click handler calls it without a null check.
 */
package com.obviria.content.weixiufabu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.content.weixiufabu.entity.FabuEntity;
import com.obviria.utils.ViewUtils;

public class FabuContentDialog extends Dialog {

	Context context;
	TextView jixieTypeTv;
	TextView weixiuAddTv;
	TextView weixiuTypeTv;
	TextView numberTv;
	TextView weixiuContacter;
	TextView timeTv;
	TextView pinpaiTv;
	TextView moneyTv;
	TextView cancleBtn;
	TextView sureBtn;
	TextView weixiuOther;
	FabuEntity fabuEntity;
	FabuSureInterface fabuSureInterface;

	public FabuContentDialog(Context context, FabuEntity fabuEntity) {
		super(context);
		this.context = context;
		this.fabuEntity = fabuEntity;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.fabu_content_dialog_layout, null);
		this.setContentView(view);
		jixieTypeTv = (TextView) view.findViewById(R.id.fabu_content_jixietype);
		weixiuAddTv = (TextView) view.findViewById(R.id.fabu_content_weixiuaddress);
		weixiuTypeTv = (TextView) view.findViewById(R.id.fabu_content_weixiutype);
		numberTv = (TextView) view.findViewById(R.id.fabu_content_Number);
		timeTv = (TextView) view.findViewById(R.id.fabu_content_time);
		pinpaiTv = (TextView) view.findViewById(R.id.fabu_content_pinpai);
		moneyTv = (TextView) view.findViewById(R.id.fabu_content_momney);
		weixiuContacter = (TextView) view.findViewById(R.id.fabu_content_contacter);
		weixiuOther = (TextView) view.findViewById(R.id.fabu_content_other);
		cancleBtn = (TextView) view.findViewById(R.id.fabu_content_cancleBtn);
		sureBtn = (TextView) view.findViewById(R.id.fabu_content_sureBtn);
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel rather than dismiss, so any cancel listener registered on the dialog also
				// fires.
				cancel();
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Throws if no callback was set; the dialog stays open unless the callback closes
				// it.
				fabuSureInterface.sure();
			}
		});

		setWidth();
		setContent();
	}
	

	private void setWidth() {
		Window win = this.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// The result is truncated to whole pixels: a 1080 px wide screen gives 1058.4, so 1058.
		double w = context.getResources().getDisplayMetrics().widthPixels * 0.98;
		params.width = (int) w;
		win.setAttributes(params);
	}

	private void setContent() {
		//机械类型
		ViewUtils.setTextView(jixieTypeTv, "机械类型：" + (fabuEntity.getDevicetype().equals("1") ? "塔式起重机" : "施工升降机"));
		ViewUtils.setTextView(weixiuAddTv, "维修地址：" + fabuEntity.getAddress());
		ViewUtils.setTextView(weixiuContacter, "联 系 人：" + fabuEntity.getLinkman());
		ViewUtils.setTextView(weixiuTypeTv, "维修类型：" + fabuEntity.getRepairitemname().toString());
		// An empty other-repair text is shown as "无"; the value must not be null, since equals is
		// called on it.
		ViewUtils.setTextView(weixiuOther,"其它维修：" + (fabuEntity.getRepairother().equals("") ? "无" : fabuEntity.getRepairother()));
		ViewUtils.setTextView(numberTv, "联系电话：" + fabuEntity.getLinktel());
		ViewUtils.setTextView(timeTv, "到场时间：" + fabuEntity.getDeadline());
		// Brand and model are joined with a hyphen.
		ViewUtils.setTextView(pinpaiTv, "品牌型号：" + fabuEntity.getDevbrand() + "-" + fabuEntity.getDevmodel());
		ViewUtils.setTextView(moneyTv, "发布金额: 维修费" + fabuEntity.getRepairmoney() + "元");
	}


	public interface FabuSureInterface {
		void sure();

	}

	public void setFabuSureInterface(FabuSureInterface fabuSureInterface) {
		this.fabuSureInterface = fabuSureInterface;
	}
}
