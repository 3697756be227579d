/*
 * Shows a short or long toast from any thread. A call on the main thread shows it at once, and a
 * call on any other thread posts it to a handler on the main looper. A null context only logs the
 * message and shows nothing.
 */
package com.evledex.mycoffee.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Function: Toast提示，可在任意线程调用，非主线程时切到主线程显示
 */
public class ToastUtil {

    private static final String TAG = "ToastUtil";
    /**
     * Bound to the main looper, so every posted toast runs on the main thread, whatever thread
     * loaded the class.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        // Callbacks may arrive after their fragment was detached, so getContext() can be null.
        if (context == null) {
            // The message is logged, so it is not lost when no toast can be shown.
            MyLog.i(TAG, "no context for toast: " + msg);
            return;
        }
        // The lambda captures the application context, so a pending post keeps no activity alive.
        final Context appContext = context.getApplicationContext();
        // Looper.myLooper() is null on a plain thread, so such calls take the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            MAIN_HANDLER.post(() -> Toast.makeText(appContext, msg, duration).show());
        }
    }
}
