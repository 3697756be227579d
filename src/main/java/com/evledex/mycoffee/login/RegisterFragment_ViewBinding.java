/*
 * Connects RegisterFragment's bound fields and click handlers to the views of its inflated layout.
 * The constructor looks up each id under the given root view and casts it to the field's type. For
 * the three clickable views it also installs a debounced listener that calls the matching fragment
 * method. unbind reverses all of this by clearing the fields and listeners, and it may run only
 * once per instance.
 */
package com.evledex.mycoffee.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how a second unbind call is detected.
   */
  private RegisterFragment target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View sendCodeClickView;
  private View registerClickView;
  private View protocolClickView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    // The descriptive string only appears in the exception thrown when the id is missing or the
    // view has the wrong type.
    target.registerToolbar = Utils.findRequiredViewAsType(source, R.id.register_toolbar, "field 'registerToolbar'", SimpleToolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    View view;
    // Views that need both a field and a listener are found first, then cast, so the same view
    // object receives the listener.
    view = Utils.findRequiredView(source, R.id.register_verify_code_send, "field 'registerVerifyCodeSend' and method 'getVerifyCode'");
    target.registerVerifyCodeSend = Utils.castView(view, R.id.register_verify_code_send, "field 'registerVerifyCodeSend'", Button.class);
    sendCodeClickView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a fast
    // double tap sends a single code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
    target.etPswAgain = Utils.findRequiredViewAsType(source, R.id.et_psw_again, "field 'etPswAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'registerBt'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    registerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerBt();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_register_protocol, "field 'cbRegisterProtocol' and method 'cd'");
    target.cbRegisterProtocol = Utils.castView(view, R.id.cb_register_protocol, "field 'cbRegisterProtocol'", CheckBox.class);
    protocolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cd();
      }
    });
    target.tvRegisterProtocol = Utils.findRequiredViewAsType(source, R.id.tv_register_protocol, "field 'tvRegisterProtocol'", TextView.class);
    target.llRegisterProtocol = Utils.findRequiredViewAsType(source, R.id.ll_register_protocol, "field 'llRegisterProtocol'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // Fails fast if unbind runs twice, instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerToolbar = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.registerVerifyCodeSend = null;
    target.etPsw = null;
    target.etPswAgain = null;
    target.btnRegister = null;
    target.cbRegisterProtocol = null;
    target.tvRegisterProtocol = null;
    target.llRegisterProtocol = null;

    // Removing the listeners drops their references to the fragment, and the click views are then
    // released.
    sendCodeClickView.setOnClickListener(null);
    sendCodeClickView = null;
    registerClickView.setOnClickListener(null);
    registerClickView = null;
    protocolClickView.setOnClickListener(null);
    protocolClickView = null;
  }
}
