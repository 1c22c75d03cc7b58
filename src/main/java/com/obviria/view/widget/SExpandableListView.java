package com.obviria.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.obviria.common.refresh.PullRefreshHelper;

/**
 * ExpandableListView with pull-to-refresh and load-more, using XListView's header and footer
 * layouts. ExpandableListView takes header and footer out of its group and child positions, so
 * callers' positions are unchanged.
 * Pulling the header down past its full height and releasing calls onRefresh. While loading more is
 * enabled, the footer calls onLoadMore when tapped, or when the list comes to rest at its end.
 * refreshComplete ends both.
 */
public class SExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private final PullRefreshHelper mRefresh;
    private LoadingListener mLoadingListener;

    public SExpandableListView(Context context) {
        this(context, null);
    }

    public SExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefresh = new PullRefreshHelper(this) {
            @Override
            protected void onRefresh() {
                if (mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
            }

            @Override
            protected void onLoadMore() {
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadMore();
                }
            }

            @Override
            protected boolean superOnTouchEvent(MotionEvent ev) {
                return SExpandableListView.super.onTouchEvent(ev);
            }
        };
        super.setOnScrollListener(this);
    }

    public void setmLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mRefresh.setPullRefreshEnabled(enabled);
    }

    /**
     * Shows or hides the footer. Turning it off also ends a load that is under way.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        mRefresh.setLoadMoreEnabled(enabled);
    }

    /**
     * Ends a refresh and a load-more, whichever is under way.
     */
    public void refreshComplete() {
        mRefresh.stopRefresh();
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

    public interface LoadingListener {
        void onLoadMore();

        void onRefresh();
    }
}
