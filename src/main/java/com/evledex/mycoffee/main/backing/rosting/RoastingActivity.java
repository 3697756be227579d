/*
 * Drives a coffee-roasting screen: a live line chart of four temperatures, bean rate of rise (RoR)
 * and two dashed reference curves, a readout bar above it, a left popup for machine power, fire,
 * fan and stir, and a right popup for start, stop and roast-event buttons. RoastingPresenter is
 * built in onCreate and talks back through the RoastingContract.View methods. The chart exists
 * only after returnTempEntries hands over the entry lists; tempChange then redraws it and
 * refreshes the readouts. Static axis bounds, the isControling touch flag and currentTime are
 * shared by the chart, refresh and event-dialog code. exit must run before finish, because it
 * releases the chart and the presenter.
 */
package com.evledex.mycoffee.main.backing.rosting;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.Enum.SettingTempUnit;
import com.evledex.mycoffee.common.pojo.MyTemperature;
import com.evledex.mycoffee.main.backing.view.MyMarkerView;
import com.evledex.mycoffee.main.backing.view.RoastingLeftPop;
import com.evledex.mycoffee.main.backing.view.RoastingRightPop;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.main.dialog.MySeekBarDialog;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.Density;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import java.util.List;
import java.util.Locale;

/**
 * 烘焙
 */


