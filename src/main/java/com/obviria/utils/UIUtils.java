package com.obviria.utils;

import com.obviria.base.MyApplication;

/**
 * Screen sizes from the application's display metrics.
 */
public class UIUtils {

    public static int getScreenWidth() {
        return MyApplication.getMyApp().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp to pixels, rounded like ViewUtils.dipToPixels.
     */
    public static int getPixels(float dp) {
        float density = MyApplication.getMyApp().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
