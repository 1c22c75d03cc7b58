/*
 * Base screen for the app's activities: onCreate calls the subclass hooks initView and initEvent
 * and then paints a white status bar. The class offers shared helpers for the title bar, one
 * reusable loading dialog, toasts, network error messages and XListView paging. Launches through
 * its startActivityForResult(Intent, int) are filtered so the same target cannot start twice
 * within half a second.
 */
package com.obviria.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obviria.R;
import com.obviria.common.refresh.XListView;
import com.obviria.http.ErrorResultException;
import com.obviria.utils.DoubleClickUtil;
import com.obviria.utils.Toaster;
import com.obviria.utils.ViewUtils;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {
	protected Activity mActivity;
	protected ProgressDialog mLoadingDialog;
	/**
	 * Set true in onStart and false in onPause only; onResume leaves it unchanged.
	 */
	private boolean foreground;
	private boolean isWhite;
	/**
	 * title
	 */
	protected RelativeLayout background;
	protected TextView title;
	protected ImageView back;
	protected TextView rightText;
	protected ImageView rightImage;

	protected abstract void initView();

	protected abstract void initEvent();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();

		// initWhiteBar runs after both hooks, so a bar color chosen inside them is replaced by
		// white, and initBlueBar has to be called after super.onCreate. Views found in initView
		// must already be set by setContentView, as BaseListActivity does before calling super.
		initView();
		initEvent();
		initWhiteBar();
	}


	protected void initBlueBar() {
		initStatusBar(R.color.color_41b1ff);
		isWhite = false;
	}

	protected void initWhiteBar() {
		initStatusBar(R.color.color_ffffff);
		isWhite = true;
	}

	public boolean isWhite() {
		return isWhite;
	}

	public void setWhite(boolean white) {
		isWhite = white;
	}

	/**
	 * Works on API 21 and up only, and asks for dark status bar icons only for the white color
	 * resource; other colors leave the icon style as it was. Any exception is printed and dropped.
	 */
	protected void initStatusBar(int color) {
		try {
			// 5.0及以上
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(color));
				if (color == R.color.color_ffffff) {
					changeStatusBarTextColor(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void changeStatusBarTextColor(boolean isBlack) {
		// From API 23 on, where the light status bar flag exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (isBlack) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
			} else {
				getWindow().getDecorView().setSystemUiVisibility(0);//恢复状态栏白色字体
			}
		}

	}

	private static final long MIN_CLICK_DELAY_TIME = 500;
	private String mActivityJumpTag;
	private long mActivityJumpTime;

	// Rejects starting the same target again within MIN_CLICK_DELAY_TIME
	protected boolean startActivitySelfCheck(Intent intent) {
		String tag;
		if (intent.getComponent() != null) {
			tag =
					intent.getComponent().getClassName();
		} else if (intent.getAction() != null) {
			tag =
					intent.getAction();
		} else {
			return true;
		}
		boolean permit = true;
		if (tag.equals(mActivityJumpTag)
				&& mActivityJumpTime >= SystemClock.uptimeMillis() - MIN_CLICK_DELAY_TIME) {
			permit = false;
		}
		mActivityJumpTag = tag;
		mActivityJumpTime = SystemClock.uptimeMillis();
		return permit;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (startActivitySelfCheck(intent)) {
			super.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		foreground = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		foreground = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * ProgressDialog.show already displays the new dialog, and later calls re-show the same
	 * instance. Back cancels it, but a touch outside does not.
	 */
	protected void showDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialog.show(this, "", "正努力加载中", true);
			mLoadingDialog.setCancelable(true);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.show();
		} else {
			mLoadingDialog.show();
		}
	}

	protected void cancleDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.cancel();
		}
	}

	public boolean isForeground() {
		return foreground;
	}

	public void toast(String msg) {
		Toaster.show(msg);
	}

	/**
	 * title
	 */
	protected void initTitle() {
		initTitle(null);
	}

	/**
	 * The title bar views are looked up by id in the current layout; a missing back button is
	 * skipped.
	 */
	protected void initTitle(String tit) {
		background = (RelativeLayout) findViewById(R.id.title_back);
		back = (ImageView) findViewById(R.id.title_back_back);
		title = (TextView) findViewById(R.id.title_back_title);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		ViewUtils.setTextView(title, tit);
	}

	protected void initRightText(String rightname) {
		rightText = ((TextView) findViewById(R.id.title_back_righttext));
		ViewUtils.setTextView(rightText, rightname);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
	}

	protected void initRightImage(int rightImg) {
		rightImage = ((ImageView) findViewById(R.id.title_back_right_image));
		ViewUtils.setImageResource(rightImage, rightImg);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!DoubleClickUtil.isFastClick()) {
					return;
				}
				clickRightImage();
			}
		});
	}

	protected void clickRightImage() {
	}

	protected <A extends BaseActivity> A getActivity() {

		return (A) this;
	}

	/**
	 * Any other throwable makes the cast throw ClassCastException, which is caught, so its message
	 * goes to a plain short Toast instead.
	 */
	public void httpWrong(Throwable t) {
		try {
			toast(((ErrorResultException) t).getMessage());
		} catch (Exception e) {
			Toast.makeText(this, t != null ? t.getMessage() : null, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		if (!DoubleClickUtil.isFastClick()) {
			return;
		}
	}

	/**
	 * Load-more is enabled only when the page held more than nine items, e.g. 10 enables it and 9
	 * disables it; the refresh and load-more indicators are stopped either way.
	 */
	protected void enable(XListView listView, int size) {
		if (size > 9) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
