package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's base view: a vertical LinearLayout holding a hint
 * line, the refreshable view and a loading line. Dragging down while the view is at its top calls
 * onPullDownToRefresh; dragging up at its end, or scrolling to the end when Mode is BOTH, calls
 * onPullUpToRefresh. Either call happens once until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** Pull down to refresh only (the default). */
        PULL_FROM_START,
        /** Pull down to refresh and pull up (or reach the end) to load more. */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float startY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        header = createHint(context);
        footer = createHint(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createHint(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(Color.DKGRAY);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(pad, pad, pad, pad);
        hint.setVisibility(GONE);
        return hint;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /** Ends a refresh or a load: hides the hint lines and allows the next pull. */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = 0;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** For subclasses: the refreshable view has been scrolled to its end. */
    protected void onReachedEnd() {
        if (mode == Mode.BOTH && listener != null && !refreshing) {
            loadMore();
        }
    }

    private void refresh() {
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        listener.onPullDownToRefresh(this);
    }

    private void loadMore() {
        refreshing = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        listener.onPullUpToRefresh(this);
    }

    /** Decides whether a drag of dy starts a pull, and which one. */
    private boolean startPull(float dy) {
        if (refreshing || listener == null) {
            return false;
        }
        if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
            pulling = 1;
        } else if (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
            pulling = -1;
        }
        return pulling != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return pulling != 0 || startPull(ev.getY() - startY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - startY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0 && !startPull(dy)) {
                    return true;
                }
                boolean far = Math.abs(dy) >= pullDistance;
                TextView hint = pulling > 0 ? header : footer;
                hint.setText(pulling > 0 ? (far ? "松开刷新" : "下拉刷新") : (far ? "松开加载更多" : "上拉加载更多"));
                hint.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != 0 && !refreshing) {
                    int direction = pulling;
                    onRefreshComplete();
                    if (Math.abs(dy) >= pullDistance) {
                        if (direction > 0) {
                            refresh();
                        } else {
                            loadMore();
                        }
                    }
                }
                pulling = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pulling != 0 && !refreshing) {
                    onRefreshComplete();
                }
                pulling = 0;
                return true;
            default:
                return true;
        }
    }
}
