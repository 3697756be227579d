/*
 * Connects BeanAddFragment to its inflated layout. The constructor finds the toolbar, the name
 * label, the name input and two recycler views by id, and assigns them to the fragment's fields.
 * unbind later sets those same fields back to null. Each lookup through
 * Utils.findRequiredViewAsType throws an exception when the id is missing or the view has another
 * type.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class BeanAddFragment_ViewBinding implements Unbinder {
  private BeanAddFragment target;

  @UiThread
  public BeanAddFragment_ViewBinding(BeanAddFragment target, View source) {
    this.target = target;

    target.beansToolbar = Utils.findRequiredViewAsType(source, R.id.beans_toolbar, "field 'beansToolbar'", SimpleToolbar.class);
    target.tvBeansAddItemNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_beans_add_item_name_label, "field 'tvBeansAddItemNameLabel'", TextView.class);
    target.tvBeansAddItemName = Utils.findRequiredViewAsType(source, R.id.tv_beans_add_item_name, "field 'tvBeansAddItemName'", EditText.class);
    target.beansAddInfo1RecycleView = Utils.findRequiredViewAsType(source, R.id.beans_add_info1_recycleView, "field 'beansAddInfo1RecycleView'", RecyclerView.class);
    target.beansAddInfo2RecycleView = Utils.findRequiredViewAsType(source, R.id.beans_add_info2_recycleView, "field 'beansAddInfo2RecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeanAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target after the check makes a second unbind throw, so each binding is released
    // only once.
    this.target = null;

    target.beansToolbar = null;
    target.tvBeansAddItemNameLabel = null;
    target.tvBeansAddItemName = null;
    target.beansAddInfo1RecycleView = null;
    target.beansAddInfo2RecycleView = null;
  }
}
