/*
 * Connects BeanDetailSelectFragment to its layout by finding the toolbar and the recycler view by
 * id and writing them into the fragment's fields. unbind nulls both fields and the stored target.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class BeanDetailSelectFragment_ViewBinding implements Unbinder {
  private BeanDetailSelectFragment target;

  @UiThread
  public BeanDetailSelectFragment_ViewBinding(BeanDetailSelectFragment target, View source) {
    this.target = target;

    target.beansSimpleToolbar = Utils.findRequiredViewAsType(source, R.id.beans_simple_toolbar, "field 'beansSimpleToolbar'", SimpleToolbar.class);
    target.beansSimpleRecycle = Utils.findRequiredViewAsType(source, R.id.beans_simple_recycle, "field 'beansSimpleRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeanDetailSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target after the check makes any later unbind call throw, so bindings are
    // released exactly once.
    this.target = null;

    target.beansSimpleToolbar = null;
    target.beansSimpleRecycle = null;
  }
}
