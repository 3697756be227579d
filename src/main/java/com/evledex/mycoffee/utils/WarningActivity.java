package com.evledex.mycoffee.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;

/**
 * Full-screen warning started by AlertUtil when the bean temperature passes the warning
 * temperature. Nothing else finishes it, so it closes itself after a few seconds or on a tap; a
 * tap also reports onPositive to the callback, which arrives after onCreate through setCallback.
 */
public class WarningActivity extends BaseActivity {

    private static final String TAG = "WarningActivity";
    private static final long AUTO_CLOSE_TIME = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closeRunnable = this::finish;

    private AlertUtil.OnDialogCallback callback;

    public static Intent newIntent(Context context) {
        return new Intent(context, WarningActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.fullScreen(this);
        setContentView(R.layout.warning_activity_layout);
        TextView msg = findViewById(R.id.warning_msg);
        msg.setText(getString(R.string.warning_page_msg, Setting.getInstance().getWarningTemp()));
        findViewById(R.id.warning_root).setOnClickListener(view -> {
            if (callback != null) {
                callback.onPositive();
            }
            finish();
        });
        handler.postDelayed(closeRunnable, AUTO_CLOSE_TIME);
        MyLog.i(TAG, "onCreate: 显示报警");
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(closeRunnable);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Matches the zero transition used when AlertUtil starts it.
        overridePendingTransition(0, 0);
    }

    public void setCallback(AlertUtil.OnDialogCallback callback) {
        this.callback = callback;
    }
}
