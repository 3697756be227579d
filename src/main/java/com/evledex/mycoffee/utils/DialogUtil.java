/*
 * Shows a small message overlay attached directly to the WindowManager as a toast-type window,
 * outside any activity, and removes it again. All state is static, so there is at most one overlay
 * at a time: isShown blocks a second show until hidePopupWindow removes the current view. The
 * window manager comes from the application context, while the layout is inflated with the
 * caller's context.
 */
package com.evledex.mycoffee.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evledex.mycoffee.R;

@Deprecated
public class DialogUtil {
    private static Context mContext;
    private static View view;
    public static Boolean isShown = false;

    private static WindowManager windowManager;

    private static final String TAG = "myDialog";


    public static void showPopWindow(Context context, String msg) {

        // A repeated call is ignored even with a different message; the first text stays.
        if (isShown) {
            MyLog.i(TAG, "dialog has already shown");
            return;
        }
        MyLog.i(TAG, "showPopWindow: ");
        mContext = context.getApplicationContext();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        view = setUpView(context, msg);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // The overlay does not take key focus.
        params.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        windowManager.addView(view, params);
        isShown = true;

    }

    public static void hidePopupWindow() {
        MyLog.i(TAG, "hidePopupWindow: ");
        // Hiding without a prior show, or hiding twice, does nothing.
        if (isShown && null != view) {
            windowManager.removeView(view);
            view = null;
            isShown = false;
        }
    }

    private static View setUpView(final Context context, String msg) {
        MyLog.i(TAG, "setUpView: ");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_global_laypout, null);
        TextView content = view.findViewById(R.id.tv_dialog_msg);
        content.setText(msg);

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                MyLog.i(TAG, "onKey: "+keyCode);
                // Back key events are consumed; every other key passes on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return view;
    }
}
