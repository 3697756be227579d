/*
 * Binds LoginFragment's views from its inflated layout and wires four click handlers. The
 * constructor looks up each id in source, and the required-view lookups throw when a view is
 * missing or has the wrong type. It stores each view in the fragment's field and keeps its own
 * reference to each clickable view. unbind must run once after the views are no longer used. It
 * nulls every bound field and removes the listeners, so neither side keeps holding the other.
 */
package com.evledex.mycoffee.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Held apart from the fragment's fields so that unbind can remove each click listener.
   */
  private View viewBtnLogin;

  private View viewLoginBtVerify;

  private View viewLoginBtRegister;

  private View viewEtForgetPsw;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // One lookup serves both the field and the click method, and castView then checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // DebouncingOnClickListener blocks further clicks until the main looper runs again, so a fast
    // double tap calls login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.cbPsw = Utils.findRequiredViewAsType(source, R.id.cb_psw_remember, "field 'cbPsw'", CheckBox.class);
    // The verify entry is typed as a TextView, not a Button, so the layout view must be a TextView
    // or a subclass of it.
    view = Utils.findRequiredView(source, R.id.login_bt_verify, "field 'btnVerify' and method 'toVerifyPage'");
    target.btnVerify = Utils.castView(view, R.id.login_bt_verify, "field 'btnVerify'", TextView.class);
    viewLoginBtVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVerifyPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt_register, "field 'btnLoginRegister' and method 'toRegisterPage'");
    target.btnLoginRegister = Utils.castView(view, R.id.login_bt_register, "field 'btnLoginRegister'", TextView.class);
    viewLoginBtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegisterPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_forget_psw, "field 'etForgetPsw' and method 'toForgetPsw'");
    target.etForgetPsw = Utils.castView(view, R.id.et_forget_psw, "field 'etForgetPsw'", TextView.class);
    viewEtForgetPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toForgetPsw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so any later call hits the guard above.
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.cbPsw = null;
    target.btnVerify = null;
    target.btnLoginRegister = null;
    target.etForgetPsw = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewLoginBtVerify.setOnClickListener(null);
    viewLoginBtVerify = null;
    viewLoginBtRegister.setOnClickListener(null);
    viewLoginBtRegister = null;
    viewEtForgetPsw.setOnClickListener(null);
    viewEtForgetPsw = null;
  }
}
