/*
 * Connects GeneralSettingFragment's four view fields to views found by id in the inflated layout,
 * and clears them again on unbind.
 */
package com.evledex.mycoffee.main.setting.generalSetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class GeneralSettingFragment_ViewBinding implements Unbinder {
  private GeneralSettingFragment target;

  @UiThread
  public GeneralSettingFragment_ViewBinding(GeneralSettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.settingGeneralToolbar = Utils.findRequiredViewAsType(source, R.id.setting_general_toolbar, "field 'settingGeneralToolbar'", SimpleToolbar.class);
    target.settingGeneralRecycle = Utils.findRequiredViewAsType(source, R.id.setting_general_recycle, "field 'settingGeneralRecycle'", RecyclerView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.setting_general_top_layout, "field 'topLayout'", ConstraintLayout.class);
    target.settingParent = Utils.findRequiredViewAsType(source, R.id.setting_parent_layout, "field 'settingParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralSettingFragment target = this.target;
    // unbind works only once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingGeneralToolbar = null;
    target.settingGeneralRecycle = null;
    target.topLayout = null;
    target.settingParent = null;
  }
}
