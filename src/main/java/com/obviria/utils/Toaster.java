package com.obviria.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obviria.base.MyApplication;

/**
 * Short toasts on the application context, shown on the main thread from any thread.
 */
public class Toaster {

    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getMyApp(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getMyApp(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
