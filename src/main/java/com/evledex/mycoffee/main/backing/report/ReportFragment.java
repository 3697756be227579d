/*
 * Shows one finished roasting report: a chart of four temperature curves plus bean-temperature
 * RoR, a sampled temperature table, the beans used with their weights and water loss, and a form
 * of timings worked out from recorded events. Loading runs through the presenter: subscribe() is
 * expected to call back showReport and showCurveData, and showBeansInReport, showBeansInfoList and
 * showEvents/showNoEvents each fetch or display the next step in that order. Every callback checks
 * isAdded() first, so results that arrive after the fragment is detached are dropped. Temperatures
 * are shown in the unit chosen in Setting.
 */
package com.evledex.mycoffee.main.backing.report;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.Enum.SettingTempUnit;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.ChartPreviewActivity;
import com.evledex.mycoffee.main.backing.ExpendRecycleAdapter;
import com.evledex.mycoffee.main.backing.ReportEventAdapter;
import com.evledex.mycoffee.main.backing.rosting.RoastingActivity;
import com.evledex.mycoffee.main.backing.view.AgtronCircle;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import static com.evledex.mycoffee.utils.AppUtils.integerTimeToString;
import static com.evledex.mycoffee.utils.AppUtils.tempCtoF;

/**
 * 烘焙报告的Fragment
 */

