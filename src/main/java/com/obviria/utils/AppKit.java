package com.obviria.utils;

import com.obviria.base.MyApplication;

/**
 * The values every signed request carries: the login token and the timestamp.
 */
public class AppKit {

    /**
     * The stored login token, or null when logged out.
     */
    public static String getToaken() {
        return SharedPreferencesUtil.getInstance(MyApplication.getMyApp()).getToken();
    }

    /**
     * Seconds since the epoch.
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
