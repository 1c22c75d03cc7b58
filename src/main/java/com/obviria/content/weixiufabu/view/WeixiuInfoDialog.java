/*
 * Shows an informational dialog from a fixed layout whose close icon cancels it. onCreate inflates
 * the view, wires the icon, then stretches the window to 98% of the screen width.
 */
package com.obviria.content.weixiufabu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obviria.R;

public class WeixiuInfoDialog extends Dialog {

	Context context;
	ImageView closeIv;

	public WeixiuInfoDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.weixiuinfo_dialog, null);
		this.setContentView(view);
		closeIv = (ImageView) view.findViewById(R.id.weixiuinfo_cancle);
		closeIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		setWidth();
	}

	private void setWidth() {
		Window win = this.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// The result is truncated to whole pixels: a 720 px wide screen gives 705.6, so 705.
		double w = context.getResources().getDisplayMetrics().widthPixels * 0.98;
		params.width = (int) w;
		win.setAttributes(params);
	}

}
