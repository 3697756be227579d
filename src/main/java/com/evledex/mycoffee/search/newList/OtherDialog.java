/*
 * Shows an untitled dialog with a text field and confirm and cancel buttons, and reports the
 * choice through an OnclickButtonListener set by the caller. Confirm passes true with the field's
 * text, which may be empty; cancel passes false and null.
 */
package com.evledex.mycoffee.search.newList;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.evledex.mycoffee.R;

public class OtherDialog extends DialogFragment {
    private EditText etName;
    private OnclickButtonListener listener;

    public static OtherDialog newInstance() {
        OtherDialog otherDialog = new OtherDialog();
        return otherDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //此处设置无标题
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View root = inflater.inflate(R.layout.dialog_other_edit_layout, container, false);
        etName = root.findViewById(R.id.et_other_change_name);
        root.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            String name = etName.getText().toString();
            // Without a listener neither button closes the dialog; dismissal happens only after
            // the listener has been called.
            if (listener != null) {
                listener.onClickBt(true, name);
                dismiss();
            }
        });
        root.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickBt(false, null);
                dismiss();
            }
        });
        return root;
    }

    /**
     * This must be set before the user taps a button for either button to take effect.
     */
    public void setOnClickButtonListener(OnclickButtonListener listener) {
        this.listener = listener;
    }


    public interface OnclickButtonListener {
        void onClickBt(boolean isConfirm, String name);
    }
}
