/*
 * Opens DialogActivity or WarningActivity over whichever activity ActivityStack reports as
 * current, with no transition animation, and closes it again on request. Because the new activity
 * is created asynchronously, the caller's callback is handed over from a one-shot stack listener
 * when the next activity is pushed. Each show is skipped when the current activity already has the
 * target type, and each finish acts only when it does.
 */
package com.evledex.mycoffee.utils;

import android.app.Activity;

import com.xuhao.android.libsocket.utils.ActivityStack;

public class AlertUtil {

    public static void showDialogAct(String msg, OnDialogCallback callback) {
        Activity activity = ActivityStack.takeInstance();
        // Returning here also drops the new callback; the screen already showing keeps whatever
        // callback it had.
        if (activity instanceof DialogActivity) {
            return;
        }
        activity.startActivity(DialogActivity.newIntent(activity, msg));
        activity.overridePendingTransition(0, 0);
        // The listener removes itself on the first push of any activity, so if something other
        // than the target type is pushed first, the callback is never set.
        ActivityStack.addStackChangedListener(new ActivityStack.OnStackChangedAdapter() {
            @Override
            public void onPush(Activity pushedActivity) {
                ActivityStack.removeStackChangedListener(this);
                if (pushedActivity instanceof DialogActivity) {
                    ((DialogActivity) pushedActivity).setCallback(callback);
                }
            }
        });
    }

    public static void finishDialogAct() {
        Activity activity = ActivityStack.takeInstance();
        if (activity instanceof DialogActivity) {
            ActivityStack.takeInstance().finish();
        }
    }

    public static void showWarningAct(OnDialogCallback callback) {
        Activity activity = ActivityStack.takeInstance();
        if (activity instanceof WarningActivity) {
            return;
        }
        activity.startActivity(WarningActivity.newIntent(activity));
        activity.overridePendingTransition(0, 0);
        ActivityStack.addStackChangedListener(new ActivityStack.OnStackChangedAdapter() {
            @Override
            public void onPush(Activity pushedActivity) {
                ActivityStack.removeStackChangedListener(this);
                if (pushedActivity instanceof WarningActivity) {
                    ((WarningActivity) pushedActivity).setCallback(callback);
                }
            }
        });
    }

    public static void finishWarningAct() {
        Activity activity = ActivityStack.takeInstance();
        if (activity instanceof WarningActivity) {
            ActivityStack.takeInstance().finish();
        }
    }

    public interface OnDialogCallback {
        void onPositive();

        void onNegative();
    }
}
