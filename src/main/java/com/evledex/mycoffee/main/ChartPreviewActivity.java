/*
 * Shows one saved roast report as a landscape line chart with five curves, then marks roast events
 * on it and fills in roast and development times. onCreate reads the report id, sets axis bounds
 * and unit labels from Setting, binds the views and starts showReport. That loads the report,
 * turns it into five entry lists through AppUtils.transTemps and, on the main thread, draws them
 * with showCurveData before getEventInfo loads the events. showEventRelatedUI tags the chart
 * entries and works out the times, so the chart must already hold data. The axis bounds are public
 * static fields written here, so they are shared by every instance.
 */
package com.evledex.mycoffee.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.Enum.SettingTempUnit;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.main.backing.view.MyMarkerView;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.Density;
import com.evledex.mycoffee.utils.MyLog;

import java.text.DecimalFormat;
import java.util.List;

public class ChartPreviewActivity extends BaseActivity {
    private static final String TAG = "ChartPreviewActivity";
    private TextView mTimeText;
    private ImageView mLeftPopBt, backTop;
    private ImageView mRightPopBt;
    LineChart mLineChart;
    private LinearLayout mRootView;

    /**
     * Written by initSettingUnit from the saved time setting; it is static, so another instance
     * can overwrite it.
     */
    public static float X_MAX;
    public static float Y_MIN_LEFT = 54.1f;     // 框架底层， 定死了就不变了。 逻辑底层。
    /**
     * Left-axis upper bound, set from the temperature setting and converted to Fahrenheit when
     * that unit is chosen; both initSettingUnit and showCurveData rewrite it.
     */
    public static float Y_MAX_LEFt;
    public static float Y_MIN_RIGHT = 5.41f;     // 框架底层， 定死了就不变了。 逻辑底层。
    public static float Y_MAX_RIGHT = 30f;     // 逻辑底层。
    private BeanDataManger manger;
    private String reportId;

    private ConstraintLayout beanTempLy, inWindTempLy, outWindTempLy, environTempLy, rorLy;
    private View vBeanLed, vInWindLed, vOutWindLed, vEnvironLed, vRorLed;
    private TextView tvDevelopTime, tvDevelopRate, tvBeanTemp, tvInWindTemp,
            tvOutWindTemp, tvEnvironTemp, tvBeanRor;
    private ReportAndEvent startEvent, endEvent, startFirstBoomEvent, endFirstBoomEvent, backTempEvent, outWaterEvent;
    private TextView leftYUnit, rightYUnit;
    private String tempUnit;

    /**
     * The extra key must match the one read back in onCreate, or reportId ends up null; the caller
     * still has to start the returned intent.
     */
    public static Intent newIntent(Context context, String reportId) {
        Intent intent = new Intent(context, ChartPreviewActivity.class);
        intent.putExtra("com.evledex.mycoffee.main.backing.report.reportFragment.reportId", reportId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_layout);
        mLineChart = findViewById(R.id.lineChart);
        mLineChart.setDrawBorders(false);
        mTimeText = findViewById(R.id.roasting_time);
        mLeftPopBt = findViewById(R.id.roasting_left_pop_bt);
        mLeftPopBt.setVisibility(View.INVISIBLE);
        mRootView = findViewById(R.id.roasting_root_view);
        mRightPopBt = findViewById(R.id.roasting_right_pop_bt);
        mRightPopBt.setVisibility(View.INVISIBLE);

        leftYUnit = findViewById(R.id.y_unit_left);
        rightYUnit = findViewById(R.id.y_unit_right);
        reportId = getIntent().getStringExtra("com.evledex.mycoffee.main.backing.report.reportFragment.reportId");

        // Runs after leftYUnit and rightYUnit are bound, since it writes the unit text into them.
        initSettingUnit();     // 初始化单位，在 文案、底层逻辑框架 两个层面

        initTopLayout();
        // manger must be set before showReport, because showReport and the later getEventInfo both
        // call it.
        manger = DataGetter.provideBeanDataManger(this);
        showReport();
    }


    /**
     * 横屏展示
     */

    @Override
    public void setOrientation() {
        // Android only accepts requestWindowFeature before the content view is set, so this hook
        // has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        // 去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Density.setOrientation(mActivity, "landscape");
    }