public class ReportFragment extends BaseBackFragment implements ReportContract.View, View.OnClickListener {
    /**
     * Argument key telling which screen opened this fragment; compared with FROM_ROAST_ACTIVITY in
     * firstIntoJudge.
     */
    public static final String FROM_WHO_ARGS = "com.evledex.mycoffee.main.backing.report.reportFragment.fromWho";
    /**
     * Argument key for the report id; the presenter is expected to read it, since this class only
     * writes it.
     */
    public static final String REPORT_ID_ARGS = "com.evledex.mycoffee.main.backing.report.reportFragment.reportId";
    private static final String TAG = "ReportLog";
    /**
     * Opening from the roast screen sends the user straight to the settings page once the view is
     * built; FROM_REPORT_LIST does not.
     */
    public static final int FROM_ROAST_ACTIVITY = 1;
    public static final int FROM_REPORT_LIST = 2;
    @BindView(R.id.report_toolbar)
    SimpleToolbar simpleToolbar;
    @BindView(R.id.report_chart)
    LineChart mLineChart;
    @BindView(R.id.report_bake_time)
    TextView reportBakeTime;
    @BindView(R.id.report_device_name)
    TextView reportDeviceName;
    @BindView(R.id.report_agtron)
    AgtronCircle reportAgtron;
    @BindView(R.id.report_curve_find_more_layout)
    ConstraintLayout reportCurveFindMoreLayout;
    @BindView(R.id.report_beans_top_beans_name)
    TextView reportBeansTopNames;
    @BindView(R.id.report_beans_top_row_beans_weight)
    TextView reportBeansTopRowBeansWeight;
    @BindView(R.id.report_beans_top_baked_beans_weight)
    TextView reportBeansTopBakedBeansWeight;
    @BindView(R.id.report_beans_top_out_water_rate)
    TextView reportBeansTopOutWaterRate;
    @BindView(R.id.report_beans_recycle_view)
    RecyclerView reportBeansRecycleView;
    @BindView(R.id.report_report_form_data)
    TextView reportReportFormData;
    @BindView(R.id.report_report_form_baker)
    TextView reportReportFormBaker;
    @BindView(R.id.report_report_form_device_name)
    TextView reportReportFormDeviceName;
    @BindView(R.id.report_report_form_bake_time)
    TextView reportReportFormBakeTime;
    @BindView(R.id.report_report_form_back_temp)
    TextView reportReportFormBackTemp;
    @BindView(R.id.report_report_form_first_boom)
    TextView reportReportFormFirstBoom;
    @BindView(R.id.report_report_form_start_temp)
    TextView reportReportFormStartTemp;
    @BindView(R.id.report_report_form_end_temp)
    TextView reportReportFormEndTemp;
    @BindView(R.id.report_report_form_dev_time)
    TextView reprotReportFormDevTime;
    @BindView(R.id.report_report_form_dev_rate)
    TextView reportReportFormDevRate;
    @BindView(R.id.report_events_recycle_view)
    RecyclerView reportEventsRecycleView;
    @BindView(R.id.report_report_form_start_weight)
    TextView reportReportFormStartWeight;
    @BindView(R.id.report_report_out_water_rate)
    TextView reportReportOutWaterRate;
    @BindView(R.id.report_form_atr_out_water)
    TextView reportAtrOutWater;
    @BindView(R.id.report_form_atr_time_out_water)
    TextView reportAtrOutWaterTime;
    @BindView(R.id.tv_temp_rise)
    TextView remportForm3TempRise;
    @BindView(R.id.tv_time_rise)
    TextView remportForm3TimeRise;
    @BindView(R.id.report_form_atr__first_boom)
    TextView reportAtrFirstBoom;
    @BindView(R.id.report_form_atr_time_first_boom)
    TextView reportAtrFirstBoomTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_bean_temp)
    TextView tvBeanTemp;
    @BindView(R.id.tv_in_wind)
    TextView tvInWind;
    @BindView(R.id.tv_out_wind)
    TextView tvOutWind;
    @BindView(R.id.tv_environ)
    TextView tvEnviron;
    @BindView(R.id.tv_ror)
    TextView tvRor;
    @BindView(R.id.report_bottom_temps_recycle)
    RecyclerView bottomRecycle;

    /**
     * Injected through setPresenter and must be set before onCreateView, which calls subscribe()
     * on it, and before onDestroy, which unsubscribes.
     */
    private ReportContract.Presenter mPresenter;
    private ReportEventAdapter reportEventAdapter;
    /**
     * Created lazily on the first showBeansInfoList and then reused, with its data refreshed in
     * place.
     */
    private ExpendRecycleAdapter BeansAdapter;

    private Bundle mBundle;
    private CurveReport mReport;
    /**
     * These three lists are handed to adapters once and then only cleared and refilled, so the
     * adapters keep seeing the same instances.
     */
    private List<ReportsAndBeans> mReportsAndBeans;
    private List<BeanInfo> mBeanInfos;
    private List<ReportAndEvent> mReportAndEvents;
    /**
     * Event slots filled from mReportAndEvents by showEventRelatedUI and reset by clearEvent
     * before each pass.
     */
    private ReportAndEvent startEvent;
    private ReportAndEvent endEvent;
    private ReportAndEvent startFirstBoomEvent;
    private ReportAndEvent endFirstBoomEvent;
    private ReportAndEvent backTempEvent;
    private ReportAndEvent outWaterEvent;
    /**
     * Replaced with a new adapter every time showCurveData runs.
     */
    private BottomAdapter mBottomAdapter;

    /**
     * 返回一个带显示当前曲线下烘焙豆详细信息fragment
     */
    @Deprecated
    public static ReportFragment newInstance(String reportId, int fromWho) {
        // Lets the caller choose the origin; the overload below always records FROM_REPORT_LIST.
        Bundle bundle = new Bundle();
        bundle.putInt(FROM_WHO_ARGS, fromWho);
        bundle.putString(REPORT_ID_ARGS, reportId);
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ReportFragment newInstance(String reportId) {
        Bundle bundle = new Bundle();
        bundle.putInt(FROM_WHO_ARGS, FROM_REPORT_LIST);
        bundle.putString(REPORT_ID_ARGS, reportId);
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so firstIntoJudge can read the origin after the view is created.
        mBundle = getArguments();
        mReportsAndBeans = new ArrayList<>();
        mBeanInfos = new ArrayList<>();
        mReportAndEvents = new ArrayList<>();
        MyLog.i(TAG, "onCreate: from Who:" + mBundle.getInt(FROM_WHO_ARGS));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with subscribe() in onCreateView so presenter work stops delivering results once
        // the fragment is gone.
        mPresenter.unSubscribe();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Vertical scrolling is turned off for this list, so it never scrolls by itself inside the
        // layout.
        reportBeansRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter wraps mReportAndEvents directly; showEvents and showNoEvents change that
        // list and then notify.
        reportEventAdapter = new ReportEventAdapter(mReportAndEvents);
        reportEventsRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        reportEventsRecycleView.setAdapter(reportEventAdapter);
        // Starts the load chain; toolbar handlers and the settings jump are set up after it.
        mPresenter.subscribe();
        // Right icon 1 opens settings and right icon 2 opens the share dialog; both are hidden for
        // shared reports in showReport.
        simpleToolbar.setRightIcon1ClickListener(v -> mPresenter.toSettingPage(ReportFragment.this));
        simpleToolbar.setRightIcon2ClickListener(v -> popQrCode());
        simpleToolbar.setLeftIconClickListener(v -> _mActivity.finish());
        // Runs after subscribe(), so a report opened from the roast screen jumps to settings while
        // its data loads.
        firstIntoJudge();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void firstIntoJudge() {
        if (mBundle == null) {
            return;
        }
        if (mBundle.getInt(FROM_WHO_ARGS) == FROM_ROAST_ACTIVITY) {
            mPresenter.toSettingPage(this);
        }
    }

    @Override
    public void showNoReport() {
        ToastUtil.showToast(getContext(), "没有报告");
    }

    @Override
    public void showReport(CurveReport report) {
        MyLog.i(TAG, "onShowReport: " + report);
        // Presenter callbacks may arrive after detach; returning here keeps views and resources
        // from being touched.
        if (!isAdded()) {
            return;
        }
        mReport = report;
        simpleToolbar.setTitle(report.getReportName());
        // A non-null shared name hides the settings and share icons, so a shared report offers
        // neither action.
        if (report.getSharedName() != null) {
            simpleToolbar.getMyRightIcon1().setVisibility(View.GONE);
            simpleToolbar.getMyRightIcon2().setVisibility(View.GONE);
        }
        showDetails(report);
    }

    /**
     * 获得曲线数据
     *
     * @param entrys 0-3.温度曲线  4.温度RoR
     */
    @Override
    public void showCurveData(List<Entry>[] entrys) {
        if (!isAdded()) {
            return;
        }
        List<Entry> temp1Values = entrys[0];
        List<Entry> temp2Values = entrys[1];
        List<Entry> temp3Values = entrys[2];
        List<Entry> temp4Values = entrys[3];
        List<Entry> tempRORVal = entrys[4];
        // The bottom table is built before the empty-curve check below, so getBottomTemps runs
        // even when nothing will be drawn and then returns an empty table.
        List<MyBottomTempItem> bottomTemps = getBottomTemps(entrys);
        showBottomTemps(bottomTemps);
        if (temp1Values.size() == 0) {
            return;
        }
        // The X range comes from the last bean-temperature entry: at least 10, otherwise two past
        // the end. A last X of 7.5 gives 10; a last X of 14 gives 16.
        float endTime = temp1Values.get(temp1Values.size() - 1).getX();
        float Xmax;
        if (endTime < 10)
            Xmax = 10;
        else
            Xmax = endTime + 2;
        mLineChart.setDrawBorders(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setDrawGridBackground(false);

        Description description = mLineChart.getDescription();
        description.setText("(min)");
        description.setTextSize(7f);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMaximum(Xmax);
        // Writes the axis limits into RoastingActivity's static fields, so these values are shared
        // with that screen and overwritten each time a report is drawn. In Celsius the left limit
        // is the configured value and the RoR limit is 30; otherwise both are converted.
        if (Setting.getInstance().getTempUnit().equals(SettingTempUnit.C.getDescription())) {
            RoastingActivity.Y_MAX_LEFt = Setting.getInstance().getTempY();
            RoastingActivity.Y_MAX_RIGHT = 30;
            setBottomTempUnit(true);
        } else {
            RoastingActivity.Y_MAX_LEFt = AppUtils.tempCtoF(Setting.getInstance().getTempY());
            RoastingActivity.Y_MAX_RIGHT = AppUtils.rorCtoF(30);
            setBottomTempUnit(false);
        }
        // The left axis holds the four temperature curves and the right axis holds RoR.
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMaximum(RoastingActivity.Y_MAX_LEFt);
        leftAxis.setAxisMinimum(24.1f);
        leftAxis.setGranularity(0.1f);
        leftAxis.setDrawZeroLine(true);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMaximum(RoastingActivity.Y_MAX_RIGHT);
        rightAxis.setAxisMinimum(2.41f);

        // Each set gets its own colour and draws a smooth line without point circles or value
        // labels, so the chart shows only curves.
        LineDataSet set1 = new LineDataSet(temp1Values, "豆温");
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setColor(getResources().getColor(R.color.led_ocean_blue));
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setLineWidth(1f);
        set1.setDrawIcons(true);

        LineDataSet set2 = new LineDataSet(temp2Values, "入风温");
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set2.setColor(getResources().getColor(R.color.led_green));
        set2.setDrawCircles(false);
        set2.setDrawValues(false);
        set2.setLineWidth(1f);

        LineDataSet set3 = new LineDataSet(temp3Values, "出风温");
        set3.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set3.setColor(getResources().getColor(R.color.led_sky_blue));
        set3.setDrawCircles(false);
        set3.setDrawValues(false);
        set3.setLineWidth(1f);

        LineDataSet set4 = new LineDataSet(temp4Values, "环境温");
        set4.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set4.setColor(getResources().getColor(R.color.led_yellow));
        set4.setDrawCircles(false);
        set4.setDrawValues(false);
        set4.setLineWidth(1f);

        // Bound to the right axis so RoR uses its own smaller scale, not the temperature scale.
        LineDataSet rorSet = new LineDataSet(tempRORVal, "豆温ROR");
        rorSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        rorSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        rorSet.setColor(getResources().getColor(R.color.led_red));
        rorSet.setDrawValues(false);
        rorSet.setLineWidth(1f);
        rorSet.setHighlightEnabled(false);

        // The set order follows the entrys indexes 0 to 4. Highlighting is turned off for the
        // whole data object.
        LineData data = new LineData(set1, set2, set3, set4, rorSet);
        data.setHighlightEnabled(false);
        mLineChart.setData(data);

        Legend legend = mLineChart.getLegend();
        // With the legend hidden, the series are told apart only by colour.
        legend.setEnabled(false);
        mLineChart.invalidate();
    }

    private void showBottomTemps(List<MyBottomTempItem> bottomTemps) {
        // A new non-scrolling layout manager and a new adapter are installed on each call, so the
        // table is rebuilt from bottomTemps and not updated in place.
        bottomRecycle.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mBottomAdapter = new BottomAdapter(bottomTemps);
        mBottomAdapter.bindToRecyclerView(bottomRecycle);
    }

    /**
     * Fills the five table headers from format strings with the current unit description; the RoR
     * header gets the same temperature unit.
     */
    private void setBottomTempUnit(boolean isC) {
        String s;
        if (isC) {
            s = SettingTempUnit.C.getDescription();
        } else {
            s = SettingTempUnit.F.getDescription();
        }
        tvBeanTemp.setText(String.format(
                getString(R.string.report_bottom_beanTemp),
                s));
        tvInWind.setText(String.format(
                getString(R.string.report_bottom_inWindTemp),
                s));
        tvOutWind.setText(String.format(
                getString(R.string.report_bottom_outWindTemp),
                s));
        tvEnviron.setText(String.format(
                getString(R.string.report_bottom_environTemp),
                s));
        tvRor.setText(String.format(
                getString(R.string.report_bottom_Ror),
                s));
    }

    /**
     * 将报告的信息呈现到界面上
     * 目前有设备 设备名称  时间  烤焙人  烤焙效果（颜色）
     */
    private void showDetails(CurveReport report) {
        // Stays empty when parsing fails, so both date fields are then shown blank.
        String date = "";
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Parses the stored full timestamp and keeps only the year-month-day part for display.
        try {
            date = format2.format(format1.parse(report.getReportTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        reportBakeTime.setText(date);
        reportReportFormData.setText(date);
        reportDeviceName.setText(report.getDeviceName());
        reportAgtron.setColor(report.getBakeLight());
        reportReportFormBaker.setText(report.getBakerName());
        reportReportFormDeviceName.setText(report.getDeviceName());
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            MyLog.i(TAG, "显示loading等待");
        } else {
            MyLog.i(TAG, "显示loading结束");
        }
    }

    /**
     * 获得当前关联的烘焙豆
     *
     * @param reportsAndBeans 报告与烘焙豆的关系
     */
    @Override
    public void showBeansInReport(List<ReportsAndBeans> reportsAndBeans) {
        MyLog.i(TAG, "获得关联豆子的个数：" + reportsAndBeans.size());
        // The size is logged before the isAdded check, so a null list would fail even for a
        // detached fragment.
        if (!isAdded()) {
            return;
        }
        // Refills the shared list in place for ExpendRecycleAdapter, then asks for bean details,
        // whose result arrives in showBeansInfoList.
        mReportsAndBeans.clear();
        mReportsAndBeans.addAll(reportsAndBeans);
        showBeansTopNames();
        // Passes the callback's own list; mReportsAndBeans now holds the same items.
        mPresenter.getBeansInfoList(reportsAndBeans);
    }

    @Override
    public void showBeansInfoList(List<BeanInfo> beanInfos) {
        MyLog.i(TAG, "获得豆种详细信息个数：" + beanInfos.size());
        if (!isAdded()) {
            return;
        }
        // Cleared and refilled in place because ExpendRecycleAdapter holds this exact list
        // instance.
        mBeanInfos.clear();
        mBeanInfos.addAll(beanInfos);
        // On later calls the existing adapter is told the new bean-info count, not recreated.
        if (BeansAdapter == null) {     //第一次初始化Adapter
            BeansAdapter = new ExpendRecycleAdapter(mReportsAndBeans, mBeanInfos);
            reportBeansRecycleView.setAdapter(BeansAdapter);
        } else {
            BeansAdapter.myNotifyDataSetChanged(beanInfos.size());
        }
        // Events are requested only once bean details arrive, so event fields fill after the bean
        // section.
        mPresenter.getEventInfo();
    }

    /**
     * 烘焙豆原始重量，散热后重量，出水率的显示
     */
    private void showBeansTopNames() {
        StringBuilder NamesString = new StringBuilder();
        // Reads mReport, so showReport must have run before showBeansInReport calls this.
        float topBakedBeanWeight = mReport.getBakedBeanWeight();    //报告中烘焙后的烘焙豆总重量
        float rowBeansWeight = 0;
        // Builds the name list joined by "、" and sums the raw weights of all linked beans.
        for (ReportsAndBeans beans : mReportsAndBeans) {
            NamesString.append(beans.getBeanName());    //拼接豆名
            NamesString.append("、");
            rowBeansWeight += beans.getBeanWightKg();   //豆重量相加得到原始烘焙豆重
        }
        // Removes the separator after the last name, leaving only separators between names.
        NamesString.deleteCharAt(NamesString.lastIndexOf("、"));    //删除末尾的顿号
        reportBeansTopNames.setText(NamesString.toString());    //显示烘焙使用的豆名
        DecimalFormat decimalFormat_2 = new DecimalFormat("#0.0");
        DecimalFormat decimalFormat_p = new DecimalFormat("#0.0%");
        // Weights are formatted with one decimal after AppUtils.getWeight, followed by the
        // configured weight unit.
        String rowBeansWeightString = decimalFormat_2.format(AppUtils.getWeight(rowBeansWeight)) + Setting.getInstance().getWeightUnit();
        reportBeansTopRowBeansWeight.setText(rowBeansWeightString);  //显示原始烘焙豆重量
        String topBakedBeanWeightString = decimalFormat_2.format(AppUtils.getWeight(topBakedBeanWeight)) + Setting.getInstance().getWeightUnit();
        reportBeansTopBakedBeansWeight.setText(topBakedBeanWeightString);
        // Water-loss rate is weight lost divided by raw weight: raw 1.0 and roasted 0.85 give
        // 0.15, shown as "15.0%".
        double outWaterRate = (rowBeansWeight - topBakedBeanWeight) / rowBeansWeight;
        reportBeansTopOutWaterRate.setText(decimalFormat_p.format(outWaterRate));

        // The same rate and weights also go into the report form section.
        reportReportOutWaterRate.setText(decimalFormat_p.format(outWaterRate));
        reportReportFormStartWeight.setText(rowBeansWeightString + "/" + topBakedBeanWeightString);
    }

    /**
     * 没有关联豆时只记录日志
     */
    @Override
    public void showNoBeans() {
        MyLog.i(TAG, "没有关联的豆子");
    }

    /**
     * 显示事件信息
     *
     * @param events 事件列表
     */
    @Override
    public void showEvents(List<ReportAndEvent> events) {
        // Replaces the event list in place, refreshes the adapter, then recomputes every
        // event-based form field.
        if (!isAdded()) {
            return;
        }
        mReportAndEvents.clear();
        mReportAndEvents.addAll(events);
        reportEventAdapter.notifyDataSetChanged();
        showEventRelatedUI();
    }

    /**
     * 当前没有事件时显示的报告
     */
    @Override
    public void showNoEvents() {
        // Clearing the list and rerunning showEventRelatedUI blanks every event-based field left
        // from an earlier load.
        if (!isAdded()) {
            return;
        }
        ToastUtil.showToast(getContext(), "没有添加事件！");
        // The toast is shown before the fields are cleared; both happen on every call.
        mReportAndEvents.clear();
        reportEventAdapter.notifyDataSetChanged();
        showEventRelatedUI();
    }

    /**
     * 将事件类型对应的信息显示在界面上
     */
    private void showEventRelatedUI() {
        // Resetting first keeps events from an earlier list from lingering in the slots.
        clearEvent();
        // Each event is matched by id against the known event types; ids matching none are
        // ignored. If an id occurs more than once, the last one in list order fills the slot.
        for (ReportAndEvent reportAndEvent : mReportAndEvents) {
            MyLog.i(TAG, "event: " + reportAndEvent);
            if (reportAndEvent.getEventId().equals(BaseEventSEnum.START_BACKING.getUuid())) {
                startEvent = reportAndEvent;
            } else if (reportAndEvent.getEventId().equals(BaseEventSEnum.BACK_TEMP.getUuid())) {
                backTempEvent = reportAndEvent;
            } else if (reportAndEvent.getEventId().equals(BaseEventSEnum.OUT_WATER.getUuid())) {
                outWaterEvent = reportAndEvent;
            } else if (reportAndEvent.getEventId().equals(BaseEventSEnum.FIRST_BOOM_START.getUuid())) {
                startFirstBoomEvent = reportAndEvent;
            } else if (reportAndEvent.getEventId().equals(BaseEventSEnum.FIRST_BOOM_END.getUuid())) {
                endFirstBoomEvent = reportAndEvent;         //结束事件不显示只记录
            } else if (reportAndEvent.getEventId().equals(BaseEventSEnum.STOP_BACKING.getUuid())) {
                endEvent = reportAndEvent;
            }
        }
        // Stays 0 unless both start and stop exist; the development rate below is computed only in
        // that case, so it never divides by this 0.
        int bakeTime = 0;
        //***************烘焙时间************************
        if (startEvent != null && endEvent != null) {               //事件中有开始和停止两个事件的情况下正常显示
            // Bake time is stop time minus start time, and the start and end bean temperatures are
            // shown through getShowTemp.
            bakeTime = endEvent.getEventHappenTime() -
                    startEvent.getEventHappenTime();
            reportReportFormBakeTime.setText(integerTimeToString(bakeTime));
            reportReportFormStartTemp.setText(getShowTemp(startEvent.getEventBeanTemp()));
            reportReportFormEndTemp.setText(getShowTemp(endEvent.getEventBeanTemp()));
        } else {
            reportReportFormBakeTime.setText("");
            reportReportFormStartTemp.setText("");
            reportReportFormEndTemp.setText("");
        }

        //******************回温点*************************
        if (backTempEvent != null) {
            // The turning-point field shows time and temperature joined by "/", using the event's
            // own time, not a span from start.
            String timeString = integerTimeToString(backTempEvent.getEventHappenTime());
            String showTemp = getShowTemp(backTempEvent.getEventBeanTemp());
            reportReportFormBackTemp.setText(timeString + "/" + showTemp);
        } else {
            reportReportFormBackTemp.setText("");
        }

        //********************一爆相关********************
        if (startFirstBoomEvent != null) {
            // The first-crack field is filled whenever that event exists; development fields also
            // need start and stop.
            String timeString = integerTimeToString(startFirstBoomEvent.getEventHappenTime());
            String showTemp = getShowTemp(startFirstBoomEvent.getEventBeanTemp());
            reportReportFormFirstBoom.setText(timeString + "/" + showTemp);
            // Development time and rate need start and stop as well. If they are missing, the
            // fields are cleared.
            if (startEvent != null && endEvent != null) {
                // devTime is the span from first crack to stop, and the rate divides it by the
                // bake time. With start 0, first crack 480 and stop 600:
                // devTime 120, rate 0.2, shown as "20.0%".
                int devTime = endEvent.getEventHappenTime() - startFirstBoomEvent.getEventHappenTime();
                String integerTimeToString = integerTimeToString(devTime);
                reprotReportFormDevTime.setText(integerTimeToString);
                // The float cast makes this a fractional ratio and not integer division.
                float rate = (float) devTime / bakeTime;
                DecimalFormat decimalFormat_p = new DecimalFormat("#0.0%");
                reportReportFormDevRate.setText(decimalFormat_p.format(rate));
            } else {
                reprotReportFormDevTime.setText("");
                reportReportFormDevRate.setText("");
            }
        } else {
            reportReportFormFirstBoom.setText("");
            reprotReportFormDevTime.setText("");
            reportReportFormDevRate.setText("");
        }

        //**********************出水相关***********************
        if (backTempEvent != null && outWaterEvent != null) {
            // The span can be negative when the events are out of order; its magnitude is
            // formatted and a "-" is written in front.
            int outWaterTime = outWaterEvent.getEventHappenTime() - backTempEvent.getEventHappenTime();
            if (outWaterTime < 0) {
                reportAtrOutWaterTime.setText("-" + integerTimeToString(-outWaterTime));
            } else {
                reportAtrOutWaterTime.setText(integerTimeToString(outWaterTime));
            }
            // Rise rate is the temperature change times 60 divided by the absolute span. A rise
            // from 150 to 160 over 120 gives 10 * 60 / 120 = 5.0. A negative result is shown as
            // "-" plus its magnitude.
            float showTemp = (outWaterEvent.getEventBeanTemp() - backTempEvent.getEventBeanTemp()) * 60 / Math.abs(outWaterTime);
            if (showTemp < 0) {
                reportAtrOutWater.setText("-" + getShowTempDev(-showTemp));
            } else {
                reportAtrOutWater.setText(getShowTempDev(showTemp));
            }

        } else {
            reportAtrOutWaterTime.setText("");
            reportAtrOutWater.setText("");
        }

        //***********************一爆后升温**************************
        if (startFirstBoomEvent != null && endEvent != null) {
            // Same span-and-rate scheme from first crack to stop: temperatures 196 and 206 over
            // 150 give 10 * 60 / 150 = 4.0.
            int firstBoomRiseTime = endEvent.getEventHappenTime() - startFirstBoomEvent.getEventHappenTime();
            if (firstBoomRiseTime < 0) {
                remportForm3TimeRise.setText("-" + integerTimeToString(-firstBoomRiseTime));
            } else {
                remportForm3TimeRise.setText(integerTimeToString(firstBoomRiseTime));
            }
            float showTemp = (endEvent.getEventBeanTemp() - startFirstBoomEvent.getEventBeanTemp()) * 60 / Math.abs(firstBoomRiseTime);
            if (showTemp < 0) {
                remportForm3TempRise.setText("-" + getShowTempDev(-showTemp));
            } else {
                remportForm3TempRise.setText(getShowTempDev(showTemp));
            }
        } else {
            remportForm3TempRise.setText("");
            remportForm3TimeRise.setText("");
        }
        //***********************一爆前升温**********************
        if (outWaterEvent != null && startFirstBoomEvent != null) {
            // Same scheme from water-loss point to first crack, with the sign handled as above.
            int firstBoomRiseTime = startFirstBoomEvent.getEventHappenTime() - outWaterEvent.getEventHappenTime();
            if (firstBoomRiseTime < 0) {
                reportAtrFirstBoomTime.setText("-" + integerTimeToString(-firstBoomRiseTime));
            } else {
                reportAtrFirstBoomTime.setText(integerTimeToString(firstBoomRiseTime));
            }
            // Uses the absolute span, so the sign of the result comes only from the temperature
            // change.
            float showTemp = (startFirstBoomEvent.getEventBeanTemp() - outWaterEvent.getEventBeanTemp()) * 60 / Math.abs(firstBoomRiseTime);
            if (showTemp < 0) {
                reportAtrFirstBoom.setText("-" + getShowTempDev(-showTemp));
            } else {
                reportAtrFirstBoom.setText(getShowTempDev(showTemp));
            }
        } else {
            reportAtrFirstBoomTime.setText("");
            reportAtrFirstBoom.setText("");
        }
    }

    /**
     * 显示温度加上自己的设置的单位
     *
     * @param temp 待显示的温度
     * @return 带单位显示的温度
     */
    public static String getShowTemp(float temp) {
        // The input is taken as Celsius; in any other unit setting it is converted with tempCtoF
        // before formatting to one decimal plus the unit text.
        String usingTempUnit = Setting.getInstance().getTempUnit();
        String showTemp;
        DecimalFormat decimalFormat_2 = new DecimalFormat("#0.0");
        if (usingTempUnit.equals(SettingTempUnit.C.getDescription())) {
            showTemp = decimalFormat_2.format(temp) + SettingTempUnit.C.getDescription();
        } else {
            // For example 200 becomes tempCtoF(200), formatted like "#0.0" and followed by the F
            // description.
            showTemp = decimalFormat_2.format(tempCtoF(temp)) + SettingTempUnit.F.getDescription();
        }
        return showTemp;
    }

    /**
     * 显示温度变化
     *
     * @param temp 待显示的温度
     * @return 带单位显示的温度
     */
    public static String getShowTempDev(float temp) {
        // Formats a temperature change, not an absolute temperature.
        String usingTempUnit = Setting.getInstance().getTempUnit();
        String showTemp;
        DecimalFormat decimalFormat_2 = new DecimalFormat("#0.0");
        if (usingTempUnit.equals(SettingTempUnit.C.getDescription())) {
            showTemp = decimalFormat_2.format(temp) + SettingTempUnit.C.getDescription();
        } else {
            // A change converts to Fahrenheit by the 1.8 factor alone, with no offset, so a 5.0
            // Celsius rise shows as 9.0 in F.
            showTemp = decimalFormat_2.format(temp * 1.8f) + SettingTempUnit.F.getDescription();
        }
        return showTemp;
    }

    /**
     * Called at the start of every showEventRelatedUI pass so each slot reflects only the current
     * list.
     */
    private void clearEvent() {
        startEvent = null;
        endEvent = null;
        startFirstBoomEvent = null;
        endFirstBoomEvent = null;
        backTempEvent = null;
        outWaterEvent = null;
    }

    @Override
    public boolean isActive() {
        // Tells the presenter whether results can still be delivered to this view.
        return isAdded();
    }

    @Override
    public void setPresenter(ReportContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick(R.id.report_curve_find_more_layout)
    public void toReportPreview() {
        // Bound by ButterKnife; taps before showReport has set a report do nothing.
        if (mReport == null) {
            return;
        }
        // The preview screen gets only the report id, not the loaded data.
        startActivity(ChartPreviewActivity.newIntent(getActivity(), mReport.getReportId()));

    }

    private void popQrCode() {
        if (mReport != null) {
            ShareReportDialog fragment = ShareReportDialog.newInstance(mReport.getReportId());
            // Made non-cancelable so it closes only through its own controls; with no fragment
            // manager the dialog is not shown.
            fragment.setCancelable(false);
            if (getFragmentManager() == null) {
                return;
            }
            fragment.show(getFragmentManager(), "dialog");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    /**
     * 将数据包装成需要的样子
     *
     * @return 返回的数据类型
     */
    private List<MyBottomTempItem> getBottomTemps(List<Entry>[] entrys) {
        // Builds the rows of the bottom table: the first sample, then every 30th sample of the
        // bean-temperature list.
        List<MyBottomTempItem> list = new LinkedList<>();
        List<Entry> temp1Values = entrys[0];
        List<Entry> temp2Values = entrys[1];
        List<Entry> temp3Values = entrys[2];
        List<Entry> temp4Values = entrys[3];
        List<Entry> tempRORVal = entrys[4];
        // The bean-temperature list sets the row count; the other lists are read at the same
        // indexes.
        int t1Size = temp1Values.size();
        if (t1Size == 0) {
            return list;
        }
        // The first row uses index 0 with RoR fixed at 0.
        float t1 = temp1Values.get(0).getY();
        float t2 = temp2Values.get(0).getY();
        float t3 = temp3Values.get(0).getY();
        float t4 = temp4Values.get(0).getY();
        float t5 = 0;
        MyBottomTempItem bottomTempItem = new MyBottomTempItem(0,
                t1, t2, t3, t4, t5);
        list.add(bottomTempItem);
        // Under 30 samples only the first row is produced. With 95 samples the rows come from
        // indexes 0, 30, 60 and 90.
        if (t1Size < 30) {
            return list;
        }
        int ror15 = Setting.getInstance().getTempRORCount();
        // The first argument of each row is the sample index i, not a time.
        for (int i = 30; i < t1Size; i += 30) {
            try {
                // The RoR list has one entry per temperature sample, so row i reads RoR index i.
                t5 = tempRORVal.get(i).getY();
                t1 = temp1Values.get(i).getY();
                t2 = temp2Values.get(i).getY();
                t3 = temp3Values.get(i).getY();
                t4 = temp4Values.get(i).getY();
                bottomTempItem = new MyBottomTempItem(i,
                        t1, t2, t3, t4, t5);
                list.add(bottomTempItem);
            } catch (Exception e) {
                // A list shorter than the bean-temperature list throws here; that row is logged
                // and skipped, and the loop goes on.
                e.printStackTrace();
            }
        }
        return list;
    }
}
