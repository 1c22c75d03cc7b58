/*
 * Base fragment that inflates the layout named by getLayoutResId, keeps the attached activity, and
 * calls refreshLayout when it becomes visible again, either through onHiddenChanged or on a resume
 * while still flagged hidden. It also mirrors BaseActivity's loading dialog, toast, error message
 * and list paging helpers.
 */
package com.obviria.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obviria.common.refresh.XListView;
import com.obviria.http.ErrorResultException;
import com.obviria.utils.DoubleClickUtil;
import com.obviria.utils.Toaster;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected View currentView;
	protected Activity parentActivity;
	protected ProgressDialog mLoadingDialog;
	protected boolean mHidden;

	/**
	 * title
	 */
 	protected TextView titleTv;
	protected ImageView back;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.parentActivity = activity;
	}

	protected abstract int getLayoutResId();

	protected abstract void refreshLayout();
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		currentView = inflater.inflate(getLayoutResId(), container, false);

		return currentView;
	}


	/**
	 * mHidden is stored before super, so overrides see the new state. refreshLayout runs when the
	 * fragment is shown again while added, so a tab shows what changed while it was hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		this.mHidden = hidden;
		super.onHiddenChanged(hidden);
		if (!mHidden && isAdded()) {
			refreshLayout();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// mHidden stays true after a hide until onHiddenChanged(false), so a resume while hidden
		// still refreshes; a visible fragment is not refreshed on resume.
		if (mHidden && isAdded()) {
			refreshLayout();
		}
	}

	protected void showDialog() {
		if (mLoadingDialog == null) {
			// The first call displays the new dialog through ProgressDialog.show, and later calls
			// re-show the same instance.
			mLoadingDialog = ProgressDialog.show(getActivity(), "", "正努力加载中",
					true);
			mLoadingDialog.setCancelable(true);
			mLoadingDialog.setCanceledOnTouchOutside(false);
		} else {
			mLoadingDialog.show();
		}

	}

	protected void cancleDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.cancel();
		}

	}

	public void toast(String msg) {
		Toaster.show(msg);
	}

	protected void httpWrong(Throwable t) {
		try {
			// A throwable that is not an ErrorResultException fails the cast, and its own message
			// is shown through Toaster instead.
			toast(((ErrorResultException) t).getMessage());
		} catch (Exception e) {
			toast(t.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		if (!DoubleClickUtil.isFastClick()) {
			return;
		}
	}

	protected void enable(XListView listView, int size) {
		// Same paging rule as BaseActivity.enable: more than nine items enables load-more.
		if (size > 9) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