    private void initSettingUnit() {
        // Any value other than the Celsius description is treated as Fahrenheit in the branch
        // below.
        tempUnit = Setting.getInstance().getTempUnit();
        X_MAX = Setting.getInstance().getTimeX();

        // 视情况来定义最大值
        if (tempUnit.equals(SettingTempUnit.C.getDescription())) {
            Y_MAX_LEFt = Setting.getInstance().getTempY();
            Y_MAX_RIGHT = 30;
        } else {
            Y_MAX_LEFt = AppUtils.tempCtoF(Setting.getInstance().getTempY());
            Y_MAX_RIGHT = AppUtils.rorCtoF(30f);
        }
        MyLog.i(TAG, "ymax: " + Y_MAX_LEFt);

        // 修改表格单位， 内部根据用户设置自动转换
        String left = String.format(getString(R.string.roasting_Y_left_unit), tempUnit);
        leftYUnit.setText(left);
        String right = String.format(getString(R.string.roasting_Y_right_unit), tempUnit);
        rightYUnit.setText(right);
    }

    private void initTopLayout() {
        tvDevelopTime = findViewById(R.id.roasting_develop_time);
        tvDevelopRate = findViewById(R.id.roasting_develop_rate);
        tvBeanTemp = findViewById(R.id.roasting_bean_temp);
        tvInWindTemp = findViewById(R.id.roasting_in_wind_temp);
        tvOutWindTemp = findViewById(R.id.roasting_out_wind_temp);
        tvEnvironTemp = findViewById(R.id.roasting_environ_temp_temp);
        tvBeanRor = findViewById(R.id.roasting_ror_temp);

        // 绑定返回事件
        backTop = findViewById(R.id.roasting_top_back);
        // exit runs before finish so the chart is cleared and mLineChart becomes null, which makes
        // later load callbacks return early.
        backTop.setOnClickListener(view -> {
            exit();
            finish();
        });

        beanTempLy = findViewById(R.id.roasting_bean_temp_layout);
        inWindTempLy = findViewById(R.id.roasting_in_wind_layout);
        outWindTempLy = findViewById(R.id.roasting_out_wind_layout);
        environTempLy = findViewById(R.id.roasting_environ_temp_layout);
        rorLy = findViewById(R.id.roasting_ror_layout);

        vBeanLed = findViewById(R.id.roasting_bean_temp_led);
        vInWindLed = findViewById(R.id.roasting_in_wind_led);
        vOutWindLed = findViewById(R.id.roasting_out_wind_led);
        vEnvironLed = findViewById(R.id.roasting_environ_temp_led);
        vRorLed = findViewById(R.id.roasting_ror_led);
    }


