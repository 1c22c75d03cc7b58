/*
 * Shows five sort options, highlights the one the caller passed in, and returns the picked option
 * to the caller. The caller sends a "sort" extra of "0" to "4", and initEvent colours the matching
 * view. A click on any option maps its view to the same code. The code goes back with RESULT_OK
 * under the same "sort" key, and the screen closes.
 */
package com.obviria.content.transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;

public class PaixuActivity extends BaseActivity{
	/**
	 * Code received from the caller; read in initEvent and used only to choose which option to
	 * highlight.
	 */
	String sort;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paixu_activity);
		// The layout is set before super.onCreate, so any view lookup done during the base class's
		// creation already finds these views.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// The activity itself is the listener for all five options, so every click lands in
		// onClick below.
		findViewById(R.id.paixu_zonghe).setOnClickListener(this);
		findViewById(R.id.paixu_jiagedi).setOnClickListener(this);
		findViewById(R.id.paixu_jiagegao).setOnClickListener(this);
		findViewById(R.id.paixu_chuchang).setOnClickListener(this);
		findViewById(R.id.paixu_gengxin).setOnClickListener(this);
	}

	@Override
	protected void initEvent() {
		sort = getIntent().getStringExtra("sort");
		// Only an exact "0" to "4" highlights an option; any other string leaves all five in their
		// default colours.
		if(sort.equals("0")){
			findViewById(R.id.paixu_zonghe).setBackgroundColor(getResources().getColor(R.color.color_4041b1ff));
			((TextView) findViewById(R.id.paixu_zonghe)).setTextColor(getResources().getColor(R.color.color_41b1ff));
		}else if(sort.equals("1")){
			findViewById(R.id.paixu_jiagedi).setBackgroundColor(getResources().getColor(R.color.color_4041b1ff));
			((TextView) findViewById(R.id.paixu_jiagedi)).setTextColor(getResources().getColor(R.color.color_41b1ff));
		}else if(sort.equals("2")){
			findViewById(R.id.paixu_jiagegao).setBackgroundColor(getResources().getColor(R.color.color_4041b1ff));
			((TextView) findViewById(R.id.paixu_jiagegao)).setTextColor(getResources().getColor(R.color.color_41b1ff));
		}else if(sort.equals("3")){
			findViewById(R.id.paixu_chuchang).setBackgroundColor(getResources().getColor(R.color.color_4041b1ff));
			((TextView) findViewById(R.id.paixu_chuchang)).setTextColor(getResources().getColor(R.color.color_41b1ff));
		}else if(sort.equals("4")){
			findViewById(R.id.paixu_gengxin).setBackgroundColor(getResources().getColor(R.color.color_4041b1ff));
			((TextView) findViewById(R.id.paixu_gengxin)).setTextColor(getResources().getColor(R.color.color_41b1ff));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each id maps to the same code that initEvent highlights, so reopening with the returned
		// value marks the last choice; an id not listed here leaves the screen open.
		switch (v.getId()){
			case R.id.paixu_zonghe:
				setResult("0");
				break;
			case R.id.paixu_jiagedi:
				setResult("1");
				break;
			case R.id.paixu_jiagegao:
				setResult("2");
				break;
			case R.id.paixu_chuchang:
				setResult("3");
				break;
			case R.id.paixu_gengxin:
				setResult("4");
				break;
		}
	}

	/**
	 * Overloads Activity.setResult: wraps the code in a fresh Intent under "sort", reports
	 * RESULT_OK and finishes, so a caller that started this screen for a result receives the
	 * choice.
	 */
	public void setResult(String sort){
		Intent intent=new Intent();
		intent.putExtra("sort",sort);
		setResult(Activity.RESULT_OK,intent);
		finish();
	}
}
