/*
 * Connects ChangeMobileFragment's fields and click handlers to the views of its inflated layout.
 * The constructor looks up every view by id and assigns it to the fragment. For the two send
 * buttons and the step button it installs a DebouncingOnClickListener that forwards to
 * onVerifySend or onChnageClick. The three clickable views are also kept here, so unbind can
 * remove their listeners and null every fragment field in a single call.
 */
package com.evledex.mycoffee.main.setting.UserSetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class ChangeMobileFragment_ViewBinding implements Unbinder {
  private ChangeMobileFragment target;

  /**
   * Holds the first send button so unbind can remove its listener. The next two fields do the same
   * for the step button and the second send button.
   */
  private View view2131296672;

  private View view2131296393;

  private View view2131296671;

  @UiThread
  public ChangeMobileFragment_ViewBinding(final ChangeMobileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, so a layout change shows up here at bind time.
    target.changePhoneToolbar = Utils.findRequiredViewAsType(source, R.id.change_phone_toolbar, "field 'changePhoneToolbar'", SimpleToolbar.class);
    target.tvNowPhone = Utils.findRequiredViewAsType(source, R.id.tv_now_phone, "field 'tvNowPhone'", TextView.class);
    target.etVerifyCodeBefore = Utils.findRequiredViewAsType(source, R.id.et_verify_code_before, "field 'etVerifyCodeBefore'", EditText.class);
    // Clickable views are first found untyped and kept for unbind, then cast for the fragment
    // field.
    view = Utils.findRequiredView(source, R.id.register_verify_code_send_before, "field 'registerVerifyCodeSendBefore' and method 'onVerifySend'");
    target.registerVerifyCodeSendBefore = Utils.castView(view, R.id.register_verify_code_send_before, "field 'registerVerifyCodeSendBefore'", Button.class);
    view2131296672 = view;
    // The debouncing listener filters out repeated clicks that arrive in quick succession before
    // forwarding to onVerifySend.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifySend(p0);
      }
    });
    target.changeBeforeLayout = Utils.findRequiredViewAsType(source, R.id.change_before_layout, "field 'changeBeforeLayout'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_verify_code_send, "field 'registerVerifyCodeSend' and method 'onVerifySend'");
    target.registerVerifyCodeSend = Utils.castView(view, R.id.register_verify_code_send, "field 'registerVerifyCodeSend'", Button.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifySend(p0);
      }
    });
    target.changeAfterLayout = Utils.findRequiredViewAsType(source, R.id.change_after_layout, "field 'changeAfterLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_change_phone, "field 'btnChangePhone' and method 'onChnageClick'");
    target.btnChangePhone = Utils.castView(view, R.id.btn_change_phone, "field 'btnChangePhone'", Button.class);
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam narrows the clicked View to Button to match the parameter of onChnageClick.
        target.onChnageClick(Utils.castParam(p0, "doClick", 0, "onChnageClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMobileFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changePhoneToolbar = null;
    target.tvNowPhone = null;
    target.etVerifyCodeBefore = null;
    target.registerVerifyCodeSendBefore = null;
    target.changeBeforeLayout = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.registerVerifyCodeSend = null;
    target.changeAfterLayout = null;
    target.btnChangePhone = null;

    // Listeners are removed so the views no longer call back into the fragment.
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
  }
}
