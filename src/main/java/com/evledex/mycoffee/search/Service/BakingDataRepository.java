/*
 * Keeps one shared roasting session: temperature samples arrive either replayed from storage
 * (addStockTemp) or live (addTemp), are stored in tempList, and are turned into chart entries in
 * the configured unit. Each sample's bean temperature is fed to CalculationROR for the rate of
 * rise, which addTemp then uses to catch the point where that rate turns from negative to
 * positive. Device timer, power, heat, cooling and warning-temperature changes are stored here and
 * re-posted on the event bus. startBacking and stopBackingAndSave bracket a session: start keeps
 * only the newest sample and starts a one-second counter on the main looper, and stop saves the
 * samples as JSON into tempsSbJson. Report events and chosen beans are collected for the report
 * until clearReportCash.
 */
package com.evledex.mycoffee.search.Service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.VisibleForTesting;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.Enum.SettingTempUnit;
import com.evledex.mycoffee.common.EventBus.CoolingEvent;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.HeatEvent;
import com.evledex.mycoffee.common.EventBus.PowerEvent;
import com.evledex.mycoffee.common.EventBus.TempEvent;
import com.evledex.mycoffee.common.EventBus.TimerEvent;
import com.evledex.mycoffee.common.EventBus.WarningTempEvent;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.MyTemperature;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.TempJson;
import com.evledex.mycoffee.main.backing.RoastingControl;
import com.evledex.mycoffee.main.backing.rosting.RoastingActivity;
import com.evledex.mycoffee.utils.AlertUtil;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BakingDataRepository {


    private static final String TAG = "Bake";
    /**
     * Last bean-temperature chart entry in display units; addTemp compares it to the warning
     * threshold, and addReportAndEvents tags it.
     */
    public Entry currentBeanTemp;
    public Entry currentTestEntru;
    public int currentTimerState;
    /**
     * Cooling state array from CoolingEvent; coolingChange logs index 0 and 1, so it expects at
     * least two elements.
     */
    public int[] currentCoolState;
    public int currentPowerState;
    public int currentHeatState;

    /**
     * Static threshold in Celsius; any value not above zero, such as the initial -1, turns the
     * warning check in addTemp off.
     */
    private static float warningTemp = -1;
    private Entry currentRoR;
    private int currentTimerTime;
    private long tempStartTime;
    private boolean isShowWarning;
    private boolean bakingFlag;
    /**
     * Unit string read from Setting; it decides whether chart entries are converted to Fahrenheit,
     * and it changes only through changeTempUnit.
     */
    private String mSettingTempUnit;
    private String currentReportId; //当前报告的Id
    private int lastBakeTime;
    private OnTempChange mChangeListener;

    /**
     * Bean temperature where the rate of rise turned back upward; Float.MAX_VALUE means not found
     * yet in this session.
     */
    private float backTemp;
    private int backTempTime;
    /**
     * Lets the turning point be captured only once per session; startBacking and
     * stopBackingAndSave set it back to true.
     */
    private boolean needBackTemp;
    /**
     * The two flags record first a negative rate of rise and then a positive one, in that order,
     * before a capture.
     */
    private boolean backTempUnderZero;
    private boolean backTempUpZero;
    //温度曲线的对比曲线
    private String referenceCurveId;
    //温度曲线的对比曲线名字
    private String referenceCurveName;

    /**
     * Raw samples with times in seconds; this list and the entry lists are guarded by lock.
     */
    private List<MyTemperature> tempList = new LinkedList<>();

    private MyTemperature currentTemp;
    private int currentTemperatureVersion = 0;

    /**
     * Number of stored samples expected from addStockTemp; reaching it exactly starts live
     * reading.
     */
    private int standardSize = 0;
    private static final int TIMER_COUNTING = 1;
    private int tempAccSampleCount;
    private CalculationROR calculationROR;

    private List<Entry> beanTemps;
    private List<Entry> inWindTemps;
    private List<Entry> outWindTemps;
    private List<Entry> environTemps;
    private List<Entry> beanTempsRoR;
    private List<Float> tempGroup;
    private List<Float> tempIneralGroup;
    private List<Float> timeInteralGroup;

    /**
     * Zero-length array used only as a monitor for the sample and entry lists.
     */
    private final byte[] lock = new byte[0];

    private Map<BeanInfo, Float> bakeBeanInfo;



    //Event and report info
    private List<ReportAndEvent> reportAndEvents;
    /**
     * Holds the JSON of the last stopped session; transLateJsonString appends, and startBacking
     * empties it.
     */
    private StringBuilder tempsSbJson;
    /**
     * Snapshot of tempList taken in stopBackingAndSave so the JSON can be built after the live
     * list is cleared.
     */
    private List<MyTemperature> lastTemps;
    /**
     * Timer second at which the first-boom event was added, or -1 when there is none.
     */
    private int firstBoomHappendTime;

    private BakingDataRepository() {
        beanTemps = new LinkedList<>();
        inWindTemps = new LinkedList<>();
        outWindTemps = new LinkedList<>();
        environTemps = new LinkedList<>();
        beanTempsRoR = new LinkedList<>();
        // MAX_VALUE marks that no turning point has been captured yet; -1 for power and heat marks
        // a state not yet reported.
        backTemp = Float.MAX_VALUE;
        currentTimerState = 1;
        currentPowerState = -1;
        currentHeatState = -1;
        isShowWarning = true;
        bakingFlag = false;
        needBackTemp = true;
        backTempUnderZero = false;
        backTempUpZero = false;

        tempGroup = new LinkedList<>();
        tempIneralGroup = new LinkedList<>();
        timeInteralGroup = new LinkedList<>();
        mSettingTempUnit = Setting.getInstance().getTempUnit();

        // The sample count read from Setting sets how many samples CalculationROR uses for each
        // rate of rise.
        tempAccSampleCount = Setting.getInstance().getTempRORCount();
        calculationROR = new CalculationROR(tempAccSampleCount);

        bakeBeanInfo = new LinkedHashMap<>();

        reportAndEvents = new LinkedList<>();
        tempsSbJson = new StringBuilder();
        lastTemps = new ArrayList<>();
        firstBoomHappendTime = -1;
    }

    public static BakingDataRepository getInstance() {
        return TemperatureHolder.INSTANCE;
    }

    public static float getWarningTemp() {
        return warningTemp;
    }

    public static void setWarningTemp(float warningTemp) {
        BakingDataRepository.warningTemp = warningTemp;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static class TemperatureHolder {
        private static final BakingDataRepository INSTANCE = new BakingDataRepository();
    }

    /**
     * Drops only the current rate-of-rise value; the history of rates in CalculationROR is kept.
     */
    public void setRorNull() {
        if (calculationROR != null) {
            calculationROR.setCurrentRoR(null);
        }
    }

    public void clearBeanSelectInfo() {
        bakeBeanInfo.clear();
    }

    public int getStandardSize() {
        return standardSize;
    }

    public void setStandardSize(int standardSize) {
        this.standardSize = standardSize;
    }

    public int getCurrentTemperatureVersion() {
        return currentTemperatureVersion;
    }

    public void setCurrentTemperatureVersion(int currentTemperatureVersion) {
        this.currentTemperatureVersion = currentTemperatureVersion;
    }

    public MyTemperature getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(MyTemperature currentTemp) {
        this.currentTemp = currentTemp;
    }

    public StringBuilder getTempsSbJson() {
        return tempsSbJson;
    }

    public List<ReportAndEvent> getReportAndEvents() {
        return reportAndEvents;
    }


    public Map<BeanInfo, Float> getBakeBeanInfo() {
        return bakeBeanInfo;
    }

    /**
     * Returns the shared list itself, not a copy; the lock is held only while the reference is
     * returned.
     */
    public List<MyTemperature> getTempList() {
        synchronized (lock) {
            return tempList;
        }
    }

    /**
     * Replays a stored sample: its time is kept as it is, unlike addTemp, which stamps a time
     * relative to tempStartTime.
     */
    public void addStockTemp(MyTemperature temp) {
        synchronized (lock) {
            tempList.add(temp);
            //第一步：显示数据，进行显示图表的数据添加
            addEntries(temp);
            // 对温度队列进行补偿计算，使得rorEntries能够初始化
            calculateAcc(temp.getBeanTemp(), temp.getTime());
            // Only an exact match fires, so a standardSize of 0 or one smaller than the replayed
            // count never starts live reading from here.
            if (tempList.size() == standardSize) {
                MyLog.i(TAG, "存储数据读取完成，当前TempList大小:" + tempList.size());
                SocketTcpService.getInstance().startReadTemp();
            }
        }
    }

    public void addTemp(MyTemperature temp) {
        synchronized (lock) {
            // Time becomes seconds since tempStartTime, for example 90500 ms later gives 90.5 s,
            // which addEntries plots at x 1.508 minutes.
            temp.setTime((System.currentTimeMillis() - tempStartTime) / 1000f);
            tempList.add(temp);
            //第一步：显示数据，进行显示图表的数据添加
            addEntries(temp);
            // Once more than 4000 samples are held, the whole history and every chart and rate
            // list are dropped rather than trimmed.
            if (tempList.size() > 4000) {
                tempList.clear();
                clearAllEntries();
            }
        }

        this.currentTemp = temp;
        float compareBeanTemp;
        float compareWarningTemp;
        // In Fahrenheit mode the chart value is turned back to Celsius for the turning-point
        // capture, while the threshold is turned to Fahrenheit to match the chart value it is
        // tested against; for example 200°C becomes 392°F.
        if (mSettingTempUnit.equals(SettingTempUnit.C.getDescription())) {
            compareBeanTemp = currentBeanTemp.getY();
            compareWarningTemp = getWarningTemp();
        } else {
            compareBeanTemp = (float) AppUtils.tempFtoC(currentBeanTemp.getY());
            compareWarningTemp = (float) AppUtils.tempCtoF(getWarningTemp());
        }

        // Turning-point detection runs only while baking. For example, a rate of -1.2 sets the
        // under-zero flag, and a later +0.5 sets the up-zero flag, so that sample's bean
        // temperature and timer second are captured once.
        if (needBackTemp && bakingFlag && getCurrentRoR() != null) {
            if (getCurrentRoR().getY() < 0 && !backTempUpZero) {
                backTempUnderZero = true;
            }
            if (getCurrentRoR().getY() > 0 && backTempUnderZero) {
                backTempUpZero = true;
            }
            if (backTempUpZero && backTempUnderZero) {
                backTemp = compareBeanTemp;
                backTempTime = currentTimerTime;
                RoastingControl.getInstance().addBackTemp();
                needBackTemp = false;
                backTempUnderZero = false;
                backTempUpZero = false;
            }
        }

        // The warning fires once until setShowWarning(true) enables it again.
        if (getWarningTemp() > 0) {
            if (currentBeanTemp.getY() > compareWarningTemp && isShowWarning) {
                //豆温是否超过设定温度，不是由socket通知，这里进行判断
                showWarningPage();
                isShowWarning = false;
            }
        }
        //每次在保证存入了最新的温度之后计算ROR
        calculateAcc(temp.getBeanTemp(), temp.getTime());
        if (mChangeListener != null) {
            //放出去统一处理
            if (temp.getTime() > RoastingActivity.X_MAX * 60) {
                mChangeListener.onTempChange(true, currentTimerTime, temp, getCurrentRoR(), firstBoomHappendTime);
            } else {
                mChangeListener.onTempChange(false, currentTimerTime, temp, getCurrentRoR(), firstBoomHappendTime);
            }
        }

        MyLog.i(TAG, "温度: " + temp.toString());
        EventBusUtil.postSync(new TempEvent(temp, this));
    }

    public void clearTempList() {
        synchronized (lock) {
            tempList.clear();
            clearAllEntries();
        }
    }

    /**
     * Callers hold lock. Only chart entries are converted to Fahrenheit and take their x in
     * minutes; the stored MyTemperature keeps its original values and seconds.
     */
    private void addEntries(MyTemperature myTemperature) {
        // Celsius keeps the raw values; the else branch converts all four series with tempCtoF,
        // and both branches divide seconds by 60 to get x in minutes.
        if (mSettingTempUnit.equals(SettingTempUnit.C.getDescription())) {//为摄氏度
            currentBeanTemp = new Entry(myTemperature.getTime() / 60f, myTemperature.getBeanTemp());
            beanTemps.add(currentBeanTemp);
            inWindTemps.add(new Entry(myTemperature.getTime() / 60f, myTemperature.getEnterWindTemp()));
            currentTestEntru = new Entry(myTemperature.getTime() / 60f, myTemperature.getOutWindTemp());
            outWindTemps.add(currentTestEntru);
            environTemps.add(new Entry(myTemperature.getTime() / 60f, myTemperature.getEnvironTemp()));
        } else {//为华氏度
            currentBeanTemp = new Entry(myTemperature.getTime() / 60f, (float) AppUtils.tempCtoF(myTemperature.getBeanTemp()));
            beanTemps.add(currentBeanTemp);
            inWindTemps.add(new Entry(myTemperature.getTime() / 60f, (float) AppUtils.tempCtoF(myTemperature.getEnterWindTemp())));
            currentTestEntru = new Entry(myTemperature.getTime() / 60f, (float) AppUtils.tempCtoF(myTemperature.getOutWindTemp()));
            outWindTemps.add(currentTestEntru);
            environTemps.add(new Entry(myTemperature.getTime() / 60f, (float) AppUtils.tempCtoF(myTemperature.getEnvironTemp())));
        }
    }

    /**
     * Callers hold lock; it also clears the rate-of-rise history, so the next rate is computed
     * from an empty history.
     */
    private void clearAllEntries() {
        beanTemps.clear();
        inWindTemps.clear();
        outWindTemps.clear();
        environTemps.clear();
        calculationROR.clearRORs();
        beanTempsRoR.clear();
    }

    /**
     * Resets the device state after a disconnect-like reset; power and heat go to 0 here, not to
     * the -1 used by the constructor.
     */
    public void clearFlag() {
        currentTemp = null;
        currentHeatState = 0;
        currentCoolState = null;
        currentPowerState = 0;
        currentTimerState = 1;
        currentTimerTime = 0;
    }

    public List<Entry> getBeanTemps() {
        return beanTemps;
    }

    public List<Entry> getInWindTemps() {
        return inWindTemps;
    }

    public List<Entry> getOutWindTemps() {
        return outWindTemps;
    }

    public List<Entry> getEnvironTemps() {
        return environTemps;
    }

    /**
     * 返回全部豆温导数，如果想获取当前的温度导数，使用getCurrentRoR()
     * @return 全部豆温导数的列表
     */
    public List<Entry> getBeanTempsRoR() {
        if (calculationROR != null) {
            return calculationROR.getBeanTempsRoR();
        } else {
            return new LinkedList<>();
        }
    }

    /**
     * 获取当前的豆温导数
     * @return 当前的豆温导数Entry对象，可以获取x和y
     */
    public Entry getCurrentRoR() {
        // May return null before any rate has been computed; addTemp checks for this before
        // detecting the turning point.
        if (calculationROR != null) {
            return calculationROR.getCurrentRoR();
        } else {
            return null;
        }
    }

    public void setOnTempChangeListener(OnTempChange listener) {
        this.mChangeListener = listener;
    }

    public void removeChangeListener() {
        if (mChangeListener != null) {
            mChangeListener = null;
        }
    }

    /**
     * 进行温度ROR(升温速率)的计算工作
     * @param currentTemp 当前的豆温
     * @param time 当前的时间，时间单位是秒
     */
    private void calculateAcc(float currentTemp, float time) {
        // Rebuilds the calculator lazily, using the sample count read at construction.
        if (calculationROR == null) {
            calculationROR = new CalculationROR(tempAccSampleCount);
        }
        calculationROR.calculateRor(currentTemp, time);
        MyLog.i("收到时间", "transTemps: " + time + "beanTemp" + currentTemp);
    }

    public void setBakingFlag(boolean bakingFlag) {
        this.bakingFlag = bakingFlag;
    }

    public boolean getBackingFlag() {
        return bakingFlag;
    }

    public int getLastBakeTime() {
        return lastBakeTime;
    }

    public float getBackTemp() {
        return backTemp;
    }

    public int getBackTempTime() {
        return backTempTime;
    }

    public void setShowWarning(boolean showWarning) {
        this.isShowWarning = showWarning;
    }

    /**
     * 接收计时器状态改变事件
     * @param timerEvent 计时器状态改变事件
     */
    public void timerStateChange(TimerEvent timerEvent) {
        // A timer state of 2 is stored as 1, so only states 0 and 1 reach the switch below with
        // any effect.
        if (timerEvent.timerState == 2) {
            currentTimerState = 1;
        } else {
            currentTimerState = timerEvent.timerState;
        }

        MyLog.i(TAG, "计数器状态改变" + currentTimerState + "isCmd: " + timerEvent.isCmd);
        MyLog.i("同步", "timerEvent.timerState" + timerEvent.timerState);
        switch (currentTimerState) {
            case 0:
                //状态改变过程中，同时向前端UI发一份通知，方便UI同步
                if (timerEvent.isCmd) {
                    if (bakingFlag) {
                        return;
                    }
                    EventBusUtil.postSync(new TimerEvent(0, true, this));
                } else {
                    EventBusUtil.postSync(new TimerEvent(0, true, this));
                    tempStartTime = System.currentTimeMillis();
                    SocketTcpService.getInstance().startReadTemp();
                }
                break;

            case 1:
                //状态改变过程中，同时向前端UI发一份通知，方便UI同步
                if (timerEvent.isCmd) {
                    // A command echo for state 1 is ignored unless baking; a device-originated 1
                    // restarts timing and reading without posting to the UI.
                    if (!bakingFlag) {
                        return;
                    }
                    EventBusUtil.postSync(new TimerEvent(1, true, this));
                } else {
                    tempStartTime = System.currentTimeMillis();
                    SocketTcpService.getInstance().startReadTemp();
                }
                break;
            default:
                break;
        }
    }

    //电源状态改变的地方
    public void powerChange(PowerEvent powerEvent) {
        currentPowerState = powerEvent.powerState;
        MyLog.i(TAG, "电源状态改变" + currentPowerState);
        //向前端UI发一份通知，方便UI同步
        EventBusUtil.postSync(powerEvent);
    }

    //加热状态改变的地方
    public void heatChange(HeatEvent heatEvent) {
        currentHeatState = heatEvent.heatState;
        MyLog.i(TAG, "加热状态改变" + currentHeatState);
        EventBusUtil.postSync(heatEvent);
    }

    //冷却状态改变的地方
    public void coolingChange(CoolingEvent coolingEvent) {
        // Index 0 is logged as the mixer and index 1 as the fan.
        currentCoolState = coolingEvent.CoolingState;
        MyLog.i(TAG, "冷却状态改变：-->搅拌机：" + currentCoolState[0] + "-->风扇：" + currentCoolState[1]);
        EventBusUtil.postSync(coolingEvent);
    }

    /**
     * 定时查询时间的返回
     */
    public void timerNum(int currentTimerTime) {
        // Stores the timer second reported by the device and asks the device for its temperature
        // count in reply.
        this.currentTimerTime = currentTimerTime;
        SocketTcpService.getInstance().queryTempCounts();
    }

    public void warningTemp(WarningTempEvent warningTempEvent) {
        warningTemp = warningTempEvent.warningTemp;
        MyLog.i(TAG, "Backing收到报警温: " + warningTempEvent.warningTemp);
        EventBusUtil.postSync(warningTempEvent);
    }


    public void stopBackingAndSave(boolean isFromApp, AppUtils.Callback callback) {
        // Does nothing unless a bake is running. The order matters: the samples are copied under
        // lock and turned into JSON before clearTempList empties them, and bakingFlag is cleared
        // only after that, just before the callback.
        if (!bakingFlag) {
            return;
        }
        timerHandler.removeMessages(TIMER_COUNTING);
        lastBakeTime = currentTimerTime;
        currentTimerTime = 0;
        firstBoomHappendTime = -1;
        // Resets the turning point, so a BACK_TEMP event added after this uses MAX_VALUE and -1.
        backTemp = Float.MAX_VALUE;
        backTempTime = -1;
        synchronized (lock) {
            lastTemps.clear();
            lastTemps.addAll(tempList);
        }

        transLateJsonString(lastTemps);

        MyLog.i(TAG, "是否从APP主动停止" + isFromApp);
        // Only an app-initiated stop sends timer command 1; the device reply sets state 1 and
        // removes the command callback.
        if (isFromApp) {
            SocketTcpService.getInstance().setTimer(
                    1, () -> {
                        currentTimerState = 1;
                        SocketTcpService.getInstance().removeWriteCMDCallback();
                    });
        }

        MyLog.i(TAG, "报告温度数据解析完成 ：" + tempsSbJson);

        clearTempList();
        tempStartTime = System.currentTimeMillis();
        bakingFlag = false;
        needBackTemp = true;
        backTempUpZero = false;
        backTempUnderZero = false;
        callback.onFinish();
    }

    public void startBacking(boolean sendEvent) {
        if (bakingFlag) {
            return;
        }
        synchronized (lock) {
            // Keeps the newest sample as the new start with time 0; when only one sample exists it
            // is kept unchanged, time included.
            if (tempList.size() > 1) {
                MyTemperature temp = tempList.get(tempList.size() - 1);
                temp.setTime(0);
                clearTempList();
                tempList.add(temp);
            }
        }

        if (tempsSbJson.length() > 0) {
            tempsSbJson.delete(0, tempsSbJson.length());
        }
        reportAndEvents.clear();
        tempStartTime = System.currentTimeMillis();
        // Starts the per-second counter; stopBackingAndSave and destroy remove its messages.
        timerHandler.sendEmptyMessageDelayed(TIMER_COUNTING, 1000);
        lastBakeTime = 0;

        MyLog.i(TAG, "准备完毕发送Timer改变帧");
        if (sendEvent) {
            // Sends timer command 2 first and, only after its reply, command 0; the state becomes
            // 0 when the second reply arrives.
            SocketTcpService.getInstance().setTimer(2, new SocketTcpService.WriteCMDCallback() {
                @Override
                public void receiveCallback() {
                    MyLog.i(TAG, "receiveCallback: 收到复位的回复");
                    SocketTcpService.getInstance().removeWriteCMDCallback();
                    SocketTcpService.getInstance().setTimer(0, new SocketTcpService.WriteCMDCallback() {
                        @Override
                        public void receiveCallback() {
                            currentTimerState = 0;
                        }
                    });
                }
            });
        }
        bakingFlag = true;
        needBackTemp = true;
    }

    /**
     * Builds parallel arrays, one index per sample, so the JSON keeps the original Celsius values
     * and times in seconds.
     */
    private void transLateJsonString(List<MyTemperature> tempList) {
        int length = tempList.size();
        float[] beanTemps = new float[length];
        float[] outWindTemps = new float[length];
        float[] enterWindTemps = new float[length];
        float[] envirTemps = new float[length];
        float[] timing = new float[length];

        for (int i = 0; i < length; i++) {
            MyTemperature myTemperature = tempList.get(i);
            beanTemps[i] = myTemperature.getBeanTemp();
            outWindTemps[i] = myTemperature.getOutWindTemp();
            enterWindTemps[i] = myTemperature.getEnterWindTemp();
            envirTemps[i] = myTemperature.getEnvironTemp();
            timing[i] = myTemperature.getTime();
        }
        TempJson tempJson = new TempJson(beanTemps, outWindTemps, enterWindTemps, envirTemps, timing);
        Gson gson = new Gson();
        // Appends instead of replacing, so tempsSbJson holds exactly one session only because
        // startBacking empties it.
        tempsSbJson.append(gson.toJson(tempJson));
    }

    /**
     * 计数部分的处理器，每秒累加一次计时
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMER_COUNTING) {
                currentTimerTime++;
                timerHandler.sendEmptyMessageDelayed(TIMER_COUNTING, 1000);
            }
        }
    };

    @VisibleForTesting
    public void setTimerCounting() {
        tempStartTime = System.currentTimeMillis();
    }

    public void destroy() {
        timerHandler.removeCallbacksAndMessages(null);
        clearTempList();
    }

    public int getCurrentTime() {
        return currentTimerTime;
    }

    public void setCurrentReportId(String reportId) {
        currentReportId = reportId;
    }

    /**
     * Ignored until a sample has arrived. An equal event is removed and added again, so the newest
     * copy goes to the end of the list.
     */
    public void addReportAndEvents(String eventId, String uuid_ex, String editText, String authorId) {
        if (currentTemp == null) {
            return;
        }
        ReportAndEvent reportAndEvent = new ReportAndEvent(currentReportId, eventId, currentTimerTime,
                currentTemp.getBeanTemp(), authorId, uuid_ex, editText);
        if (reportAndEvents.contains(reportAndEvent)) {
            reportAndEvents.remove(reportAndEvent);
        }
        reportAndEvents.add(reportAndEvent);

        //如果包含了第一次爆炸开始的标签，标记一下什么时候发生的
        if (reportAndEvent.getEventId().equals(BaseEventSEnum.FIRST_BOOM_START.getUuid())) {
            firstBoomHappendTime = currentTimerTime;
        }
        // The event is already in the list, so overwriting it with the captured turning-point
        // temperature and time changes the stored entry.
        if (reportAndEvent.getEventId().equals(BaseEventSEnum.BACK_TEMP.getUuid())) {
            reportAndEvent.setEventBeanTemp(backTemp);
            reportAndEvent.setEventHappenTime(backTempTime);
        }
        // Marks the newest bean-temperature chart point with uuid_ex so the chart can label it.
        currentBeanTemp.setShowTag(true);
        currentBeanTemp.setTag(uuid_ex);
    }

    public boolean containsEvent(BaseEventSEnum baseEventSEnum) {
        // Builds a probe event with eventId "0" and the enum description in the uuid_ex slot, so
        // the result depends on ReportAndEvent's equality; currentTemp must be set first.
        String currentUserId = CoffeeApplication.getINSTANCE().getCurrentUserId();
        ReportAndEvent reportAndEvent = new ReportAndEvent(currentReportId, "0", currentTimerTime,
                currentTemp.getBeanTemp(), currentUserId, baseEventSEnum.getDescription(), "");
        MyLog.i(TAG, "this Event enum: " + reportAndEvent.toString());
        MyLog.i(TAG, "all event: " + reportAndEvents.toString());
        return reportAndEvents.contains(reportAndEvent);
    }

    public void addBakedBeans(BeanInfo beanInfo, float bakedWeight) {
        // BeanInfo is the map key, so adding the same bean again replaces its weight, and the
        // LinkedHashMap keeps the order of insertion.
        bakeBeanInfo.put(beanInfo, bakedWeight);
    }

    public void clearReportCash() {
        reportAndEvents.clear();
        bakeBeanInfo.clear();
        currentReportId = null;
        lastTemps.clear();
    }

    public String getReferenceCurveId() {
        return referenceCurveId;
    }

    public void setReferenceCurveId(String referenceCurveId) {
        this.referenceCurveId = referenceCurveId;
    }

    public String getReferenceCurveName() {
        return referenceCurveName;
    }

    public void setReferenceCurveName(String referenceCurveName) {
        this.referenceCurveName = referenceCurveName;
    }

    private void showWarningPage() {
        AlertUtil.showWarningAct(null);
    }

    public void changeTempUnit() {
        // Entries already plotted are in the old unit, so the unit may change only between bakes,
        // and clearing the data keeps the two units from mixing.
        if (bakingFlag) {
            throw new RuntimeException("烘焙过程中不能调用改变温度单位的方法");
        }
        mSettingTempUnit = Setting.getInstance().getTempUnit();
        //只会在非烘焙的状态下修改，清理数据
        clearTempList();
    }

    public void changeRorCount() {
        // Applies the new sample count to the existing calculator without clearing its history.
        calculationROR.setTempAccSampleCount(Setting.getInstance().getTempRORCount());
    }

    public interface OnTempChange {
        /**
         * Called from addTemp after each live sample with the over-range flag, timer second,
         * sample, current rate (which may be null) and first-boom second (which may be -1).
         */
        void onTempChange(boolean isOverMaxXScale, int timerTime, MyTemperature temp, Entry r, int firstBoomTime);
    }

}
