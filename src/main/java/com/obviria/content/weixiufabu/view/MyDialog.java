/*
 * Builds a centered, cancelable dialog around a caller-supplied view and style, setting only the
 * window width. The short constructor uses a default width of 160. Touching outside the dialog or
 * pressing back closes it.
 */
package com.obviria.content.weixiufabu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog {//继承系统的Dialog
	private static int default_width = 160; 
	private static int default_height = 120;
	public MyDialog(Context context, View contentView, int style) {
		this(context, default_width, default_height, contentView, style);
	}
	public MyDialog(Context context, int width, int height, View layout,
			int style) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		// The width goes straight into the window layout params, so it is in pixels; the height is
		// left unchanged.
		params.width = width;
		window.setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

}
