/*
 * Connects BeanInfoFragment to its layout. The constructor finds the toolbar and the top, middle
 * and bottom recycler views by id and stores them in the fragment, throwing an exception when one
 * is missing or has another type. unbind clears those four fields after checking that it has not
 * already run.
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

public class BeanInfoFragment_ViewBinding implements Unbinder {
  private BeanInfoFragment target;

  @UiThread
  public BeanInfoFragment_ViewBinding(BeanInfoFragment target, View source) {
    this.target = target;

    target.beansToolbar = Utils.findRequiredViewAsType(source, R.id.beans_toolbar, "field 'beansToolbar'", SimpleToolbar.class);
    target.beanRecycleTop = Utils.findRequiredViewAsType(source, R.id.bean_recycle_top, "field 'beanRecycleTop'", RecyclerView.class);
    target.beanRecycleMiddle = Utils.findRequiredViewAsType(source, R.id.bean_recycle_middle, "field 'beanRecycleMiddle'", RecyclerView.class);
    target.beanRecycleBottom = Utils.findRequiredViewAsType(source, R.id.bean_recycle_bottom, "field 'beanRecycleBottom'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeanInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a second unbind hit the check above and throw.
    this.target = null;

    target.beansToolbar = null;
    target.beanRecycleTop = null;
    target.beanRecycleMiddle = null;
    target.beanRecycleBottom = null;
  }
}
