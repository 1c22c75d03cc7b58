/*
 * A confirmation dialog with a message, a cancel button and a confirm button. The views are
 * inflated in onCreate, so the message passed to the constructor is applied when the dialog is
 * first created. Cancel closes the dialog. Confirm only calls the Sure callback, so the caller
 * must close the dialog itself, as MyOrderAdapter does.
 */
package com.obviria.content.myorder.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obviria.R;

public class SureDialog extends Dialog{

	private String content;
	private Context context;
	private TextView cancleTv;
	private TextView sureTv;
	private TextView contentTv;
	public SureDialog(Context context,String content) {
		super(context);
		this.context = context;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// Inflated with a null parent and then set as the whole content view.
		View view = LayoutInflater.from(context).inflate(R.layout.sure_dialog_layout, null);
		setContentView(view);
		cancleTv = (TextView) view.findViewById(R.id.sure_dialog_cancle);
		sureTv = (TextView) view.findViewById(R.id.sure_dialog_sure);
		contentTv = (TextView) view.findViewById(R.id.sure_dialog_content);
		contentTv.setText(content);
		cancleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SureDialog.this.cancel();
			}
		});
		sureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setSureInterface must be called before confirm is tapped, because a null
				// sureInterface throws a NullPointerException here.
				sureInterface.sure();
			}
		});
	}

	Sure sureInterface;
	public interface Sure {
		void sure();
	}
	public void setSureInterface(Sure sureInterface){
		this.sureInterface = sureInterface;
	}

	private void setWidth() {
		Window window  = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		// Sets the window width to 60% of the screen: 1080 pixels gives (int)(1080 * 0.6) = 648.
		layoutParams.width = (int) (widthPixels*0.6);
		window.setAttributes(layoutParams);
	}
	
}
