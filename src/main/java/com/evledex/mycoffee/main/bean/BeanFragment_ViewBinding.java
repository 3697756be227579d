/*
 * Binds BeanFragment's view fields by id and routes clicks on its three sort buttons to
 * changeListe. The constructor looks up each required view in the inflated layout and stores it on
 * the target. The three buttons are also kept here so that unbind can clear their listeners.
 * Clicks go through DebouncingOnClickListener, which drops quick repeat taps. unbind works only
 * once, because it nulls target first and a second call throws IllegalStateException.
 */
package com.evledex.mycoffee.main.bean;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.bean.IndexBar.widget.IndexBar;

public class BeanFragment_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind, and that null is how a repeated unbind is detected.
   */
  private BeanFragment target;

  /**
   * Kept only so unbind can remove the listener from this button.
   */
  private View beansTopAllBtView;

  private View beansTopNameBtView;

  private View beansTopWeightBtView;

  @UiThread
  public BeanFragment_ViewBinding(final BeanFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or has the wrong type, and the
    // message names the field.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.bean_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.beansRecycleView = Utils.findRequiredViewAsType(source, R.id.beans_recycle_view, "field 'beansRecycleView'", RecyclerView.class);
    target.beansIndexBar = Utils.findRequiredViewAsType(source, R.id.beans_indexBar, "field 'beansIndexBar'", IndexBar.class);
    target.beansToolbar = Utils.findRequiredViewAsType(source, R.id.beans_toolbar, "field 'beansToolbar'", SimpleToolbar.class);
    target.beansTopAllLabel = Utils.findRequiredViewAsType(source, R.id.beans_top_all_label, "field 'beansTopAllLabel'", TextView.class);
    target.beansTopNameLabel = Utils.findRequiredViewAsType(source, R.id.beans_top_name_label, "field 'beansTopNameLabel'", TextView.class);
    target.beansTopLabelWeight = Utils.findRequiredViewAsType(source, R.id.beans_top_label_weight, "field 'beansTopLabelWeight'", TextView.class);
    target.beansTopImName = Utils.findRequiredViewAsType(source, R.id.beans_top_im_name, "field 'beansTopImName'", ImageView.class);
    target.beansTopImWeight = Utils.findRequiredViewAsType(source, R.id.beans_top_im_weight, "field 'beansTopImWeight'", ImageView.class);
    target.beansTopTotal = Utils.findRequiredViewAsType(source, R.id.beans_top_total, "field 'beansTopTotal'", TextView.class);
    target.beansTopTotalWeight = Utils.findRequiredViewAsType(source, R.id.beans_top_total_weight, "field 'beansTopTotalWeight'", TextView.class);
    // The button is both stored as a fragment field and given a click listener, so the same view
    // is reused for both.
    view = Utils.findRequiredView(source, R.id.beans_top_all_bt, "field 'beansTopAllBt' and method 'changeListe'");
    target.beansTopAllBt = view;
    beansTopAllBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeListe(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beans_top_name_bt, "field 'beansTopNameBt' and method 'changeListe'");
    target.beansTopNameBt = view;
    beansTopNameBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeListe(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beans_top_weight_bt, "field 'beansTopWeightBt' and method 'changeListe'");
    target.beansTopWeightBt = view;
    beansTopWeightBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeListe(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeanFragment target = this.target;
    // Taking the target into a local and nulling the field first makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.beansRecycleView = null;
    target.beansIndexBar = null;
    target.beansToolbar = null;
    target.beansTopAllLabel = null;
    target.beansTopNameLabel = null;
    target.beansTopLabelWeight = null;
    target.beansTopImName = null;
    target.beansTopImWeight = null;
    target.beansTopTotal = null;
    target.beansTopTotalWeight = null;
    target.beansTopAllBt = null;
    target.beansTopNameBt = null;
    target.beansTopWeightBt = null;

    // Removing the listeners stops the buttons from keeping references to the fragment once its
    // views are released.
    beansTopAllBtView.setOnClickListener(null);
    beansTopAllBtView = null;
    beansTopNameBtView.setOnClickListener(null);
    beansTopNameBtView = null;
    beansTopWeightBtView.setOnClickListener(null);
    beansTopWeightBtView = null;
  }
}
