/*
 * Binds ChangeNickNameFragment's toolbar and nickname field to views in its layout, and unbind
 * clears them. The constructor must run against the inflated view before the fields are used, and
 * unbind may run only once per binding.
 */
package com.evledex.mycoffee.main.setting.UserSetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class ChangeNickNameFragment_ViewBinding implements Unbinder {
  private ChangeNickNameFragment target;

  @UiThread
  public ChangeNickNameFragment_ViewBinding(ChangeNickNameFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type, and names the field in
    // the message.
    target.nickNameToolbar = Utils.findRequiredViewAsType(source, R.id.nick_name_toolbar, "field 'nickNameToolbar'", SimpleToolbar.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNickNameFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target before clearing the fields, so it no longer holds the fragment.
    this.target = null;

    target.nickNameToolbar = null;
    target.etNickName = null;
  }
}