public class RoastingActivity extends BaseActivity implements RoastingContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private final static String TAG = "RoastingActivity";
    private final static int BUTTON_START = 1;
    /**
     * Used as the count for enableButtons when the first-crack-start event is confirmed. That
     * disables eventsButton indices 0 through 2.
     */
    private final static int BUTTON_STOP = 2;
    RoastingPresenter mPresenter;
    private LineChart mLineChart;
    private RoastingRightPop mRightPopWindow;
    private RoastingLeftPop mLeftPopWindow;

    /**
     * True while a finger is on the chart, from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     * tempChange skips its redraw and readout update while this is set, so the chart does not move
     * under the user's touch.
     */
    private boolean isControling;
    /**
     * Zero-length array used only as the monitor for writes to isControling in the chart's touch
     * listener.
     */
    private final byte[] lock = new byte[0];
    private LineData mData;
    /**
     * Static, so the value is shared across instances. It is set from settings in initSettingUnit,
     * multiplied by 1.5 on each refreshChart(true), and reset to 10 when a roast starts in
     * showBakingChange.
     */
    public static float X_MAX;//x 最大坐标 单位min
    public static float Y_MAX_LEFt;//y 最大坐标
    /**
     * Initial RoR axis top. initSettingUnit overwrites it with MAX_RIGHT for Celsius, or with
     * MAX_RIGHT converted by rorCtoF otherwise.
     */
    public static float Y_MAX_RIGHT = 30;//ror 最大坐标
    /**
     * Applied only by refreshChart(true). It replaces the minimum of 0 that initData gives the
     * left axis.
     */
    public static float Y_MIN_LEFT = 54.1f;//y 最小坐标
    /**
     * Like Y_MIN_LEFT, this takes effect on the right axis only when refreshChart expands the
     * axes.
     */
    public static float Y_MIN_RIGHT = 5.41f;//ror 最小坐标

    private ProgressDialog dialog;
    public final static float MAX_RIGHT = 30;//右侧的最大ror值

    /**
     * Static seeds for the wind/fire seek-bar dialog. They are updated each time that dialog is
     * dismissed, so the next dialog opens at the last chosen values.
     */
    private static int currPow = 50;
    private static int currWind = 50;
    private Button endBt;
    private Button startBt;
    private Button mBakeControlStopBt;
    private Button mBakeControlStartBt;
    private Button mWindFireBt;
    private Button mNoteBt;
    private Button mEndSecondBoomEventBt;
    private Button mStartSecondBoomEventBt;
    private Button mEndFirstBoomEventBt;
    private Button mStartFirstBoomEventBt;
    private Button mEndDryEventBt;
    private Switch mReferenceSw;

    private ImageView mLeftPopBt;
    private ImageView mRightPopBt;
    private LinearLayout mRootView;
    private TextView mTimeText;
    private Button bakeBtPower;
    private Button bakeBtFire;
    private Button bakeBtFun;
    private Button bakeBtStir;
    private TextView heatingStateText;
    private TextView coolingStirState;
    private TextView coolingFunState;
    /**
     * Last timer text passed to tempChange. Both addEventConform variants put it in the
     * confirmation message, so an event dialog shows the roast time at which it was opened.
     */
    private String currentTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole roast while this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        setContentView(R.layout.activity_chart_layout);
        mLineChart = (LineChart) findViewById(R.id.lineChart);
        mLineChart.setDrawBorders(false);
        mTimeText = (TextView) findViewById(R.id.roasting_time);
        mLeftPopBt = (ImageView) findViewById(R.id.roasting_left_pop_bt);
        mLeftPopBt.setOnClickListener(this);
        mRootView = (LinearLayout) findViewById(R.id.roasting_root_view);
        mRightPopBt = (ImageView) findViewById(R.id.roasting_right_pop_bt);
        mRightPopBt.setOnClickListener(this);
        // The axis unit labels must be found before initSettingUnit, which writes text into them.
        leftYUnit = (TextView) findViewById(R.id.y_unit_left);
        rightYUnit = (TextView) findViewById(R.id.y_unit_right);

        initSettingUnit();
        initTopLayout();

        // Both popups must be built before initEventBtnUI, which indexes the eventsButton array
        // filled by initRightPop. They must also exist before any presenter callback touches their
        // buttons.
        initLeftPop();
        initRightPop();
        initEventBtnUI();

        MyLog.i(TAG, "onCreate");

        // The presenter is created only after every view is bound, so callbacks it makes from
        // subscribe, getCurrentTimerState or getTempEntries find their widgets.
        mPresenter = new RoastingPresenter(this, BakingDataRepository.getInstance(), this);
        mPresenter.subscribe();
        mPresenter.getCurrentTimerState();
        mPresenter.getTempEntries();

        // The progress dialog is created after the presenter calls. showLoading checks for null,
        // so a loading request run on the UI thread before this line is skipped.
        dialog = new ProgressDialog(RoastingActivity.this);
        dialog.setCanceledOnTouchOutside(false);
    }


    private TextView leftYUnit;
    private TextView rightYUnit;
    /**
     * Unit description from settings. It is compared against SettingTempUnit.C's description to
     * choose Celsius or Fahrenheit in initSettingUnit, format and formatRor.
     */
    private String tempUnit;

    /**
     * Reloads the axis limits from Setting and relabels both axis titles with the unit. The
     * chart's axes keep their old limits until the next refreshChart(true) or initData reads these
     * statics again. For example, a timeX setting of 10 sets X_MAX to 10, and the next expanding
     * refresh turns it into 15.
     */
    private void initSettingUnit() {
        tempUnit = Setting.getInstance().getTempUnit();
        X_MAX = Setting.getInstance().getTimeX();
        // Any unit other than Celsius is treated as Fahrenheit: the temperature maximum goes through
        // tempCtoF and the RoR maximum, a rate, through rorCtoF.
        if (tempUnit.equals(SettingTempUnit.C.getDescription())) {
            Y_MAX_LEFt = Setting.getInstance().getTempY();
            Y_MAX_RIGHT = MAX_RIGHT;
        } else {
            Y_MAX_LEFt = AppUtils.tempCtoF(Setting.getInstance().getTempY());
            Y_MAX_RIGHT = AppUtils.rorCtoF(MAX_RIGHT);
        }

        MyLog.i(TAG, "ymax: " + Y_MAX_LEFt);

        // Both axis labels are built from resource templates filled with the same unit
        // description.
        String text_y = String.format(getString(R.string.roasting_Y_left_unit), tempUnit);
        leftYUnit.setText(text_y);
        String text_y_r = String.format(getString(R.string.roasting_Y_right_unit), tempUnit);
        rightYUnit.setText(text_y_r);
    }

    /**
     * A setting change only recomputes the static limits and labels. It does not redraw the chart
     * itself.
     */
    @Override
    public void onSettingChange() {
        initSettingUnit();
    }

    /**
     * Binds the readout bar. Each readout's ConstraintLayout uses this activity as click listener,
     * and onClick toggles the matching chart line and its LED view.
     */
    private void initTopLayout() {
        tvDevelopTime = (TextView) findViewById(R.id.roasting_develop_time);
        tvDevelopRate = (TextView) findViewById(R.id.roasting_develop_rate);

        tvBeanTemp = (TextView) findViewById(R.id.roasting_bean_temp);
        tvInWindTemp = (TextView) findViewById(R.id.roasting_in_wind_temp);
        tvOutWindTemp = (TextView) findViewById(R.id.roasting_out_wind_temp);
        tvEnvironTemp = (TextView) findViewById(R.id.roasting_environ_temp_temp);
        tvBeanRor = (TextView) findViewById(R.id.roasting_ror_temp);

        backTop = (ImageView) findViewById(R.id.roasting_top_back);

        // exit must come before finish: it clears the chart and unsubscribes the presenter while
        // both still exist.
        backTop.setOnClickListener(v -> {
            RoastingActivity.this.exit();
            RoastingActivity.this.finish();
        });

        beanTempLy = (ConstraintLayout) findViewById(R.id.roasting_bean_temp_layout);
        beanTempLy.setOnClickListener(this);
        inWindTempLy = (ConstraintLayout) findViewById(R.id.roasting_in_wind_layout);
        inWindTempLy.setOnClickListener(this);
        outWindTempLy = (ConstraintLayout) findViewById(R.id.roasting_out_wind_layout);
        outWindTempLy.setOnClickListener(this);
        environTempLy = (ConstraintLayout) findViewById(R.id.roasting_environ_temp_layout);
        environTempLy.setOnClickListener(this);
        rorLy = (ConstraintLayout) findViewById(R.id.roasting_ror_layout);
        rorLy.setOnClickListener(this);

        vBeanLed = findViewById(R.id.roasting_bean_temp_led);
        vInWindLed = findViewById(R.id.roasting_in_wind_led);
        vOutWindLed = findViewById(R.id.roasting_out_wind_led);
        vEnvironLed = findViewById(R.id.roasting_environ_temp_led);
        vRorLed = findViewById(R.id.roasting_ror_led);

    }

    @Override
    public void setPowerEnable(boolean enabled) {
        bakeBtPower.setEnabled(enabled);
    }

    @Override
    public void setFireEnable(boolean enabled) {
        bakeBtFire.setEnabled(enabled);
    }

    @Override
    public void setStirEnable(boolean enabled) {
        bakeBtStir.setEnabled(enabled);
    }

    @Override
    public void setFunEnable(boolean enabled) {
        bakeBtFun.setEnabled(enabled);
    }

    /**
     * Window features only take effect if requested before content is set, so the caller must run
     * this before setContentView.
     */
    @Override
    public void setOrientation() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Density.setOrientation(mActivity, "landscape");
    }

    @Override
    public void initTimerState(int state, String time) {
        if (mBakeControlStartBt == null) {
            return;
        }
        mTimeText.setText(time);

        MyLog.i(TAG, "initTimerState: " + state);
        if (state == 1) {
            bakingChangeUI(false, false);
        } else {
            bakingChangeUI(true, false);
        }

    }


    /*
     * 顶部的显式区域
     * */

    private TextView tvDevelopTime;
    private TextView tvDevelopRate;
    private TextView tvBeanTemp;
    private TextView tvInWindTemp;
    private TextView tvOutWindTemp;
    private TextView tvEnvironTemp;
    private TextView tvBeanRor;
    private ImageView backTop;
    private ConstraintLayout beanTempLy;
    private ConstraintLayout inWindTempLy;
    private ConstraintLayout outWindTempLy;
    private ConstraintLayout environTempLy;
    private ConstraintLayout rorLy;
    private View vBeanLed;
    private View vInWindLed;
    private View vOutWindLed;
    private View vEnvironLed;
    private View vRorLed;


    /**
     * The seven datasets are built in this order in initData and share one LineData. The two RoR
     * sets plot against the right axis; the rest use the left axis.
     */
    private LineDataSet beanTempsSet, inWindTempSet, outWindTempSet, environTempSet, beanRoRSet, referenceBeanTempSet, referenceTempsRoR;

    /**
     * Rebuilds the whole chart from the given lists. Styling is applied first, then the datasets,
     * marker and LineData, then the touch listener, then a first non-expanding refresh. Calling it
     * again replaces every dataset, so any line hidden through the readout toggles becomes visible
     * again.
     */
    private void initData(List<Entry> tempsBean, List<Entry> tempsInWind, List<Entry> tempsOutWind, List<Entry> tempsEnviron, List<Entry> tempsRoR, List<Entry> referenceTempsBean, List<Entry> reference) {
        mLineChart.setDrawBorders(false);//设置区域边框
        mLineChart.setPinchZoom(false);//禁用双指缩放
        mLineChart.setDrawGridBackground(false);//不绘制网格背景
        mLineChart.getDescription().setText("(min)");
        mLineChart.getDescription().setTextSize(7);

        XAxis xAxis = mLineChart.getXAxis();//x轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//将x轴 标识放在底部
        xAxis.setDrawAxisLine(true);//设置坐标线
        xAxis.setDrawGridLines(false);//设置网格线
        // The x range is 0 to X_MAX minutes and the left axis is 0 to Y_MAX_LEFt. These minimums
        // change only when refreshChart(true) applies Y_MIN_LEFT and Y_MIN_RIGHT.
        xAxis.setAxisMinimum(0);//设置最小值
        xAxis.setAxisMaximum(X_MAX);//设置最大值
        xAxis.setGranularity(1f);//固定x 轴刻度  可避免网格和label错位
        xAxis.setGranularityEnabled(true);//是否固定x轴刻度 默认为false

        YAxis leftAxis = mLineChart.getAxisLeft();//左侧y轴
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//设置y轴在外部
        leftAxis.setDrawAxisLine(false);//不绘制y轴线
        leftAxis.setAxisMaximum(Y_MAX_LEFt);//设置y轴的最大值
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(0f);//顶部留白为0
        leftAxis.setSpaceBottom(0.1f);
        leftAxis.setGranularity(0.1f);
        leftAxis.setDrawZeroLine(true);


        YAxis rightAxis = mLineChart.getAxisRight();//右侧y轴
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//设置y轴在外部
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setSpaceTop(0f);
        rightAxis.setSpaceBottom(0.1f);
        rightAxis.setAxisMaximum(Y_MAX_RIGHT);//设置y轴的最大值
        rightAxis.setAxisMinimum(0f);

        beanTempsSet = new LineDataSet(tempsBean, "豆温");
        beanTempsSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//模式  曲线
        beanTempsSet.setColor(getResources().getColor(R.color.led_ocean_blue));//折线颜色
        beanTempsSet.setDrawCircles(false);//折线点形状 false 、为直线 true 为圆形
        beanTempsSet.setDrawValues(false);//是否绘制数值
        beanTempsSet.setLineWidth(2f);//折线宽度
        beanTempsSet.setHighlightEnabled(true);
        // A fully transparent highlight color hides the crosshair line.
        beanTempsSet.setHighLightColor(Color.parseColor("#00000000"));//十字光标颜色
        beanTempsSet.setDrawCircles(true);//绘制点形状
        beanTempsSet.setCircleColor(getResources().getColor(R.color.led_ocean_blue));//点的颜色等于线的颜色
        beanTempsSet.setCircleRadius(4f);
        beanTempsSet.setCircleHoleRadius(3F);

        inWindTempSet = new LineDataSet(tempsInWind, "入风温");
        inWindTempSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//模式  曲线
        inWindTempSet.setColor(getResources().getColor(R.color.led_green));//折线颜色
        inWindTempSet.setDrawCircles(false);
        inWindTempSet.setDrawValues(false);//是否绘制数值
        inWindTempSet.setLineWidth(2f);//折线宽度
        inWindTempSet.setHighlightEnabled(false);


        outWindTempSet = new LineDataSet(tempsOutWind, "出风温");
        outWindTempSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//模式  曲线
        outWindTempSet.setColor(getResources().getColor(R.color.led_sky_blue));//折线颜色
        outWindTempSet.setDrawCircles(false);
        outWindTempSet.setDrawValues(false);//是否绘制数值
        outWindTempSet.setLineWidth(2f);//折线宽度
        outWindTempSet.setHighlightEnabled(false);

        environTempSet = new LineDataSet(tempsEnviron, "环境温");
        environTempSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//模式  曲线
        environTempSet.setColor(getResources().getColor(R.color.led_yellow));//折线颜色
        environTempSet.setDrawCircles(false);
        environTempSet.setDrawValues(false);//是否绘制数值
        environTempSet.setLineWidth(2f);//折线宽度
        environTempSet.setHighlightEnabled(false);

        beanRoRSet = new LineDataSet(tempsRoR, "豆温ROR");
        // Bean RoR uses the right axis, whose range is 0 to Y_MAX_RIGHT, instead of the
        // temperature scale.
        beanRoRSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        beanRoRSet.setMode(LineDataSet.Mode.LINEAR);//模式  直线
        beanRoRSet.setColor(getResources().getColor(R.color.led_red));//折线颜色
        beanRoRSet.setDrawValues(false);//是否绘制数值
        beanRoRSet.setLineWidth(1f);//折线宽度
        beanRoRSet.setHighlightEnabled(false);


        referenceBeanTempSet = new LineDataSet(referenceTempsBean, "参考豆温");
        referenceBeanTempSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//模式  曲线
        referenceBeanTempSet.setColor(getResources().getColor(R.color.led_ocean_blue));//折线颜色
        referenceBeanTempSet.setDrawCircles(false);
        referenceBeanTempSet.setDrawValues(false);//是否绘制数值
        referenceBeanTempSet.setLineWidth(1f);//折线宽度
        referenceBeanTempSet.setHighlightEnabled(false);
        // The reference bean curve keeps the live bean color and is drawn dashed, 20 px on and 20
        // px off, so it can be told apart.
        referenceBeanTempSet.enableDashedLine(20, 20, 0);

        referenceTempsRoR = new LineDataSet(reference, "参考RoR");
        referenceTempsRoR.setAxisDependency(YAxis.AxisDependency.RIGHT);
        referenceTempsRoR.setMode(LineDataSet.Mode.CUBIC_BEZIER);//模式  曲线
        referenceTempsRoR.setColor(getResources().getColor(R.color.led_red));//折线颜色
        referenceTempsRoR.setDrawCircles(false);
        referenceTempsRoR.setDrawValues(false);//是否绘制数值
        referenceTempsRoR.setLineWidth(1f);//折线宽度
        referenceTempsRoR.setHighlightEnabled(false);
        referenceTempsRoR.enableDashedLine(20, 20, 0);

        MyMarkerView markerView = new MyMarkerView(RoastingActivity.this, R.layout.custom_marker_view);
        markerView.setChartView(mLineChart);
        mLineChart.setMarker(markerView);


        // The order of sets here fixes their index in mData.
        mData = new LineData(beanTempsSet, inWindTempSet, outWindTempSet, environTempSet, beanRoRSet, referenceBeanTempSet, referenceTempsRoR);
        mData.setHighlightEnabled(false);
        mLineChart.setData(mData);

        //隐藏图例
        Legend mLegend = mLineChart.getLegend();
        mLegend.setEnabled(false);

        initActionListener();
        // Draws once with the current axes, without expanding X.
        refreshChart(false);
    }


    /**
     * Guarded because exit nulls mLineChart while tempChange may still post redraws. With
     * refreshXaxs true, X_MAX grows by half each call, for example 10 to 15 to 22.5. The y limits
     * are reapplied from the statics with their nonzero minimums, and notifyDataSetChanged makes
     * the chart recompute its ranges before invalidate redraws.
     */
    private void refreshChart(boolean refreshXaxs) {
        if (mData == null || mLineChart == null) {
            return;
        }

        if (refreshXaxs) {
            XAxis xAxis = mLineChart.getXAxis();
            X_MAX = X_MAX * 1.5f;
            xAxis.setAxisMaximum(X_MAX);

            YAxis leftAxis = mLineChart.getAxisLeft();
            leftAxis.setAxisMaximum(Y_MAX_LEFt);
            leftAxis.setAxisMinimum(Y_MIN_LEFT);

            YAxis rightAxis = mLineChart.getAxisRight();
            rightAxis.setAxisMaximum(Y_MAX_RIGHT);//设置y轴的最大值
            rightAxis.setAxisMinimum(Y_MIN_RIGHT);

            mLineChart.notifyDataSetChanged();
        }
        beanTempsSet.setDrawIcons(true);

        mLineChart.invalidate();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        MyLog.i(TAG, "onDestroy");
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initActionListener() {
        // The listener only tracks whether a finger is down. Returning false lets the chart still
        // handle the gesture, such as scrolling or the marker.
        mLineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MyLog.i(TAG, "按下");

                        synchronized (lock) {
                            isControling = true;
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        MyLog.i(TAG, "离开");
                        synchronized (lock) {
                            isControling = false;
                        }
                        break;
                }
                return false;
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

        MyLog.i(TAG, "onResume");
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        MyLog.i(TAG, "onBackPressed");

        // exit runs after the base back handling to release the chart and the presenter.
        exit();
    }


    /**
     * Clears the chart's data and drawing cache, drops the chart reference, then unsubscribes and
     * drops the presenter. Later refreshChart calls then return at their null check. It expects
     * both fields to still be set.
     */
    final void exit() {
        mLineChart.clear();
        mLineChart.destroyDrawingCache();
        mLineChart = null;
        mPresenter.unSubscribe();
        mPresenter = null;
    }

    @Override
    public void setPresenter(RoastingContract.Presenter presenter) {

    }

    @Override
    public void returnTempEntries(List<Entry> beanTemps, List<Entry> inWindTemps, List<Entry> outWindTemps,
                                  List<Entry> environTemps, List<Entry> beanRor, List<Entry> referenceBeanTemps,
                                  List<Entry> referenceRor) {
        // This is the only path in this class that builds the chart's datasets.
        initData(beanTemps, inWindTemps, outWindTemps, environTemps, beanRor, referenceBeanTemps, referenceRor);
    }

    @Override
    public void tempChange(boolean isNeedRefresh, @NonNull String timer, MyTemperature temperature, @Nullable Entry beanRor, int developTime, String developRate) {
        if (!isControling && !isFinishing()) {
            //刷新图表
            runOnUiThread(() -> {
                refreshChart(isNeedRefresh);
                mTimeText.setText(timer);
                // Stored for the event confirmation dialogs built later.
                currentTime = timer;
                setTopTemps(temperature, beanRor, developTime, developRate);
            });
        }
    }

    /**
     * Writes the four temperatures and the development time and rate. When beanRor is null it
     * returns before the RoR text, which then keeps its previous value.
     */
    private void setTopTemps(MyTemperature temperature, @Nullable Entry beanRor, int developTime, String developRate) {
        tvBeanTemp.setText(format(temperature.getBeanTemp()));
        tvInWindTemp.setText(format(temperature.getEnterWindTemp()));
        tvOutWindTemp.setText(format(temperature.getOutWindTemp()));
        tvEnvironTemp.setText(format(temperature.getEnvironTemp()));
        tvDevelopTime.setText(AppUtils.integerTimeToString(developTime));
        tvDevelopRate.setText(developRate);
        if (beanRor == null) {
            return;
        }
        tvBeanRor.setText(formatRor(beanRor.getY()));
    }

    /**
     * RoR values arrive in °C per minute. Any unit other than Celsius multiplies by 1.8 with no
     * offset, because a rate difference needs no 32-degree shift. For example, 10 becomes
     * "18.00℉/min".
     */
    private String formatRor(float entry) {
        if (tempUnit.equals(SettingTempUnit.C.getDescription())) {
            return String.format(Locale.getDefault(), "%.2f℃/min", entry);
        } else {
            return String.format(Locale.getDefault(), "%.2f℉/min", entry * 1.8f);
        }
    }

    /**
     * Temperatures arrive in Celsius and are shown with two decimals. For example, 205.5 gives
     * "205.50℃", or the tempCtoF result with ℉ in Fahrenheit mode.
     */
    private String format(float temp) {
        if (tempUnit.equals(SettingTempUnit.C.getDescription())) {
            return String.format(Locale.getDefault(), "%.2f℃", temp);
        } else {
            return String.format(Locale.getDefault(), "%.2f℉", AppUtils.tempCtoF(temp));
        }
    }

    /*
     *
     * 烘焙命令后UI状态的改变
     * */
    @Override
    public void showBakingChange(int status) {

        // Returns without posting any UI work while the activity is finishing.
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Status 1 means the roast ended. Event buttons are locked and the user chooses
                // between saving or discarding. Save opens the report page and closes this screen
                // through exit and finish. Cancel deletes the current report and keeps the screen
                // open.
                if (status == 1) {
                    bakingChangeUI(false, true);
                    String message = getString(R.string.dialog_bake_end);
                    showDialog(message, new MyDialogFragment.OnclickButtonListener() {
                        @Override
                        public void onClickBt(boolean isSave) {
                            if (isSave) {
                                ToastUtil.showToast(getBaseContext(), getString(R.string.report_save));
                                mPresenter.toReportPage();
                                RoastingActivity.this.exit();
                                RoastingActivity.this.finish();
                            } else {
                                ToastUtil.showToast(getBaseContext(), getString(R.string.search_top_cancel));
                                mPresenter.deleteCurrentReport();
                            }
                        }
                    });


                } else {
                    // Any other status is a start. Every event button is enabled, and X_MAX goes
                    // back to 10 minutes for the next expanding refresh.
                    bakingChangeUI(true, true);
                    RoastingActivity.X_MAX = 10;
                }
            }
        });
    }

    /**
     * isStart true enables Stop and disables Start; the event and wind/fire buttons are enabled
     * only when rightWork is true. isStart false disables all of them except Start. The note
     * button and reference switch are never touched.
     */
    final void bakingChangeUI(boolean isStart, boolean rightWork) {
        if (isStart) {
            mBakeControlStartBt.setEnabled(false);
            mBakeControlStopBt.setEnabled(true);
            if (rightWork) {
                mStartFirstBoomEventBt.setEnabled(true);
                mEndFirstBoomEventBt.setEnabled(true);
                mStartSecondBoomEventBt.setEnabled(true);
                mEndSecondBoomEventBt.setEnabled(true);
                mEndDryEventBt.setEnabled(true);
                mWindFireBt.setEnabled(true);
            }
        } else {
            mBakeControlStartBt.setEnabled(true);
            mBakeControlStopBt.setEnabled(false);
            mStartFirstBoomEventBt.setEnabled(false);
            mEndFirstBoomEventBt.setEnabled(false);
            mStartSecondBoomEventBt.setEnabled(false);
            mEndSecondBoomEventBt.setEnabled(false);
            mEndDryEventBt.setEnabled(false);
            mWindFireBt.setEnabled(false);
        }
    }

    private void showDialog(String message, MyDialogFragment.OnclickButtonListener onclickButtonListener) {
        MyDialogFragment dialogFragment = MyDialogFragment.newInstance(message);
        dialogFragment.setCancelable(false);
        // show commits its fragment transaction asynchronously, so the listener set right after it
        // is in place before the user can press a button.
        dialogFragment.show(getSupportFragmentManager(), "dialog");
        dialogFragment.setOnClickButtonListener(onclickButtonListener);
    }

    /**
     * 判断是否断开连接
     *
     * @param disConnect 参数
     */
    @Override
    public void showDisConnect(boolean disConnect) {
        if (disConnect) {
            String message = getString(R.string.dialog_bake_connect_error);
            // A disconnect ends the bake with false passed to endBake, then shows a long toast.
            mPresenter.endBake(false);
            ToastUtil.showToastLong(this, "断开连接");
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        // Posted to the UI thread so the presenter can call this from any thread. The null check
        // skips calls that run before onCreate creates the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    if (isShow) {
                        dialog.show();
                    } else {
                        dialog.dismiss();
                    }
                }
                MyLog.i(TAG, "showLoading: " + isShow);
            }
        });
    }

    @Override
    public void setPowerUI(boolean isOpen) {
        // Power on enables all four machine buttons. Power off disables fire, fan and stir, but
        // leaves the power button alone so power can be switched back on.
        if (isOpen) {
            bakeBtFire.setEnabled(true);
            bakeBtFun.setEnabled(true);
            bakeBtStir.setEnabled(true);
            bakeBtPower.setEnabled(true);
        } else {
            bakeBtFire.setEnabled(false);
            bakeBtFun.setEnabled(false);
            bakeBtStir.setEnabled(false);
        }

    }


    @Override
    public void setHeatUI(boolean isOpen) {

        // An open heater selects the bake_fire_stop text; a closed one selects bake_fire_start.
        if (isOpen) {
            heatingStateText.setText(R.string.bake_fire_stop);
        } else {
            heatingStateText.setText(R.string.bake_fire_start);
        }
    }

    @Override
    public void setCoolingUI(int[] states) {
        if (states[0] == 0) {
            coolingStirState.setText(R.string.bake_stir);
        } else {
            coolingStirState.setText(R.string.bake_cooling_stop);
        }
        if (states[1] == 0) {
            coolingFunState.setText(R.string.bake_coll);
        } else {
            coolingFunState.setText(R.string.bake_cooling_stop);
        }
    }

    private void initLeftPop() {
        mLeftPopWindow = RoastingLeftPop
                .create(this)
                .setDimView(mRootView)
                .apply();
        // Machine buttons are looked up inside the popup's own content, not in the activity
        // layout.
        bakeBtPower = (Button) mLeftPopWindow.findViewById(R.id.roasting_power_bt);
        bakeBtPower.setOnClickListener(this);
        bakeBtFire = (Button) mLeftPopWindow.findViewById(R.id.roasting_fire_bt);
        bakeBtFire.setOnClickListener(this);
        bakeBtFun = (Button) mLeftPopWindow.findViewById(R.id.roasting_fun_bt);
        bakeBtFun.setOnClickListener(this);
        bakeBtStir = (Button) mLeftPopWindow.findViewById(R.id.roasting_stir_bt);
        bakeBtStir.setOnClickListener(this);
        heatingStateText = (TextView) mLeftPopWindow.findViewById(R.id.roasting_heatStateText);
        coolingFunState = (TextView) mLeftPopWindow.findViewById(R.id.roasting_funStateText);
        coolingStirState = (TextView) mLeftPopWindow.findViewById(R.id.roasting_stirStateText);
    }


    private void initRightPop() {
        mRightPopWindow = RoastingRightPop
                .create(this)
                .setDimView(mRootView)
                .apply();
        mBakeControlStartBt = (Button) mRightPopWindow.findViewById(R.id.roasting_bt_start);
        mBakeControlStartBt.setOnClickListener(this);
        mBakeControlStopBt = (Button) mRightPopWindow.findViewById(R.id.roasting_bt_bake_end);
        mBakeControlStopBt.setOnClickListener(this);
        mEndDryEventBt = (Button) mRightPopWindow.findViewById(R.id.roasting_bt_dry);
        mEndDryEventBt.setOnClickListener(this);
        mStartFirstBoomEventBt = (Button) mRightPopWindow.findViewById(R.id.roasting_bt_first_boom);
        mStartFirstBoomEventBt.setOnClickListener(this);
        mEndFirstBoomEventBt = (Button) mRightPopWindow.findViewById(R.id.roasting_bt_first_end_boom);
        mEndFirstBoomEventBt.setOnClickListener(this);
        mStartSecondBoomEventBt = (Button) mRightPopWindow.findViewById(R.id.roasting_bt_second_boom);
        mStartSecondBoomEventBt.setOnClickListener(this);
        mEndSecondBoomEventBt = (Button) mRightPopWindow.findViewById(R.id.roasting_bt_second_end_boom);
        mEndSecondBoomEventBt.setOnClickListener(this);
        mWindFireBt = (Button) mRightPopWindow.findViewById(R.id.roasting_bt_wind_fire);
        mWindFireBt.setOnClickListener(this);
        mNoteBt = (Button) mRightPopWindow.findViewById(R.id.roasting_note);
        mNoteBt.setOnClickListener(this);
        mReferenceSw = (Switch) mRightPopWindow.findViewById(R.id.roasting_reference_switch);
        mReferenceSw.setOnCheckedChangeListener(this);

        // The array order sets the indices that enableButtons and initEventBtnUI rely on: 0 start,
        // 1 dry end, 2 first crack start, 3 first crack end, 4 second crack start, 5 second crack
        // end, 6 stop.
        eventsButton = new Button[]{mBakeControlStartBt, mEndDryEventBt,
                mStartFirstBoomEventBt, mEndFirstBoomEventBt,
                mStartSecondBoomEventBt, mEndSecondBoomEventBt,
                mBakeControlStopBt};
    }

    private Button[] eventsButton;

    /**
     * Restores button locks from events the repository already holds, for example after the screen
     * is reopened mid-roast. Each recorded event disables a prefix of eventsButton, and the
     * longest prefix decides the result. For example, a recorded SECOND_BOOM_START disables
     * indices 0 through 4 whatever else is present. OUT_WATER disables only start and dry.
     */
    private void initEventBtnUI() {
        BakingDataRepository repository = BakingDataRepository.getInstance();
        if (repository.containsEvent(BaseEventSEnum.FIRST_BOOM_START)) {
            enableButtons(2);
        }

        if (repository.containsEvent(BaseEventSEnum.FIRST_BOOM_END)) {
            enableButtons(3);
        }

        if (repository.containsEvent(BaseEventSEnum.SECOND_BOOM_START)) {
            enableButtons(4);
        }

        if (repository.containsEvent(BaseEventSEnum.SECOND_BOOM_END)) {
            enableButtons(5);
        }

        if (repository.containsEvent(BaseEventSEnum.OUT_WATER)) {
            enableButtons(1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roasting_right_pop_bt:
                mRightPopWindow.showAtLocation(v, Gravity.END, 0, 0);
                break;
            case R.id.roasting_bt_bake_end:
                mPresenter.endBake(true);
                break;

            case R.id.roasting_bt_dry:
                // Confirming dry end disables just that button, not a prefix of the array.
                addEventConform(getString(R.string.roasting_event_dry), BaseEventSEnum.OUT_WATER.getUuid(),
                        () -> mEndDryEventBt.setEnabled(false));
                break;
            case R.id.roasting_bt_first_boom:
                addEventConform(getString(R.string.roasting_event_first_boom_start), BaseEventSEnum.FIRST_BOOM_START.getUuid(),
                        () -> enableButtons(BUTTON_STOP));
                break;
            case R.id.roasting_bt_first_end_boom:
                addEventConform(getString(R.string.roasting_event_first_boom_end), BaseEventSEnum.FIRST_BOOM_END.getUuid(),
                        () -> enableButtons(3));
                break;
            case R.id.roasting_bt_second_boom:
                addEventConform(getString(R.string.roasting_event_second_boom_start), BaseEventSEnum.SECOND_BOOM_START.getUuid(),
                        () -> enableButtons(4));
                break;
            case R.id.roasting_bt_second_end_boom:
                addEventConform(getString(R.string.roasting_event_second_boom_end), BaseEventSEnum.SECOND_BOOM_END.getUuid(),
                        () -> enableButtons(5));
                break;
            case R.id.roasting_bt_start:
                mPresenter.startBake(true);
                break;
            case R.id.roasting_bt_wind_fire:
                addWindFirePower();
                break;
            case R.id.roasting_left_pop_bt:
                mLeftPopWindow.showAtLocation(v, Gravity.START, 0, 0);
                break;
            case R.id.roasting_power_bt:
                // When currentPowerState is 0xff the power-off prompt is shown, otherwise the
                // power-on prompt. In both cases controlPower runs only if the user confirms.
                if (BakingDataRepository.getInstance().currentPowerState == 0xff) {
                    showDialog(getString(R.string.bake_dialog_power_off), b -> {
                        if (b) {
                            mPresenter.controlPower();
                        }
                    });
                } else {
                    showDialog(getString(R.string.bake_dialog_power_on), b -> {
                        if (b) {
                            mPresenter.controlPower();
                        }
                    });
                }
                break;
            case R.id.roasting_fire_bt:
                mPresenter.controlFire();
                break;
            case R.id.roasting_stir_bt:
                mPresenter.controlStir();
                break;
            case R.id.roasting_fun_bt:
                mPresenter.controlFun();
                break;
            case R.id.roasting_bean_temp_layout:
                // The readout toggles only flip dataset visibility and the LED and text color.
                // They do not invalidate the chart, so the change appears on the next tempChange
                // redraw.
                if (beanTempsSet.isVisible()) {
                    beanTempsSet.setVisible(false);
                    setLayoutVisibility(vBeanLed, tvBeanTemp, false);
                } else {
                    beanTempsSet.setVisible(true);
                    setLayoutVisibility(vBeanLed, tvBeanTemp, true);
                }
                break;
            case R.id.roasting_in_wind_layout:
                if (inWindTempSet.isVisible()) {
                    inWindTempSet.setVisible(false);
                    setLayoutVisibility(vInWindLed, tvInWindTemp, false);
                } else {
                    inWindTempSet.setVisible(true);
                    setLayoutVisibility(vInWindLed, tvInWindTemp, true);
                }
                break;
            case R.id.roasting_out_wind_layout:
                if (outWindTempSet.isVisible()) {
                    outWindTempSet.setVisible(false);
                    setLayoutVisibility(vOutWindLed, tvOutWindTemp, false);
                } else {
                    outWindTempSet.setVisible(true);
                    setLayoutVisibility(vOutWindLed, tvOutWindTemp, true);
                }
                break;
            case R.id.roasting_environ_temp_layout:
                if (environTempSet.isVisible()) {
                    environTempSet.setVisible(false);
                    setLayoutVisibility(vEnvironLed, tvEnvironTemp, false);
                } else {
                    environTempSet.setVisible(true);
                    setLayoutVisibility(vEnvironLed, tvEnvironTemp, true);
                }
                break;
            case R.id.roasting_ror_layout:
                if (beanRoRSet.isVisible()) {
                    beanRoRSet.setVisible(false);
                    setLayoutVisibility(vRorLed, tvBeanRor, false);
                } else {
                    beanRoRSet.setVisible(true);
                    setLayoutVisibility(vRorLed, tvBeanRor, true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Disables, rather than enables, every button from index 0 through count inclusive. For
     * example, count 3 disables start, dry, first crack start and first crack end. count must stay
     * below eventsButton's length of 7.
     */
    private void enableButtons(int count) {
        for (int i = 0; i <= count; i++) {
            eventsButton[i].setEnabled(false);
        }
    }

    private void setLayoutVisibility(View ledView, TextView textView, boolean visibility) {
        if (visibility) {
            ledView.setVisibility(View.VISIBLE);
            textView.setTextColor(getResources().getColor(R.color.front_black));
        } else {
            // INVISIBLE hides the LED but keeps its space, so the readout bar layout does not
            // shift.
            ledView.setVisibility(View.INVISIBLE);
            textView.setTextColor(getResources().getColor(R.color.front_gray));
        }
    }


    /**
     * Variant for events with extra content. The template is filled with currentTime and name, and
     * the content follows on a new line. addEvent runs only when the user confirms, with the
     * content stored alongside the name.
     */
    private void addEventConform(String name, String uuid, final String messageContent) {
        String messageSample = getString(R.string.roasting_event_dialog);
        String message = String.format(messageSample + "\n%s", currentTime, name, messageContent);
        showDialog(message, new MyDialogFragment.OnclickButtonListener() {
            @Override
            public void onClickBt(boolean isOk) {
                if (isOk) {
                    mPresenter.addEvent(uuid, name, messageContent);
                }
            }
        });
    }

    /**
     * Version for events without extra content. The event name is also stored as its content, and
     * onConfirmed runs only after the user confirms.
     */
    private void addEventConform(String name, final String uuid, final Runnable onConfirmed) {
        String messageSample = getString(R.string.roasting_event_dialog);
        String message = String.format(messageSample, currentTime, name);
        showDialog(message, new MyDialogFragment.OnclickButtonListener() {
            @Override
            public void onClickBt(boolean isOk) {
                if (isOk) {
                    mPresenter.addEvent(uuid, name, name);
                    onConfirmed.run();
                }
            }
        });
    }


    private void addWindFirePower() {
        // The seek-bar dialog opens at the values saved from the last dismissal.
        MySeekBarDialog seekBarDialog = MySeekBarDialog.newInstance(currPow, currWind);
        seekBarDialog.setCancelable(true);
        seekBarDialog.show(getSupportFragmentManager(), "seek_bar_dialog");

        // Every dismissal opens a confirmation for a wind/fire event. For example, fire 60 and
        // wind 40 give the content "fire:60wind:40". currPow and currWind are updated at
        // dismissal, before the user confirms or cancels.
        seekBarDialog.setOnDisMissListener((wind, fire, changePow, changeWind) -> {
            addEventConform(getString(R.string.roasting_event_wind_fire), BaseEventSEnum.WIND_FIRE_POWER.getUuid(),
                    "fire:" + fire + "wind:" + wind);
            currPow = changePow;
            currWind = changeWind;
        });

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!referenceBeanTempSet.isVisible()) {
                referenceBeanTempSet.setVisible(true);
                referenceTempsRoR.setVisible(true);
            }
        } else {
            if (referenceBeanTempSet.isVisible()) {
                referenceBeanTempSet.setVisible(false);
                referenceTempsRoR.setVisible(false);
            }
        }
    }


}
