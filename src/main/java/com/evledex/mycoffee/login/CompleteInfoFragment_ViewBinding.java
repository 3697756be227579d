/*
 * Connects CompleteInfoFragment's view fields to views in its inflated layout by id, and routes
 * clicks on the confirm button to confirmClick. The constructor performs every lookup, and unbind
 * releases them, which may happen only once.
 */
package com.evledex.mycoffee.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class CompleteInfoFragment_ViewBinding implements Unbinder {
    private CompleteInfoFragment target;

    /**
     * Holds the confirm button so unbind can detach its click listener.
     */
    private View view2131296395;

    @UiThread
    public CompleteInfoFragment_ViewBinding(final CompleteInfoFragment target, View source) {
        this.target = target;

        View view;
        target.completeToolbar = Utils.findRequiredViewAsType(source, R.id.complete_toolbar, "field 'completeToolbar'", SimpleToolbar.class);
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.imageView12, "field 'ivPhoto'", ImageView.class);
        target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'etNickName'", EditText.class);
        // A required lookup throws if the id is absent, and the exception text names both the
        // field and the method.
        view = Utils.findRequiredView(source, R.id.btn_complete_confirm, "field 'btnCompleteConfirm' and method 'confirmClick'");
        target.btnCompleteConfirm = Utils.castView(view, R.id.btn_complete_confirm, "field 'btnCompleteConfirm'", Button.class);
        view2131296395 = view;
        // A debouncing listener ignores a click that arrives while an earlier click is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CompleteInfoFragment target = this.target;
        // Throws on a second call, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.completeToolbar = null;
        target.ivPhoto = null;
        target.etNickName = null;
        target.btnCompleteConfirm = null;

        view2131296395.setOnClickListener(null);
        view2131296395 = null;
    }
}
