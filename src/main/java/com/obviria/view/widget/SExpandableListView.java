package com.obviria.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obviria.R;

/**
 * ExpandableListView with pull-to-refresh and load-more, using XListView's header and footer
 * layouts. ExpandableListView takes header and footer out of its group and child positions, so
 * callers' positions are unchanged.
 * Pulling the header down past its full height and releasing calls onRefresh. While loading more is
 * enabled, the footer calls onLoadMore when tapped, or when the list comes to rest at its end.
 * refreshComplete ends both.
 */
public class SExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * The finger's travel is divided by this, so the header follows the pull at a drag.
     */
    private static final float PULL_RATIO = 1.8f;

    private LinearLayout mHeaderContainer;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    private int mHeaderHeight;

    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;

    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mPulling;
    private float mLastY = -1;

    public SExpandableListView(Context context) {
        this(context, null);
    }

    public SExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContainer = (LinearLayout) header.findViewById(R.id.xlistview_header_container);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHeight = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);

        super.setOnScrollListener(this);
    }

    public void setmLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /**
     * Shows or hides the footer. Turning it off also ends a load that is under way.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (enabled) {
            mFooterContent.setVisibility(VISIBLE);
        } else {
            stopLoadMore();
            mFooterContent.setVisibility(GONE);
        }
    }

    /**
     * Ends a refresh and a load-more, whichever is under way.
     */
    public void refreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderVisibleHeight(0);
        }
        stopLoadMore();
    }

    private void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
            mFooterProgress.setVisibility(GONE);
        }
    }

    private void startLoadMore() {
        if (!mLoadingMoreEnabled || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        mFooterProgress.setVisibility(VISIBLE);
        if (mLoadingListener != null) {
            mLoadingListener.onLoadMore();
        }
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
            mHeaderProgress.setVisibility(VISIBLE);
        } else {
            mHeaderHint.setText(lp.height > mHeaderHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
            mHeaderProgress.setVisibility(GONE);
        }
    }

    /**
     * Whether nothing is scrolled off above the first row. Outside touch mode the list keeps its
     * selection (the first row) at the top and leaves the header out of layout, so the first row at
     * the top counts too.
     */
    private boolean isAtTop() {
        int first = getFirstVisiblePosition();
        return first == 0 || (first == getHeaderViewsCount() && getChildCount() > 0
                && getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnabled) {
            return super.onTouchEvent(ev);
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
                        // The list drops its pending tap, so the release clicks no group or child.
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / PULL_RATIO));
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getHeaderVisibleHeight() > 0) {
                    if (!mRefreshing && !mLoading && getHeaderVisibleHeight() > mHeaderHeight) {
                        mRefreshing = true;
                        if (mLoadingListener != null) {
                            mLoadingListener.onRefresh();
                        }
                    }
                    setHeaderVisibleHeight(mRefreshing ? mHeaderHeight : 0);
                }
                if (mPulling) {
                    mPulling = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Coming to rest with the footer in sight, after at least one row, asks for the next page.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface LoadingListener {
        void onLoadMore();

        void onRefresh();
    }
}
