/*
 * Wires SettingFragment's annotated fields and click methods to views found in the inflated
 * layout. The constructor finds each required view, casts it and stores it in the fragment, and
 * attaches debouncing click listeners for the user icon and name. unbind reverses this: it clears
 * the fragment's fields and those listeners, and it can run only once.
 */
package com.evledex.mycoffee.main.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.CircleImageView;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Keeps the two views that got click listeners so that unbind can detach them.
   */
  private View view2131296593;

  private View view2131297005;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the given field description if the id is missing from the layout or has the
    // wrong view type.
    target.beansToolbar = Utils.findRequiredViewAsType(source, R.id.beans_toolbar, "field 'beansToolbar'", SimpleToolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon' and method 'onUserIconClick'");
    target.ivUserIcon = Utils.castView(view, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
    view2131296593 = view;
    // ButterKnife's debouncing listener drops a second click that comes in right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onUserNameClick'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view2131297005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserNameClick();
      }
    });
    target.settingRecycle = Utils.findRequiredViewAsType(source, R.id.setting_recycle, "field 'settingRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind fails, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beansToolbar = null;
    target.ivUserIcon = null;
    target.tvUserName = null;
    target.settingRecycle = null;

    // Detaching the listeners drops their reference to the fragment, so the views no longer hold
    // it.
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131297005.setOnClickListener(null);
    view2131297005 = null;
  }
}
