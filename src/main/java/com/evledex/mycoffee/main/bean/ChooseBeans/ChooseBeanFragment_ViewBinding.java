/*
 * Connects ChooseBeanFragment's annotated view fields to views in its inflated layout and releases
 * them again. The constructor looks up each id in source, checking that the view is present and of
 * the field's type, and assigns it. unbind nulls the same fields and the stored target.
 */
package com.evledex.mycoffee.main.bean.ChooseBeans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class ChooseBeanFragment_ViewBinding implements Unbinder {
  private ChooseBeanFragment target;

  @UiThread
  public ChooseBeanFragment_ViewBinding(ChooseBeanFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType reports the quoted field name when the id is missing or the view has
    // a different type.
    target.beansToolbar = Utils.findRequiredViewAsType(source, R.id.beans_toolbar, "field 'beansToolbar'", SimpleToolbar.class);
    target.addBeansRecycle = Utils.findRequiredViewAsType(source, R.id.add_beans_recycle, "field 'addBeansRecycle'", RecyclerView.class);
    target.beansChooseLayout = Utils.findRequiredViewAsType(source, R.id.beans_chose, "field 'beansChooseLayout'", ConstraintLayout.class);
    target.referenceSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'referenceSwitch'", Switch.class);
    target.tvCurveChoose = Utils.findRequiredViewAsType(source, R.id.tv_curve_choose, "field 'tvCurveChoose'", TextView.class);
    target.curveChooseLayout = Utils.findRequiredViewAsType(source, R.id.curve_choose, "field 'curveChooseLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBeanFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beansToolbar = null;
    target.addBeansRecycle = null;
    target.beansChooseLayout = null;
    target.referenceSwitch = null;
    target.tvCurveChoose = null;
    target.curveChooseLayout = null;
  }
}
