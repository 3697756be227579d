/*
 * Full-screen activity that shows the message passed in its launch intent and reports clicks on
 * its progress bar as onPositive to the callback that AlertUtil attaches after launch. The
 * callback can still be null when the view is clicked, so the click checks it first; onNegative is
 * not invoked here. Finishing also suppresses the exit animation to match the animation-free
 * launch.
 */
package com.evledex.mycoffee.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;

public class DialogActivity extends BaseActivity  {

    public static final String ARG_MSG = "com.evledex.dialogActivity.msg";

    private TextView content;

    private String msg;

    private AlertUtil.OnDialogCallback callback;

    public static Intent newIntent(Context context, String msg) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(ARG_MSG, msg);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.fullScreen(this);
        setContentView(R.layout.dialog_activity_layout);
        content = findViewById(R.id.tv_dialog_msg);
        msg = getIntent().getStringExtra(ARG_MSG);


        ProgressBar dialogPb=   findViewById(R.id.progressBar);
        dialogPb.setOnClickListener(view -> {
            if (callback != null) {
                callback.onPositive();
            }

        });
        // A missing extra leaves the layout's default text in place.
        if (msg != null) {
            content.setText(msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public void setCallback(AlertUtil.OnDialogCallback callback) {
        this.callback = callback;
    }

}
