package com.obviria.common.refresh;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obviria.R;

/**
 * The pull-to-refresh header and load-more footer (xlistview_header, xlistview_footer) that
 * XListView and SExpandableListView share: it adds both views to the list, keeps the refresh and
 * loading state, and handles the list's touch and scroll-state events.
 * The list hands on its onTouchEvent and onScrollStateChanged; a subclass passes the refresh and
 * load-more on to the list's listener and gives access to the list's own super.onTouchEvent.
 */
public abstract class PullRefreshHelper {

    /**
     * The finger's travel is divided by this, so the header follows the pull at a drag.
     */
    private static final float PULL_RATIO = 1.8f;

    private final ListView mList;

    private LinearLayout mHeaderContainer;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /**
     * Full height of the header's content; a pull beyond it arms the refresh.
     */
    private int mHeaderHeight;

    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mPulling;
    private float mLastY = -1;

    public PullRefreshHelper(ListView list) {
        mList = list;
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        View header = inflater.inflate(R.layout.xlistview_header, list, false);
        mHeaderContainer = (LinearLayout) header.findViewById(R.id.xlistview_header_container);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHeight = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
        // Not selectable: a tap on the header or footer never reaches the item click listener.
        list.addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, list, false);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
        mFooterContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        list.addFooterView(footer, null, false);
    }

    /** Calls the list's listener's onRefresh, if it has one. */
    protected abstract void onRefresh();

    /** Calls the list's listener's onLoadMore, if it has one. */
    protected abstract void onLoadMore();

    /** The list's own super.onTouchEvent, without this helper. */
    protected abstract boolean superOnTouchEvent(MotionEvent ev);

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /**
     * Shows or hides the footer. Turning it off also ends a load that is under way.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (enabled) {
            mFooterContent.setVisibility(View.VISIBLE);
        } else {
            stopLoadMore();
            mFooterContent.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
            mFooterProgress.setVisibility(View.GONE);
        }
    }

    private void startLoadMore() {
        if (!mLoadMoreEnabled || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        mFooterProgress.setVisibility(View.VISIBLE);
        onLoadMore();
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = Math.max(height, 0);
        mHeaderContainer.setLayoutParams(lp);
        if (mRefreshing) {
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
            mHeaderProgress.setVisibility(View.VISIBLE);
        } else {
            mHeaderHint.setText(lp.height > mHeaderHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
            mHeaderProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Whether nothing is scrolled off above the first row. Outside touch mode the list keeps its
     * selection (the first row) at the top and leaves the header out of layout, so the first row at
     * the top counts too.
     */
    private boolean isAtTop() {
        int first = mList.getFirstVisiblePosition();
        return first == 0 || (first == mList.getHeaderViewsCount() && mList.getChildCount() > 0
                && mList.getChildAt(0).getTop() >= mList.getListPaddingTop());
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnabled) {
            return superOnTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isAtTop() && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    if (!mPulling) {
                        // From here the gesture belongs to the header: the list drops its pending
                        // tap, so the release clicks no row (nor group or child) under the finger.
                        mPulling = true;
                        cancelListTouch(ev);
                    }
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / PULL_RATIO));
                    mList.setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getHeaderVisibleHeight() > 0) {
                    if (!mRefreshing && !mLoading && getHeaderVisibleHeight() > mHeaderHeight) {
                        mRefreshing = true;
                        onRefresh();
                    }
                    // Open at full height while refreshing, closed otherwise.
                    setHeaderVisibleHeight(mRefreshing ? mHeaderHeight : 0);
                }
                if (mPulling) {
                    mPulling = false;
                    return true;
                }
                break;
        }
        return superOnTouchEvent(ev);
    }

    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        superOnTouchEvent(cancel);
        cancel.recycle();
    }

    public void onScrollStateChanged(int scrollState) {
        // Coming to rest with the footer in sight, after at least one row, asks for the next page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mList.getLastVisiblePosition() == mList.getCount() - 1
                && mList.getCount() > mList.getHeaderViewsCount() + mList.getFooterViewsCount()) {
            startLoadMore();
        }
    }
}
