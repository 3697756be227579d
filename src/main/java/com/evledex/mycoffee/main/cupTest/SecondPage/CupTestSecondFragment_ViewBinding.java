/*
 * Connects CupTestSecondFragment's view fields to the views with matching ids in the inflated
 * layout and routes clicks on three of them to the fragment's methods. The constructor runs on the
 * UI thread during ButterKnife.bind and fails if a required view is missing or has the wrong type.
 * unbind reverses this once: it clears every field and listener and throws if it is called again.
 */
package com.evledex.mycoffee.main.cupTest.SecondPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.evledex.mycoffee.R;

public class CupTestSecondFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; becoming null afterwards marks the bindings as cleared.
   */
  private CupTestSecondFragment target;

  /**
   * Kept only so unbind can remove the click listeners from the same views.
   */
  private View reportCurveFindMoreLayoutView;
  private View goToReportChooseBtView;
  private View changeReportButtonView;

  @UiThread
  public CupTestSecondFragment_ViewBinding(final CupTestSecondFragment target, View source) {
    this.target = target;

    View view;
    target.reportBeansTopBeansName = Utils.findRequiredViewAsType(source, R.id.report_beans_top_beans_name, "field 'reportBeansTopBeansName'", TextView.class);
    target.reportBeansTopRowBeansWeight = Utils.findRequiredViewAsType(source, R.id.report_beans_top_row_beans_weight, "field 'reportBeansTopRowBeansWeight'", TextView.class);
    target.reportBeansTopBakedBeansWeight = Utils.findRequiredViewAsType(source, R.id.report_beans_top_baked_beans_weight, "field 'reportBeansTopBakedBeansWeight'", TextView.class);
    target.reportBeansTopOutWaterRate = Utils.findRequiredViewAsType(source, R.id.report_beans_top_out_water_rate, "field 'reportBeansTopOutWaterRate'", TextView.class);
    target.reportBeansRecycleView = Utils.findRequiredViewAsType(source, R.id.report_beans_recycle_view, "field 'reportBeansRecycleView'", RecyclerView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.report_chart, "field 'mLineChart'", LineChart.class);
    target.reportCurveFindMoreLabel = Utils.findRequiredViewAsType(source, R.id.report_curve_find_more_label, "field 'reportCurveFindMoreLabel'", TextView.class);
    // This view carries both a field and a click method, so it is looked up once, cast for the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.report_curve_find_more_layout, "field 'reportCurveFindMoreLayout' and method 'toReportPreview'");
    target.reportCurveFindMoreLayout = Utils.castView(view, R.id.report_curve_find_more_layout, "field 'reportCurveFindMoreLayout'", ConstraintLayout.class);
    reportCurveFindMoreLayoutView = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding them
    // to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toReportPreview();
      }
    });
    target.cupTestReportLayout = Utils.findRequiredViewAsType(source, R.id.cup_test_report_layout, "field 'cupTestReportLayout'", ScrollView.class);
    // This choose button and the change button below both forward to goToChooseReport.
    view = Utils.findRequiredView(source, R.id.go_to_report_choose_bt, "field 'goToReportChooseBt' and method 'goToChooseReport'");
    target.goToReportChooseBt = Utils.castView(view, R.id.go_to_report_choose_bt, "field 'goToReportChooseBt'", Button.class);
    goToReportChooseBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToChooseReport();
      }
    });
    target.cupTestNoReportLayout = Utils.findRequiredViewAsType(source, R.id.cup_test_no_report_layout, "field 'cupTestNoReportLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cup_test_chang_report_bt, "field 'changeReportButton' and method 'goToChooseReport'");
    target.changeReportButton = Utils.castView(view, R.id.cup_test_chang_report_bt, "field 'changeReportButton'", Button.class);
    changeReportButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToChooseReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CupTestSecondFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportBeansTopBeansName = null;
    target.reportBeansTopRowBeansWeight = null;
    target.reportBeansTopBakedBeansWeight = null;
    target.reportBeansTopOutWaterRate = null;
    target.reportBeansRecycleView = null;
    target.mLineChart = null;
    target.reportCurveFindMoreLabel = null;
    target.reportCurveFindMoreLayout = null;
    target.cupTestReportLayout = null;
    target.goToReportChooseBt = null;
    target.cupTestNoReportLayout = null;
    target.changeReportButton = null;

    // The listeners capture the fragment, so removing them stops the views from holding references
    // back to it.
    reportCurveFindMoreLayoutView.setOnClickListener(null);
    reportCurveFindMoreLayoutView = null;
    goToReportChooseBtView.setOnClickListener(null);
    goToReportChooseBtView = null;
    changeReportButtonView.setOnClickListener(null);
    changeReportButtonView = null;
  }
}
