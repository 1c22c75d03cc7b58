package com.obviria.utils;

import android.os.SystemClock;

/**
 * One global guard against double clicks. isFastClick() is true when the click may pass: at least
 * MIN_CLICK_DELAY_TIME has gone by since the last click that passed.
 */
public class DoubleClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
