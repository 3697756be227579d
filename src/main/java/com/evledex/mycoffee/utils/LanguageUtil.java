package com.evledex.mycoffee.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Function: 切换应用语言
 */
public class LanguageUtil {

    private static final String TAG = "LanguageUtil";

    private LanguageUtil() {
    }

    /**
     * Returns a context whose resources use the given language code ("zh", "en", ...). With no
     * code stored yet the context is returned unchanged and keeps the system language.
     */
    public static Context attachBaseContext(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        MyLog.i(TAG, "attachBaseContext: " + language);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Changes the language of the given context's resources in place (used below Android N, where
     * the application context is not re-created through attachBaseContext).
     */
    public static void changeAppLanguage(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, metrics);
        MyLog.i(TAG, "changeAppLanguage: " + language);
    }
}
