package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for Bugly's CrashReport (an outside crash-report service, not served here; its
 * real SDK uploads crashes to a server off this machine): initCrashReport only logs the call.
 */
public final class CrashReport {

    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initCrashReport: appId=" + appId + ", debug=" + isDebug + " (crash reports are not uploaded)");
    }
}
