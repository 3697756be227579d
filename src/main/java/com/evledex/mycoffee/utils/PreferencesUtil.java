/*
 * Keeps string values in one private preferences file, through a single instance that is created
 * lazily on the first getInstance call and then shared by the whole process. A null value deletes
 * the key rather than storing null. This keeps reads and writes going to the same backing store,
 * whichever caller made the instance.
 */
package com.evledex.mycoffee.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Function: 用户账号信息(记住的手机号和密码)的SharedPreferences读写
 */
public class PreferencesUtil {

    private static final String TAG = "PreferencesUtil";
    private static final String SP_NAME = "mycoffee_user";

    /**
     * Volatile is required by the double-checked locking below, so no thread can see a half-built
     * instance.
     */
    private static volatile PreferencesUtil INSTANCE;

    private final SharedPreferences sp;

    private PreferencesUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; the contexts of later calls are ignored.
     */
    public static PreferencesUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PreferencesUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PreferencesUtil(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A null value removes the key, so a later getString returns the default again.
     */
    public void putString(String key, String value) {
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            // apply() makes the value visible to getString at once and writes it to disk in the
            // background.
            sp.edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }
}
