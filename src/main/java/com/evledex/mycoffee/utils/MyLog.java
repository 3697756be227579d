/*
 * Static wrappers over android.util.Log for info and error messages.
 */
package com.evledex.mycoffee.utils;

import android.util.Log;

/**
 * Function: 日志输出，统一走android.util.Log
 */
public class MyLog {

    private MyLog() {
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log always gets a message.
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
