package com.obviria.utils;

import android.content.Intent;

import com.obviria.base.BaseActivity;
import com.obviria.content.login.LoginActivity;

/**
 * Jumps to screens that need a logged-in user (publishing, rentals, product detail). Without a
 * stored token the user is sent to LoginActivity, which tells them to log in again.
 */
public class JumpActivityUtils {

    public static void jumpActivity(BaseActivity activity, Intent intent) {
        if (AppKit.getToaken() == null) {
            Intent login = new Intent(activity, LoginActivity.class);
            login.putExtra("from", "NO_LOGIN");
            activity.startActivity(login);
        } else {
            activity.startActivity(intent);
        }
    }
}
