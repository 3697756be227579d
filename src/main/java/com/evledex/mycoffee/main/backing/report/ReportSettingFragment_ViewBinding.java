/*
 * Connects the fragment's view fields to the views with matching ids in its inflated layout, and
 * sends clicks on the bean-choose layout to goToBeanChoosePage. Each lookup is required, so a
 * missing id or wrong view type fails at bind time instead of leaving a null field. unbind
 * reverses this: it nulls every field, removes the click listener, and refuses to run a second
 * time.
 */
package com.evledex.mycoffee.main.backing.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.backing.view.AgtronCircle;
import com.xw.repo.BubbleSeekBar;

public class ReportSettingFragment_ViewBinding implements Unbinder {
  private ReportSettingFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View chooseBeansView;

  @UiThread
  public ReportSettingFragment_ViewBinding(final ReportSettingFragment target, View source) {
    this.target = target;

    View view;
    target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mainToolbar'", SimpleToolbar.class);
    target.reportEtName = Utils.findRequiredViewAsType(source, R.id.report_et_name, "field 'reportEtName'", EditText.class);
    target.agtronCircle = Utils.findRequiredViewAsType(source, R.id.report_agtron_circle, "field 'agtronCircle'", AgtronCircle.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.agtron_seekBar, "field 'seekBar'", BubbleSeekBar.class);
    target.reportBeanRecycleView = Utils.findRequiredViewAsType(source, R.id.report_bean_recycle_view, "field 'reportBeanRecycleView'", RecyclerView.class);
    // This view backs both a field and a click method, so it is looked up once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.report_chooseBeans_layout, "field 'reportChooseBeansLayout' and method 'goToBeanChoosePage'");
    target.reportChooseBeansLayout = Utils.castView(view, R.id.report_chooseBeans_layout, "field 'reportChooseBeansLayout'", RelativeLayout.class);
    chooseBeansView = view;
    // The debouncing listener filters out rapid repeat clicks before calling goToBeanChoosePage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToBeanChoosePage();
      }
    });
    target.reportBakedBeanWeight = Utils.findRequiredViewAsType(source, R.id.report_baked_bean_weight, "field 'reportBakedBeanWeight'", EditText.class);
    target.tvBakedUnit = Utils.findRequiredViewAsType(source, R.id.report_unit_weight, "field 'tvBakedUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportSettingFragment target = this.target;
    // The target is cleared first, so a second call finds null and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainToolbar = null;
    target.reportEtName = null;
    target.agtronCircle = null;
    target.seekBar = null;
    target.reportBeanRecycleView = null;
    target.reportChooseBeansLayout = null;
    target.reportBakedBeanWeight = null;
    target.tvBakedUnit = null;

    // The listener is removed so the view no longer calls into the fragment after unbinding.
    chooseBeansView.setOnClickListener(null);
    chooseBeansView = null;
  }
}
