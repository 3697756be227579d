/*
 * Binds the views of a LoginByCodeFragment layout to its fields and routes clicks on four of them
 * to its btnClick method, then undoes all of that in unbind. The constructor looks up each
 * required view in the source view and casts it to the field's type. It also keeps the four
 * clickable views in its own fields, so unbind can detach their listeners after the target's
 * fields are cleared. Each binding can be unbound once; a second unbind throws.
 */
package com.evledex.mycoffee.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class LoginByCodeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mean the bindings are already
   * cleared.
   */
  private LoginByCodeFragment target;

  /**
   * Holds the send-code view so unbind can remove its click listener; the next three fields do the
   * same for their views.
   */
  private View view7f080246;

  private View view7f080388;

  private View view7f0801a8;

  private View view7f0801a9;

  @UiThread
  public LoginByCodeFragment_ViewBinding(final LoginByCodeFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw, naming the quoted field, when the id is absent or the
    // view has another type, so a layout mismatch fails here instead of leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.verify_code_toolbar, "field 'toolbar'", SimpleToolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_verify_code_send, "field 'btVerifySend' and method 'btnClick'");
    target.btVerifySend = Utils.castView(view, R.id.register_verify_code_send, "field 'btVerifySend'", Button.class);
    view7f080246 = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // reaches btnClick once. All four views share btnClick, which receives the clicked view to
    // tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btVerifyLogin' and method 'btnClick'");
    target.btVerifyLogin = Utils.castView(view, R.id.btn_verify, "field 'btVerifyLogin'", Button.class);
    view7f080388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_code_bt_psw, "field 'tvLoginPsw' and method 'btnClick'");
    target.tvLoginPsw = Utils.castView(view, R.id.login_code_bt_psw, "field 'tvLoginPsw'", TextView.class);
    view7f0801a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_code_bt_register, "field 'tvToRegister' and method 'btnClick'");
    target.tvToRegister = Utils.castView(view, R.id.login_code_bt_register, "field 'tvToRegister'", TextView.class);
    view7f0801a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated call is caught by the check above.
    this.target = null;

    target.toolbar = null;
    target.etPhone = null;
    target.etVerify = null;
    target.btVerifySend = null;
    target.btVerifyLogin = null;
    target.tvLoginPsw = null;
    target.tvToRegister = null;

    // Listeners are removed through the held views, because the target's fields were just set to
    // null.
    view7f080246.setOnClickListener(null);
    view7f080246 = null;
    view7f080388.setOnClickListener(null);
    view7f080388 = null;
    view7f0801a8.setOnClickListener(null);
    view7f0801a8 = null;
    view7f0801a9.setOnClickListener(null);
    view7f0801a9 = null;
  }
}
