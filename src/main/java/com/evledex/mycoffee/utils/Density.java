/*
 * Rescales an activity's display metrics so the screen width always equals 360 dp in portrait or
 * 640 dp in landscape. setDensity must run with the Application before any orientation call,
 * because it captures the system density and font scale ratio that later calls read. A registered
 * callback refreshes the scaled density when the font size setting changes.
 */
package com.evledex.mycoffee.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

public class Density {
    private static float appDensity;
    private static DisplayMetrics appDisplayMetrics;
    private static float appScaledDensity;


    public static void setDensity(@NonNull final Application application) {
        appDisplayMetrics = application.getResources().getDisplayMetrics();
        // The zero check makes the capture and the listener registration happen only on the first
        // call.
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;
            //添加字体变化的动态监听
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    /**
     * 设置默认（竖屏）
     */
    public static void setDefault(Activity activity) {
        setAppOrientation(activity, "portrait");
    }

    public static void setOrientation(Activity activity, String orientation) {
        setAppOrientation(activity, orientation);
    }

    private static void setAppOrientation(@Nullable Activity activity, String orientation) {
        float targetDensity;
        // Any string other than "landscape" is treated as portrait.
        if (orientation.equals("landscape")) {
            targetDensity = appDisplayMetrics.widthPixels / 640f;
        } else {
            targetDensity = appDisplayMetrics.widthPixels / 360f;
        }
        // Keeps the user's font scale: at 1080 px wide in portrait with a system ratio of 1.15,
        // density becomes 3.0, scaled density 3.45 and densityDpi 480.
        float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);
        int targetDensityDpi = (int) (160 * targetDensity);

        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

}