    /**
     * Chain of three async steps: load the report, convert it to entry lists, then draw and load
     * the events. Load failure is only logged, so the chart stays empty.
     */
    private void showReport() {
        // 获取数据
        manger.getBakeReportById(reportId, new BeanDataSource.GetPortCallback() {
            @Override
            public void onRePortLoad(CurveReport report) {
                // 展示数据
                AppUtils.transTemps(report, new AppExecutors.NormalCallback<List[]>() {
                    @Override
                    public void onFinish(List[] result) {
                        // Drops the result if the activity has already been destroyed while the
                        // conversion ran.
                        if (isDestroyed()) return;
                        // The chart work is posted to the main thread, and events are fetched only
                        // after the curves are set, because tagging reads the chart's data.
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            showCurveData(result);

                            // 显示事件展示
                            getEventInfo();
                        });
                    }
                });
            }

            @Override
            public void onDataNotAvailable() {
                MyLog.i(TAG, "report 加载失败！");
            }
        });
    }


    /**
     * Expects an array of at least five lists in the order of the comments below; a shorter array
     * throws.
     */
    public void showCurveData(List<Entry>[] results) {
        if (isDestroyed() || mLineChart == null) return;
        List<Entry> values0 = results[0];    // 豆温
        List<Entry> values1 = results[1];    // 入风温
        List<Entry> values2 = results[2];    // 出风温
        List<Entry> values3 = results[3];    // 环境温
        List<Entry> values4 = results[4];    // ROR

        // With no bean-temperature points the chart gets no data, and the later event tagging is
        // skipped because getLineData is null.
        if (values0.size() == 0) return;
        // The last bean point gives the X range, in minutes: a last X of 8.5 becomes 10 (the
        // floor), while 12.3 becomes 14.3.
        float maxValueX = values0.get(values0.size() - 1).getX();
        if (maxValueX < 10) maxValueX = 10;
        else maxValueX += 2;    // 满足安全边距

        mLineChart.setDrawBorders(false);    // 不绘制边框
        mLineChart.setPinchZoom(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.getDescription().setText("(min)");//description标识
        mLineChart.getDescription().setTextSize(7);


        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);    // x 轴
        xAxis.setDrawGridLines(false);
        // x 最大值设置
        xAxis.setAxisMaximum(maxValueX);    // 根据坐标动态设置最大 X 坐标

        // y 左/右连
        if (Setting.getInstance().getTempUnit().equals(SettingTempUnit.C.getDescription())) {
            Y_MAX_LEFt = Setting.getInstance().getTempY();
            Y_MAX_RIGHT = 30;
        } else {
            Y_MAX_LEFt = AppUtils.tempCtoF(Setting.getInstance().getTempY());
            Y_MAX_RIGHT = AppUtils.rorCtoF(30f);
        }

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMaximum(Y_MAX_LEFt);
        // The lower bound is the fixed static value and is not converted by unit.
        leftAxis.setAxisMinimum(Y_MIN_LEFT);
        leftAxis.setGranularity(0.1f);
        leftAxis.setDrawZeroLine(true);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawAxisLine(false);

        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMaximum(Y_MAX_RIGHT);
        rightAxis.setAxisMinimum(Y_MIN_RIGHT);


        LineDataSet set0 = new LineDataSet(values0, "豆温");
        set0.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set0.setColor(getResources().getColor(R.color.led_ocean_blue));//线的颜色
        set0.setDrawValues(false);
        set0.setLineWidth(1f);
        set0.setDrawIcons(true);
        // Only the bean curve accepts highlights, so the marker appears only for it; the fully
        // transparent highlight color hides the highlight lines.
        set0.setHighlightEnabled(true);    // 有关点击
        set0.setHighLightColor(Color.parseColor("#00000000"));

        // Circles are drawn only on the bean curve, which is the curve that event tags are
        // attached to.
        set0.setDrawCircles(true);
        set0.setCircleColor(getResources().getColor(R.color.led_ocean_blue));
        set0.setCircleRadius(4f);
        set0.setCircleHoleRadius(3f);


        LineDataSet set1 = new LineDataSet(values1, "入风温");
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // change the color
        set1.setColor(getResources().getColor(R.color.led_green));//线的颜色
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setLineWidth(1f);
        set1.setHighlightEnabled(false);


        LineDataSet set2 = new LineDataSet(values2, "出风温");
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // change the color
        set2.setColor(getResources().getColor(R.color.led_sky_blue));//线的颜色
        set2.setDrawCircles(false);
        set2.setDrawValues(false);
        set2.setLineWidth(1f);
        set2.setHighlightEnabled(false);


        LineDataSet set3 = new LineDataSet(values3, "环境温");
        set3.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // change the color
        set3.setColor(getResources().getColor(R.color.led_yellow));//线的颜色
        set3.setDrawCircles(false);
        set3.setDrawValues(false);
        set3.setLineWidth(1f);
        set3.setHighlightEnabled(false);


        // The ROR curve is the only one tied to the right axis and its Y_MIN_RIGHT to Y_MAX_RIGHT
        // range; the other four use the left axis by default.
        LineDataSet setRight = new LineDataSet(values4, "豆温ROR");
        setRight.setAxisDependency(YAxis.AxisDependency.RIGHT);
        // 线条
        setRight.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        setRight.setColor(getResources().getColor(R.color.led_red));
        setRight.setDrawValues(false);
        setRight.setLineWidth(1f);
        setRight.setHighlightEnabled(false);


        // Order matters: set0 (bean temperature) is data set index 0, which showEventRelatedUI
        // reads to place event tags.
        LineData data = new LineData(set0, set1, set2, set3, setRight);

        // The marker is attached to the chart so it can position itself against the selected
        // point.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(mLineChart); // 标识出选中到哪个坐标的位置
        mLineChart.setMarker(mv);

        mLineChart.setData(data);
        mLineChart.getLegend().setEnabled(false);    // 取消“图例线”
        mLineChart.invalidate();
    }

    /**
     * 释放操作
     */
    private void exit() {
        // After this the chart field is null; every later callback checks for null before touching
        // it.
        mLineChart.clear();
        mLineChart.destroyDrawingCache();    // 清空缓存
        mLineChart = null;
    }

    /**
     * Resets the event slots so events from an earlier load cannot feed into the time
     * calculations.
     */
    private void clearEvent() {
        startEvent = null;
        endEvent = null;
        startFirstBoomEvent = null;
        endFirstBoomEvent = null;
        backTempEvent = null;
        outWaterEvent = null;
    }

    public void getEventInfo() {
        // The current user's id is part of the event query, so a user must be logged in at this
        // point.
        User user = CoffeeApplication.getINSTANCE().getCurrentUser();
        manger.getReportAndEvents(reportId, user.getUserId(), new BeanDataManger.getCallback<ReportAndEvent>() {
            @Override
            public void onLoad(List<ReportAndEvent> datas) {
                // Only the redraw is posted to the main thread; the null check is repeated there
                // because exit may run between the two steps.
                if (isDestroyed() || mLineChart == null) return;
                showEventRelatedUI(datas);

                AppExecutors.getInstance().mainThread().execute(() -> {
                    if (mLineChart == null) return;
                    mLineChart.notifyDataSetChanged();
                    mLineChart.invalidate();
                });
            }

            @Override
            public void onDataNotAvailable() {
                MyLog.i(TAG, "没有事件: ");
            }
        });
    }

    /**
     * Tags matching chart points with event names, keeps the last event of each known kind, and
     * then fills in roast time, development time and development rate.
     */
    final void showEventRelatedUI(List<ReportAndEvent> datas) {
        clearEvent();
        Entry entry;
        LineData lineData = mLineChart.getLineData();
        for (ReportAndEvent event : datas) {
            MyLog.i(TAG, "event: " + event);
            if (lineData != null) {
                // Event times are in seconds and the X axis is in minutes: 330 s gives 5.5, and
                // the bean entry nearest that X, with the event's bean temperature as the Y hint,
                // gets the tag.
                entry = lineData.getDataSets().get(0).getEntryForXValue(event.getEventHappenTime() / 60f, event.getEventBeanTemp());
                entry.setShowTag(true);
                entry.setTag(event.getEventName());
                MyLog.i(TAG, "entry: " + entry);
            }

            /**
             * 辅助 entry ，增加需要对应的 事件处理
             */

            if (event.getEventId().equals(BaseEventSEnum.START_BACKING.getUuid())) {
                startEvent = event;
            } else if (event.getEventId().equals(BaseEventSEnum.BACK_TEMP.getUuid())) {
                backTempEvent = event;
            } else if (event.getEventId().equals(BaseEventSEnum.OUT_WATER.getUuid())) {
                outWaterEvent = event;
            } else if (event.getEventId().equals(BaseEventSEnum.FIRST_BOOM_START.getUuid())) {
                startFirstBoomEvent = event;
            } else if (event.getEventId().equals(BaseEventSEnum.FIRST_BOOM_END.getUuid())) {
                endFirstBoomEvent = event;
            } else if (event.getEventId().equals(BaseEventSEnum.STOP_BACKING.getUuid())) {
                endEvent = event;
            }
        }
        // Roast time is stop minus start, in seconds: start 0 and stop 600 give 600, passed to
        // integerTimeToString; without both events the text is cleared.
        int bakeTime = 0;
        if (startEvent != null && endEvent != null) {
            bakeTime = endEvent.getEventHappenTime() - startEvent.getEventHappenTime();
            mTimeText.setText(AppUtils.integerTimeToString(bakeTime));
        } else {
            mTimeText.setText("");
        }

        // Development time runs from first crack start to stop: with start 0, crack 480 and stop
        // 600, that is 120 s, and 120/600 is formatted by "#0.0%" as 20.0%. If start or stop is
        // missing, the two texts keep their previous contents.
        if (startFirstBoomEvent != null) {
            if (startEvent != null && endEvent != null) {
                int devTime = endEvent.getEventHappenTime() - startFirstBoomEvent.getEventHappenTime();
                String devTimeStr = AppUtils.integerTimeToString(devTime);
                tvDevelopTime.setText(devTimeStr);

                float p = (float) devTime / bakeTime;
                DecimalFormat df = new DecimalFormat("#0.0%");
                String rate = df.format(p);
                tvDevelopRate.setText(rate);
            }

        } else {
            tvDevelopTime.setText("");
            tvDevelopRate.setText("");
        }

    }
}
