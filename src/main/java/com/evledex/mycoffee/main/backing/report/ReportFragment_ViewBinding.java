/*
 * Looks up each ReportFragment view by id under the given root, checks it against the field's type
 * and stores it in the fragment. It also makes the "find more" layout call toReportPreview on
 * click. unbind reverses this: it nulls the bound fields, detaches that one listener and rejects a
 * second call. The constructor needs the fragment's view tree to exist, and unbind should run
 * before that tree is dropped.
 */
package com.evledex.mycoffee.main.backing.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.backing.view.AgtronCircle;

public class ReportFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fragment. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private ReportFragment target;

  /**
   * The clickable layout is kept apart from the fragment's fields so unbind can still remove its
   * listener after those fields are nulled.
   */
  private View view2131296715;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view has another type. A layout that drops or retypes one of these ids therefore fails
    // here, at bind time.
    target.simpleToolbar = Utils.findRequiredViewAsType(source, R.id.report_toolbar, "field 'simpleToolbar'", SimpleToolbar.class);
    target.reportBakeTime = Utils.findRequiredViewAsType(source, R.id.report_bake_time, "field 'reportBakeTime'", TextView.class);
    target.reportDeviceName = Utils.findRequiredViewAsType(source, R.id.report_device_name, "field 'reportDeviceName'", TextView.class);
    target.reportAgtron = Utils.findRequiredViewAsType(source, R.id.report_agtron, "field 'reportAgtron'", AgtronCircle.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.report_chart, "field 'mLineChart'", LineChart.class);
    // This view is fetched untyped first because it serves both as a field and as a click source;
    // the description string names both roles for the error message.
    view = Utils.findRequiredView(source, R.id.report_curve_find_more_layout, "field 'reportCurveFindMoreLayout' and method 'toReportPreview'");
    // castView then checks that the same view is a ConstraintLayout before it is stored.
    target.reportCurveFindMoreLayout = Utils.castView(view, R.id.report_curve_find_more_layout, "field 'reportCurveFindMoreLayout'", ConstraintLayout.class);
    view2131296715 = view;
    // DebouncingOnClickListener drops a rapid second tap, so a quick double tap does not call
    // toReportPreview twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final target, so the view keeps the fragment reachable until
        // unbind removes the listener.
        target.toReportPreview();
      }
    });
    // The event and bean lists are bound as plain RecyclerViews; no adapter is set here.
    target.reportEventsRecycleView = Utils.findRequiredViewAsType(source, R.id.report_events_recycle_view, "field 'reportEventsRecycleView'", RecyclerView.class);
    target.reportBeansTopRowBeansWeight = Utils.findRequiredViewAsType(source, R.id.report_beans_top_row_beans_weight, "field 'reportBeansTopRowBeansWeight'", TextView.class);
    target.reportBeansTopBakedBeansWeight = Utils.findRequiredViewAsType(source, R.id.report_beans_top_baked_beans_weight, "field 'reportBeansTopBakedBeansWeight'", TextView.class);
    target.reportBeansTopOutWaterRate = Utils.findRequiredViewAsType(source, R.id.report_beans_top_out_water_rate, "field 'reportBeansTopOutWaterRate'", TextView.class);
    target.reportBeansRecycleView = Utils.findRequiredViewAsType(source, R.id.report_beans_recycle_view, "field 'reportBeansRecycleView'", RecyclerView.class);
    target.reportBeansTopNames = Utils.findRequiredViewAsType(source, R.id.report_beans_top_beans_name, "field 'reportBeansTopNames'", TextView.class);
    target.reportReportFormData = Utils.findRequiredViewAsType(source, R.id.report_report_form_data, "field 'reportReportFormData'", TextView.class);
    target.reportReportFormBaker = Utils.findRequiredViewAsType(source, R.id.report_report_form_baker, "field 'reportReportFormBaker'", TextView.class);
    target.reportReportFormDeviceName = Utils.findRequiredViewAsType(source, R.id.report_report_form_device_name, "field 'reportReportFormDeviceName'", TextView.class);
    target.reportReportFormStartWeight = Utils.findRequiredViewAsType(source, R.id.report_report_form_start_weight, "field 'reportReportFormStartWeight'", TextView.class);
    target.reportReportOutWaterRate = Utils.findRequiredViewAsType(source, R.id.report_report_out_water_rate, "field 'reportReportOutWaterRate'", TextView.class);
    target.reportReportFormBakeTime = Utils.findRequiredViewAsType(source, R.id.report_report_form_bake_time, "field 'reportReportFormBakeTime'", TextView.class);
    target.reportReportFormBackTemp = Utils.findRequiredViewAsType(source, R.id.report_report_form_back_temp, "field 'reportReportFormBackTemp'", TextView.class);
    target.reportReportFormFirstBoom = Utils.findRequiredViewAsType(source, R.id.report_report_form_first_boom, "field 'reportReportFormFirstBoom'", TextView.class);
    target.reprotReportFormDevTime = Utils.findRequiredViewAsType(source, R.id.report_report_form_dev_time, "field 'reprotReportFormDevTime'", TextView.class);
    target.reportReportFormDevRate = Utils.findRequiredViewAsType(source, R.id.report_report_form_dev_rate, "field 'reportReportFormDevRate'", TextView.class);
    target.reportReportFormStartTemp = Utils.findRequiredViewAsType(source, R.id.report_report_form_start_temp, "field 'reportReportFormStartTemp'", TextView.class);
    target.reportReportFormEndTemp = Utils.findRequiredViewAsType(source, R.id.report_report_form_end_temp, "field 'reportReportFormEndTemp'", TextView.class);
    target.reportAtrOutWater = Utils.findRequiredViewAsType(source, R.id.report_form_atr_out_water, "field 'reportAtrOutWater'", TextView.class);
    target.reportAtrOutWaterTime = Utils.findRequiredViewAsType(source, R.id.report_form_atr_time_out_water, "field 'reportAtrOutWaterTime'", TextView.class);
    target.remportForm3TempRise = Utils.findRequiredViewAsType(source, R.id.tv_temp_rise, "field 'remportForm3TempRise'", TextView.class);
    target.remportForm3TimeRise = Utils.findRequiredViewAsType(source, R.id.tv_time_rise, "field 'remportForm3TimeRise'", TextView.class);
    target.reportAtrFirstBoom = Utils.findRequiredViewAsType(source, R.id.report_form_atr__first_boom, "field 'reportAtrFirstBoom'", TextView.class);
    target.reportAtrFirstBoomTime = Utils.findRequiredViewAsType(source, R.id.report_form_atr_time_first_boom, "field 'reportAtrFirstBoomTime'", TextView.class);
    // bottomRecycle is followed by six header text views whose ids pair with the six values
    // BottomAdapter writes per row.
    target.bottomRecycle = Utils.findRequiredViewAsType(source, R.id.report_bottom_temps_recycle, "field 'bottomRecycle'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvBeanTemp = Utils.findRequiredViewAsType(source, R.id.tv_bean_temp, "field 'tvBeanTemp'", TextView.class);
    target.tvInWind = Utils.findRequiredViewAsType(source, R.id.tv_in_wind, "field 'tvInWind'", TextView.class);
    target.tvOutWind = Utils.findRequiredViewAsType(source, R.id.tv_out_wind, "field 'tvOutWind'", TextView.class);
    target.tvEnviron = Utils.findRequiredViewAsType(source, R.id.tv_environ, "field 'tvEnviron'", TextView.class);
    target.tvRor = Utils.findRequiredViewAsType(source, R.id.tv_ror, "field 'tvRor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer refers to the fragment.
    this.target = null;

    // Nulling lets the old view tree be collected while the fragment object lives on, for example
    // on a back stack.
    target.simpleToolbar = null;
    target.reportBakeTime = null;
    target.reportDeviceName = null;
    target.reportAgtron = null;
    target.mLineChart = null;
    target.reportCurveFindMoreLayout = null;
    target.reportEventsRecycleView = null;
    target.reportBeansTopRowBeansWeight = null;
    target.reportBeansTopBakedBeansWeight = null;
    target.reportBeansTopOutWaterRate = null;
    target.reportBeansRecycleView = null;
    target.reportBeansTopNames = null;
    target.reportReportFormData = null;
    target.reportReportFormBaker = null;
    target.reportReportFormDeviceName = null;
    target.reportReportFormStartWeight = null;
    target.reportReportOutWaterRate = null;
    target.reportReportFormBakeTime = null;
    target.reportReportFormBackTemp = null;
    target.reportReportFormFirstBoom = null;
    target.reprotReportFormDevTime = null;
    target.reportReportFormDevRate = null;
    target.reportReportFormStartTemp = null;
    target.reportReportFormEndTemp = null;
    target.reportAtrOutWater = null;
    target.reportAtrOutWaterTime = null;
    target.remportForm3TempRise = null;
    target.remportForm3TimeRise = null;
    target.reportAtrFirstBoom = null;
    target.reportAtrFirstBoomTime = null;
    target.bottomRecycle = null;
    target.tvTime = null;
    target.tvBeanTemp = null;
    target.tvInWind = null;
    target.tvOutWind = null;
    target.tvEnviron = null;
    target.tvRor = null;

    // Removing the listener breaks the view's link to target held by the anonymous listener; the
    // field is then nulled so the binding drops the view too.
    view2131296715.setOnClickListener(null);
    view2131296715 = null;
  }
}
