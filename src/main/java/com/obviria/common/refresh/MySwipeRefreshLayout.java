/*
 * SwipeRefreshLayout that lets horizontal drags reach its children. On a down event it records the
 * touch x. On a move it stops intercepting once the sideways distance exceeds the system touch
 * slop, and in every other case it defers to the normal pull-to-refresh interception.
 */
package com.obviria.common.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mPrevX;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }
    //菊花出现的位置
    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Places the spinner's start and end offsets at -80 and 80 px, with no scaling.
        this.setProgressViewOffset(false, -80, 80);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(event).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                // Only x is measured, from the down point; with a slop of 16 px, a 20 px sideways
                // move returns false, while a 10 px one falls through to the superclass.
                float xDiff = Math.abs(eventX - mPrevX);

                // 横向滑动时不拦截，交给子View处理
                if (xDiff > mTouchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }


}
