package com.obviria.common.refresh;

import android.content.Context;
import android.util.AttributeSet;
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
 * ListView with a pull-to-refresh header at position 0 (so item clicks arrive one ahead of the
 * data index) and a load-more footer after the rows.
 * Pulling the header down past its full height and releasing calls onRefresh. While load-more is
 * on, the footer calls onLoadMore when tapped, or when the list comes to rest scrolled to its end.
 * Load-more starts off; callers turn it on once a full page has arrived.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The finger's travel is divided by this, so the header follows the pull at a drag.
     */
    private static final float PULL_RATIO = 1.8f;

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

    private IXListViewListener mListener;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mPulling;
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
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
        // Not selectable: a tap on the header or footer never reaches the item click listener.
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

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * Shows or hides the footer. Turning it off also ends a load that is under way.
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (enable) {
            mFooterContent.setVisibility(VISIBLE);
        } else {
            stopLoadMore();
            mFooterContent.setVisibility(GONE);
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
            mFooterProgress.setVisibility(GONE);
        }
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        mFooterProgress.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore();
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
                        // tap, so the release does not click the row under the finger.
                        mPulling = true;
                        cancelListTouch(ev);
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
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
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
        return super.onTouchEvent(ev);
    }

    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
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

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
