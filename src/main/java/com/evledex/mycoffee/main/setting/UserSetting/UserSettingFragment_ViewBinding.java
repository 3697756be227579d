/*
 * Wires UserSettingFragment to its layout. It looks up the toolbar, avatar image and settings list
 * in the inflated view, and fails if any of them is missing or has the wrong type. Avatar clicks
 * go to onUserIconClick through a debouncing listener. unbind clears those fields and the avatar's
 * listener, and a second call throws IllegalStateException.
 */
package com.evledex.mycoffee.main.setting.UserSetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.CircleImageView;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class UserSettingFragment_ViewBinding implements Unbinder {
  private UserSettingFragment target;

  /**
   * Holds the avatar view so unbind can detach its click listener.
   */
  private View view2131296593;

  @UiThread
  public UserSettingFragment_ViewBinding(final UserSettingFragment target, View source) {
    this.target = target;

    View view;
    target.userSettingToolbar = Utils.findRequiredViewAsType(source, R.id.user_setting_toolbar, "field 'userSettingToolbar'", SimpleToolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon' and method 'onUserIconClick'");
    target.ivUserIcon = Utils.castView(view, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
    view2131296593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserIconClick();
      }
    });
    // The list needs no listener here, because the fragment sets item clicks in initRecycle.
    target.userSettingRecycle = Utils.findRequiredViewAsType(source, R.id.user_setting_recycle, "field 'userSettingRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the check above.
    this.target = null;

    target.userSettingToolbar = null;
    target.ivUserIcon = null;
    target.userSettingRecycle = null;

    view2131296593.setOnClickListener(null);
    view2131296593 = null;
  }
}
