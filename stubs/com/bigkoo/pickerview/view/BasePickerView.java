package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * Part of the Android-PickerView stand-in (not served here): shows a picker as a plain
 * AlertDialog with the title, the picker content of the subclass and submit/cancel buttons;
 * submit hands the picked value to the subclass. The platform pickers draw their own wheel text,
 * so the content text colours and size are not applied.
 */
public abstract class BasePickerView {

    protected final PickerOptions mOptions;
    private OnDismissListener mOnDismissListener;
    private AlertDialog mDialog;

    protected BasePickerView(PickerOptions options) {
        mOptions = options;
    }

    /** The picker views shown under the title, made anew for every show(). */
    protected abstract View createContent(Context context);

    /** Submit was pressed: hand the picked value to the listener; v is the submit button. */
    protected abstract void onSubmit(View v);

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void show() {
        Context context = mOptions.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mOptions.titleText != null) {
            TextView title = new TextView(context);
            title.setText(mOptions.titleText);
            title.setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            title.setPadding(pad, pad, pad, pad);
            if (mOptions.titleSize > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mOptions.titleSize);
            }
            if (mOptions.titleColor != 0) {
                title.setTextColor(mOptions.titleColor);
            }
            if (mOptions.titleBgColor != 0) {
                title.setBackgroundColor(mOptions.titleBgColor);
            }
            root.addView(title);
        }
        View content = createContent(context);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        String submit = mOptions.submitText != null ? mOptions.submitText : context.getString(android.R.string.ok);
        String cancel = mOptions.cancelText != null ? mOptions.cancelText : context.getString(android.R.string.cancel);
        mDialog = new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(submit, (dialog, which) -> onSubmit(mDialog.getButton(DialogInterface.BUTTON_POSITIVE)))
                .setNegativeButton(cancel, null)
                .create();
        mDialog.setCanceledOnTouchOutside(mOptions.cancelable);
        mDialog.setOnDismissListener(dialog -> {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(BasePickerView.this);
            }
        });
        mDialog.show();
        Button positive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (mOptions.submitColor != 0 && positive != null) {
            positive.setTextColor(mOptions.submitColor);
        }
        if (mOptions.cancelColor != 0 && negative != null) {
            negative.setTextColor(mOptions.cancelColor);
        }
    }
}
