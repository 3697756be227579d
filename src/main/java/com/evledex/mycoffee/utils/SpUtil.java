/*
 * Reads and writes string settings in their own private preferences file, through one lazily
 * created, process-wide instance. Reads of an absent key give an empty string, so callers get no
 * null back from a read of a missing key.
 */
package com.evledex.mycoffee.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Function: 应用配置(如语言)的SharedPreferences读写
 */
public class SpUtil {

    private static final String TAG = "SpUtil";
    private static final String SP_NAME = "mycoffee_config";

    private static volatile SpUtil INSTANCE;

    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context fixes the file for the life of the process.
     */
    public static SpUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (SpUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpUtil(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns "" when the key was never written, so callers can compare without a null check.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() returns before the disk write ends, but getString already sees the new value.
        sp.edit().putString(key, value).apply();
    }
}
