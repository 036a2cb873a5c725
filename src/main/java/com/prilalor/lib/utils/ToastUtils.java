/*
 * Shows short or long toasts from a literal string or a string resource id, always through the
 * application singleton's showToast, so callers need no Context; resource ids are first resolved
 * with the application's resources.
 */
package com.prilalor.lib.utils;

import android.widget.Toast;

import com.prilalor.lib.BaseApplication;

public class ToastUtils {

    public static void show(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }
    public static void show(int strResId) {
        showToast(BaseApplication.getInstance().getResources().getString(strResId), Toast.LENGTH_SHORT);
    }
    public static void showLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }
    public static void showLong(int strResId) {
        showToast(BaseApplication.getInstance().getResources().getString(strResId), Toast.LENGTH_LONG);
    }

    private static void showToast(String str,int length){
        BaseApplication.getInstance().showToast(str, length);
    }
}
