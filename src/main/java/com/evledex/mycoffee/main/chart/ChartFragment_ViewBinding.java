/*
 * Binds the chart screen's layout views to the fields of a ChartFragment and routes clicks on the
 * skip button to its skipChooseChart method. The constructor looks up each required view by id and
 * assigns it, and unbind later nulls those fields and detaches the click listener.
 */
package com.evledex.mycoffee.main.chart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

/**
 * Holds the bound fragment until unbind, so a second unbind call can be detected.
 */
public class ChartFragment_ViewBinding implements Unbinder {
  private ChartFragment target;

  private View chartSkipBtView;

  @UiThread
  public ChartFragment_ViewBinding(final ChartFragment target, View source) {
    this.target = target;

    View view;
    target.chartRecycleView = Utils.findRequiredViewAsType(source, R.id.chart_recycle_view, "field 'chartRecycleView'", RecyclerView.class);
    target.reportsToolbar = Utils.findRequiredViewAsType(source, R.id.beans_toolbar, "field 'reportsToolbar'", SimpleToolbar.class);
    target.radioNow = Utils.findRequiredViewAsType(source, R.id.radio_now, "field 'radioNow'", RadioButton.class);
    target.segmentBt = Utils.findRequiredViewAsType(source, R.id.segment_bt, "field 'segmentBt'", SegmentedGroup.class);
    target.chartParentLayout = Utils.findRequiredViewAsType(source, R.id.chart_parent_Layout, "field 'chartParentLayout'", LinearLayout.class);
    // The skip button is looked up as a plain View first because the same instance is needed both
    // for the field cast and for the click listener.
    view = Utils.findRequiredView(source, R.id.chart_skip_bt, "field 'chartSkipBt' and method 'skipChooseChart'");
    target.chartSkipBt = Utils.castView(view, R.id.chart_skip_bt, "field 'chartSkipBt'", Button.class);
    // Kept so unbind can remove the listener even after the fragment's own field has been cleared.
    chartSkipBtView = view;
    // The debouncing listener drops rapid repeat taps, so skipChooseChart is not triggered twice
    // in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipChooseChart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartFragment target = this.target;
    // Clearing the target first makes unbind single-use: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartRecycleView = null;
    target.reportsToolbar = null;
    target.radioNow = null;
    target.segmentBt = null;
    target.chartParentLayout = null;
    target.chartSkipBt = null;

    // Removing the listener stops a late click from calling into the fragment after its fields are
    // gone.
    chartSkipBtView.setOnClickListener(null);
    chartSkipBtView = null;
  }
}
