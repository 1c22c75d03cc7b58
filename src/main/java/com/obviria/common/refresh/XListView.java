package com.obviria.common.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with a pull-to-refresh header at position 0 (so item clicks arrive one ahead of the
 * data index) and a load-more footer after the rows.
 * Pulling the header down past its full height and releasing calls onRefresh. While load-more is
 * on, the footer calls onLoadMore when tapped, or when the list comes to rest scrolled to its end.
 * Load-more starts off; callers turn it on once a full page has arrived.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private final PullRefreshHelper mRefresh;
    private IXListViewListener mListener;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefresh = new PullRefreshHelper(this) {
            @Override
            protected void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }

            @Override
            protected void onLoadMore() {
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }

            @Override
            protected boolean superOnTouchEvent(MotionEvent ev) {
                return XListView.super.onTouchEvent(ev);
            }
        };
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the footer. Turning it off also ends a load that is under way.
     */
    public void setPullLoadEnable(boolean enable) {
        mRefresh.setLoadMoreEnabled(enable);
    }

    public void stopRefresh() {
        mRefresh.stopRefresh();
    }

    public void stopLoadMore() {
        mRefresh.stopLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mRefresh.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mRefresh.onScrollStateChanged(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
