/*
 * Shows a cup test's linked roast curve report: the beans used, a weight summary and a five-line
 * temperature chart. At creation it reads the test id and edit flag from its arguments and asks
 * ViewPagerFragment for the page mode. Depending on that mode it either shows the report layout or
 * shows the empty layout and opens the report chooser. The rest arrives through the
 * SecondContract.View callbacks. onShowReport stores the report, showBeansInReport fills the bean
 * list and summary and then asks for bean details, which come back in showBeansInfoList, and
 * showCurveData draws the chart.
 */
package com.evledex.mycoffee.main.cupTest.SecondPage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Enum.SettingTempUnit;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.main.ChartPreviewActivity;
import com.evledex.mycoffee.main.backing.ExpendRecycleAdapter;
import com.evledex.mycoffee.main.backing.rosting.RoastingActivity;
import com.evledex.mycoffee.main.chart.ChartFragment;
import com.evledex.mycoffee.main.chart.ChartPresenter;
import com.evledex.mycoffee.main.cupTest.ViewPagerFragment;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CupTestSecondFragment extends BaseBackFragment implements SecondContract.View {
    private static final String TAG = "CupTestLog";
    @BindView(R.id.report_beans_top_beans_name)
    TextView reportBeansTopBeansName;
    @BindView(R.id.report_beans_top_row_beans_weight)
    TextView reportBeansTopRowBeansWeight;
    @BindView(R.id.report_beans_top_baked_beans_weight)
    TextView reportBeansTopBakedBeansWeight;
    @BindView(R.id.report_beans_top_out_water_rate)
    TextView reportBeansTopOutWaterRate;
    @BindView(R.id.report_beans_recycle_view)
    RecyclerView reportBeansRecycleView;
    @BindView(R.id.report_chart)
    LineChart mLineChart;
    @BindView(R.id.report_curve_find_more_label)
    TextView reportCurveFindMoreLabel;
    @BindView(R.id.report_curve_find_more_layout)
    ConstraintLayout reportCurveFindMoreLayout;
    @BindView(R.id.cup_test_report_layout)
    ScrollView cupTestReportLayout;
    @BindView(R.id.go_to_report_choose_bt)
    Button goToReportChooseBt;
    @BindView(R.id.cup_test_no_report_layout)
    ConstraintLayout cupTestNoReportLayout;
    @BindView(R.id.cup_test_chang_report_bt)
    Button changeReportButton;

    /**
     * Edit flag and optional test id, read from the arguments in onCreate; together they decide
     * the page mode in doNext.
     */
    private boolean isEdit;
    @Nullable
    private String cupTestId;

    private SecondContract.Presenter mPresent;
    private List<ReportsAndBeans> mReportsAndBeans;
    private List<BeanInfo> mBeanInfos;
    private ExpendRecycleAdapter BeansAdapter;
    private BeanDataManger manger;
    /**
     * Page mode computed once in doNext and read again by onShowReport and showNoReport to decide
     * which buttons stay visible; it is null when findType returns null.
     */
    private ViewPagerFragment.CupTestType currentType;
    /**
     * Report stored by onShowReport; showBeansTopNames reads its baked weight and toReportPreview
     * its id, so both rely on it being set first.
     */
    private CurveReport mReport;

    /**
     * The argument keys must match the ones read in onCreate; a null id is stored as it is.
     */
    public static CupTestSecondFragment newInstance(@Nullable String cupTestId, boolean edit) {
        Bundle args = new Bundle();
        args.putString("com.evledex.cuptest.cuptest_uuid", cupTestId);
        args.putBoolean("com.evledex.cuptest.edite_arge", edit);
        CupTestSecondFragment fragment = new CupTestSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isEdit = bundle.getBoolean("com.evledex.cuptest.edite_arge");
            cupTestId = bundle.getString("com.evledex.cuptest.cuptest_uuid");
        }
        // Fetched here, before onCreateView runs, so chooseReport can pass it to the
        // ChartPresenter.
        manger = DataGetter.provideBeanDataManger(getContext());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cup_test_second_fragment, container, false);
        // Binding comes first because initRecycleView and doNext both touch the bound views; the
        // returned Unbinder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this, rootView);
        initRecycleView();
        doNext();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.i(TAG, "onResume: ");
    }

    private void initRecycleView() {
        // Both lists are created once and later cleared and refilled in place, so the instances
        // passed to the adapter constructor stay the ones being updated.
        mReportsAndBeans = new ArrayList<>();
        mBeanInfos = new ArrayList<>();
        BeansAdapter = new ExpendRecycleAdapter(mReportsAndBeans, mBeanInfos);
        reportBeansRecycleView.setLayoutManager(  // 设置recycleView不滚动
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
        reportBeansRecycleView.setAdapter(BeansAdapter);
    }

    private void doNext() {
        // SHOW_OLD shows the report with no change button, EDIT_OLD shows it with one, and ADD_NEW
        // shows the empty layout and opens the chooser at once. A null mode leaves both layouts as
        // they were inflated.
        currentType = ViewPagerFragment.findType(isEdit, cupTestId);
        if (currentType == null) return;
        switch (currentType) {
            case SHOW_OLD:
                showReportUI();
                changeReportButton.setVisibility(View.GONE);
                break;
            case EDIT_OLD:
                showReportUI();
                changeReportButton.setVisibility(View.VISIBLE);
                break;
            case ADD_NEW:
                showNoReportUI();
                chooseReport();
                break;
            default:
                break;
        }
    }

    /**
     * Both the empty-page button and the change button lead to the same chooser.
     */
    @OnClick({R.id.go_to_report_choose_bt, R.id.cup_test_chang_report_bt})
    public void goToChooseReport() {
        chooseReport();
    }

    /**
     * 显示报告页
     */
    private void showReportUI() {
        cupTestNoReportLayout.setVisibility(View.GONE);
        cupTestReportLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示没有报告页
     */
    private void showNoReportUI() {
        cupTestNoReportLayout.setVisibility(View.VISIBLE);
        cupTestReportLayout.setVisibility(View.GONE);
    }

    /**
     * 去选择曲线报告页面
     */
    private void chooseReport() {
        // The chart page is started from the parent ViewPagerFragment and targets it with request
        // code 1, so the chosen report goes back to the parent rather than to this fragment. The
        // ChartPresenter is not kept; constructing it with the fragment and data manager is the
        // only wiring done here.
        ViewPagerFragment parentFragment = (ViewPagerFragment) getParentFragment();
        ChartFragment fragment = ChartFragment.newInstance(3);
        new ChartPresenter(fragment, manger);
        fragment.setTargetFragment(parentFragment, 1);
        parentFragment.start(fragment);
    }


    @Override
    public void setPresenter(SecondContract.Presenter presenter) {
        mPresent = presenter;
    }

    /**
     * Entry point for loading a test's report; setPresenter must have been called first, since
     * mPresent is used without a check.
     */
    public void onCupTestLoadGetReport(@Nullable String cupTestId) {
        mPresent.showReport(cupTestId);
    }

    @Override
    public void onShowReport(CurveReport report) {
        MyLog.i(TAG, "获取报告: " + report);
        if(!isAdded()){
            //当前Fragme没有被添加到Activity,直接返回
            return;
        }
        showReportUI();
        // Repeats the mode rule from doNext because a report can arrive after the empty layout was
        // shown.
        if (currentType == ViewPagerFragment.CupTestType.SHOW_OLD) {
            changeReportButton.setVisibility(View.GONE);
        } else {
            changeReportButton.setVisibility(View.VISIBLE);
        }
        mReport = report;
    }

    @Override
    public void showBeansInReport(List<ReportsAndBeans> reportsAndBeans) {
        if(!isAdded()){
            //当前Fragme没有被添加到Activity,直接返回
            return;
        }
        MyLog.i(TAG, "获得关联豆子的个数：" + reportsAndBeans.size());
        // Must follow onShowReport, because showBeansTopNames reads mReport; bean details are
        // requested only after the list and summary have been updated.
        mReportsAndBeans.clear();
        mReportsAndBeans.addAll(reportsAndBeans);
        BeansAdapter.myNotifyDataSetChanged(reportsAndBeans.size());
        showBeansTopNames();//更新顶部显示
        mPresent.getBeansInfoList(reportsAndBeans);
    }

    /**
     * Builds the summary row from the linked beans: the names joined by 、, the summed raw weight,
     * the report's baked weight and the ratio of the two.
     */
    private void showBeansTopNames() {
        StringBuilder name = new StringBuilder();
        float bakedBeanWeight = mReport.getBakedBeanWeight();
        float rowBeanWeight = 0;
        for (ReportsAndBeans t : mReportsAndBeans) {
            name.append(t.getBeanName()).append("、");
            rowBeanWeight += t.getBeanWightKg();
        }
        //去掉末尾的分隔符
        int separatorIndex = name.lastIndexOf("、");
        // With beans A and B the builder holds "A、B、", and the last separator is removed to leave
        // "A、B"; with no beans the index is -1 and nothing is removed.
        if (separatorIndex >= 0) {
            name.deleteCharAt(separatorIndex);
        }
        reportBeansTopBeansName.setText(name.toString());
        // Weights get one decimal place and at least one integer digit, so 2 shows as "2.0" and
        // 0.5 as "0.5"; the rate format multiplies by 100 and adds a percent sign.
        DecimalFormat format = new DecimalFormat("#0.0");
        DecimalFormat formatRate = new DecimalFormat("#0.0%");

        //生豆量
        String rowBeanWeight_T = format.format(rowBeanWeight) + Setting.getInstance().getWeightUnit();
        reportBeansTopRowBeansWeight.setText(rowBeanWeight_T);

        //产豆量
        String bakedBeanWeight_T = format.format(bakedBeanWeight) + Setting.getInstance().getWeightUnit();
        reportBeansTopBakedBeansWeight.setText(bakedBeanWeight_T);

        //出水率
        float rate = rowBeanWeight == 0 ? 0 : bakedBeanWeight / rowBeanWeight;
        reportBeansTopOutWaterRate.setText(formatRate.format(rate));
    }

    @Override
    public void showBeansInfoList(List<BeanInfo> beanInfos) {
        MyLog.i(TAG, "获得豆种详细信息个数：" + beanInfos.size());
        // Refills the second list in place and notifies the adapter with the detail count.
        mBeanInfos.clear();
        mBeanInfos.addAll(beanInfos);
        BeansAdapter.myNotifyDataSetChanged(beanInfos.size());
    }

    @Override
    public void showCurveData(List<Entry>[] datas) {
        if(!isAdded()){
            //当前Fragme没有被添加到Activity,直接返回
            return;
        }
        // The array needs at least five series, in the order the labels below give them: bean,
        // inlet air, outlet air, ambient and bean ROR.
        List<Entry> timeTemp = datas[0];
        List<Entry> powTemp = datas[1];
        List<Entry> itempTemp = datas[2];
        List<Entry> otemp = datas[3];
        List<Entry> bodyTemp = datas[4];
        // Without bean points there is no last x to size the axis from, so the chart is left
        // untouched.
        if (timeTemp.size() == 0) return;
        float xMax = timeTemp.get(timeTemp.size() - 1).getX();
        // Keeps at least ten units of x and adds two past the last point, so a last x of 7.5 gives
        // 10 and a last x of 12 gives 14.
        float xMax_Show = xMax < 10 ? 10 : xMax + 2;
        /*
        //曲线部分
         */
        mLineChart.setDrawBorders(false);         //不显示边框
        mLineChart.setPinchZoom(false);            // 设置x轴和y轴能否同时缩放。默认是否
        mLineChart.setDrawGridBackground(false);//设置是否显示表格颜色
        //图表底部注解
        Description description = mLineChart.getDescription();
        description.setText("(min)");
        description.setTextSize(7);

        //对x轴进行配置
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴的显示位置
        xAxis.setDrawAxisLine(true);       //绘制轴线
        xAxis.setDrawGridLines(false);      // 不显示网格线
        xAxis.setAxisMaximum(xMax_Show);    //动态显示X轴最大值

        //对Y轴进行配置
        if (Setting.getInstance().getTempUnit().equals(SettingTempUnit.C.getDescription())) {
            RoastingActivity.Y_MAX_LEFt = Setting.getInstance().getTempY();
            RoastingActivity.Y_MAX_RIGHT = 30;
        } else {
            RoastingActivity.Y_MAX_LEFt = AppUtils.tempCtoF(Setting.getInstance().getTempY());
            RoastingActivity.Y_MAX_RIGHT = AppUtils.rorCtoF(30);
        }

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//显示在图形外侧
        leftAxis.setDrawAxisLine(false);    //不绘制Y轴线
        leftAxis.setAxisMaximum(RoastingActivity.Y_MAX_LEFt);     // 最大值
        leftAxis.setAxisMinimum(RoastingActivity.Y_MIN_LEFT);    // 最小值
        leftAxis.setGranularity(0.1f);   //设置间距
        leftAxis.setDrawZeroLine(true);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//显示在图形外侧
        rightAxis.setDrawAxisLine(false);   //不绘制Y轴线
        rightAxis.setDrawGridLines(false);        // 不显示网格线
        rightAxis.setAxisMaximum(RoastingActivity.Y_MAX_RIGHT);     // 最大值
        rightAxis.setAxisMinimum(RoastingActivity.Y_MIN_RIGHT); // 最小值

        /*
          图表显示曲线部分
         */
        LineDataSet bean_LineData = new LineDataSet(timeTemp, "豆温");
        bean_LineData.setMode(LineDataSet.Mode.CUBIC_BEZIER);// 三次曲线（贝塞尔曲线效果）
        bean_LineData.setColor(getResources().getColor(R.color.led_ocean_blue));
        bean_LineData.setDrawCircles(false);
        bean_LineData.setDrawValues(false);
        bean_LineData.setLineWidth(1f);
        bean_LineData.setDrawIcons(true);

        LineDataSet inlet_LineData = new LineDataSet(powTemp, "入风温");
        inlet_LineData.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        inlet_LineData.setColor(getResources().getColor(R.color.led_green));
        inlet_LineData.setDrawCircles(false);
        inlet_LineData.setDrawValues(false);
        inlet_LineData.setLineWidth(1f);

        LineDataSet outlet_LineData = new LineDataSet(itempTemp, "出风温");
        outlet_LineData.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        outlet_LineData.setColor(getResources().getColor(R.color.led_sky_blue));
        outlet_LineData.setDrawCircles(false);
        outlet_LineData.setDrawValues(false);
        outlet_LineData.setLineWidth(1f);

        LineDataSet envir_LineData = new LineDataSet(otemp, "环境温");
        envir_LineData.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        envir_LineData.setColor(getResources().getColor(R.color.led_yellow));
        envir_LineData.setDrawCircles(false);
        envir_LineData.setDrawValues(false);
        envir_LineData.setLineWidth(1f);

        // The only series bound to the right axis, so it is scaled by Y_MAX_RIGHT and Y_MIN_RIGHT;
        // the other four stay on the left axis by default.
        LineDataSet bean_ShakeData = new LineDataSet(bodyTemp, "豆温ROR");
        bean_ShakeData.setAxisDependency(YAxis.AxisDependency.RIGHT);
        bean_ShakeData.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        bean_ShakeData.setColor(getResources().getColor(R.color.led_red));
        bean_ShakeData.setDrawValues(false);
        bean_ShakeData.setLineWidth(1f);
        bean_ShakeData.setHighlightEnabled(false);

        /*
          设置图表数据
         */
        LineData lineData = new LineData(bean_LineData, inlet_LineData, outlet_LineData, envir_LineData, bean_ShakeData);
        // Highlighting and the legend are turned off, and invalidate redraws the chart with the
        // new data.
        lineData.setHighlightEnabled(false);
        mLineChart.setData(lineData);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.invalidate();
    }

    @Override
    public void showNoReport() {
        showNoReportUI();
        // In SHOW_OLD mode the empty page offers no chooser button; in other modes the button
        // keeps its current visibility.
        if (currentType == ViewPagerFragment.CupTestType.SHOW_OLD) {
            goToReportChooseBt.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.report_curve_find_more_layout)
    public void toReportPreview() {
        // Opens the full preview for the report stored by onShowReport.
        startActivity(ChartPreviewActivity.newIntent(getActivity(), mReport.getReportId()));
    }


}
