/*
 * Presenter for the roasting screen that links the view to the shared bake-data repository, the
 * singleton roasting controller and the TCP device service. subscribe registers it as the
 * temperature listener and on the event bus, then pushes the repository's cached power, heat and
 * cooling state into the view; unSubscribe undoes both registrations. The four button methods send
 * a device command and update the repository and the view only inside that command's write
 * callback. A shared isControling flag blocks new presses until that callback runs. Event-bus
 * handlers mirror device-driven changes, TimerEvent commands start or end a bake, and temperature
 * ticks become an elapsed-bake time and a percentage string.
 */
package com.evledex.mycoffee.main.backing.rosting;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.github.mikephil.charting.data.Entry;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.common.EventBus.ConnectEvent;
import com.evledex.mycoffee.common.EventBus.CoolingEvent;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.HeatEvent;
import com.evledex.mycoffee.common.EventBus.PowerEvent;
import com.evledex.mycoffee.common.EventBus.SettingChangeEvent;
import com.evledex.mycoffee.common.EventBus.TimerEvent;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.MyTemperature;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.main.backing.RoastingControl;
import com.evledex.mycoffee.main.backing.report.ReportActivity;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoastingPresenter implements RoastingContract.Presenter , BakingDataRepository.OnTempChange{
    private static final String TAG ="RoastingPresenter" ;
    RoastingContract.View mView;
    BakingDataRepository mBakingDataRepository;
    private Context mContext;
    /**
     * Set to true only after startBake's callback finishes. endBake's callback,
     * deleteCurrentReport and toReportPage clear it. While it is true, a new startBake first
     * deletes the running report.
     */
    private Boolean startBake = false;        //是否在炒焙
    /**
     * Taken from the controller's current report in subscribe and again after a bake starts. It is
     * used for deletion and for opening the report page, and stays null if no report existed yet.
     */
    private String currentReportId;
    private User currentUser;
    /**
     * One lock shared by controlFire, controlPower, controlStir and controlFun. It is set before a
     * command is sent and cleared only in that command's write callback or by a failed-connection
     * event, so presses are ignored until one of those happens.
     */
    private boolean isControling = false;

    public RoastingPresenter(RoastingContract.View view, BakingDataRepository repository, Context context) {
        this.mView = view;
        // The view receives the presenter before the repository and context are assigned, so
        // anything it calls back during setPresenter sees them as null.
        mView.setPresenter(this);
        this.mBakingDataRepository = repository;
        this.mContext = context;
    }

    @Override
    public void subscribe() {
        mBakingDataRepository.setOnTempChangeListener(this);
        EventBusUtil.register(this);
        // Power and heat count as on only when the value is exactly 0xFF (255); any other value,
        // including 0, shows off.
        mView.setPowerUI(mBakingDataRepository.currentPowerState == 0xFF);
        if (BakingDataRepository.getInstance().currentCoolState!=null){
            mView.setCoolingUI(mBakingDataRepository.currentCoolState);
        }
        mView.setHeatUI(mBakingDataRepository.currentHeatState == 0xFF);

        // Restores the report id when the screen re-subscribes, so deleting or opening the report
        // still targets the running bake.
        CurveReport currentReport = RoastingControl.getInstance().getCurrentReport();
        if (currentReport != null) {
            currentReportId = currentReport.getReportId();
        }
    }

    //开启炒焙
    @Override
    public void startBake(boolean isLoad) {
        // Restarting while a bake is marked running discards that bake's report before the
        // controller creates a new one.
        if (startBake) {
            deleteCurrentReport();
        }
        RoastingControl.getInstance().startBake(isLoad, mContext, new AppUtils.Callback() {
            @Override
            public void onFinish(){
                startBake = true;
                MyLog.i(TAG,"创建report成功:"+currentReportId);
                mView.showBakingChange(0);
                // The id is read only here, after the controller reports the new report exists.
                // showBakingChange(0) marks a start and showBakingChange(1) marks an end.
                currentReportId = RoastingControl.getInstance().getCurrentReport().getReportId();
                Log.i("Dialogstatus","开始烘焙 "+currentReportId);
            }
            @Override
            public void onError(String msg) {
                ToastUtil.showToast(mContext, msg);
            }
        });
    }

    //停止炒焙
    @Override
    public void endBake(boolean isLoad) {
        // The loading indicator stays up until the controller's database callback reports it has
        // finished.
        mView.showLoading(true);
        RoastingControl.getInstance().endBake(isLoad, mContext, new BeanDataManger.dbOperateCallback() {
            @Override
            public void onFinished() {
                mView.showLoading(false);
                startBake = false;
                mView.showBakingChange(1);
                // Only the roasting cache entry is removed; currentReportId is kept so
                // toReportPage can still open the finished report.
                RoastingControl.getInstance().deleteReportInRoastingCash();
            }
        });
    }

    //删除当前炒焙report
    @Override
    public void deleteCurrentReport() {
        // The flag is cleared at once, without waiting for the controller to finish deleting.
        this.startBake = false;
        RoastingControl.getInstance().deleteCurrentReport(mContext, currentReportId);
    }

    //添加事件
    @Override
    public void addEvent(String event, String note, String action) {
        RoastingControl.getInstance().addEvent(event, note, action);
    }

    //返回曲线图表数据
    @Override
    public void getTempEntries() {
        // With a reference id, the report is loaded and converted by transTemps into an array of
        // lists; only indexes 0 and 4 become the two reference series. Without an id, or when the
        // report is missing, the view gets null for both reference series.
        String referenceCurveId= BakingDataRepository.getInstance().getReferenceCurveId();
        Log.i("cesjo", "getTempEntries: "+referenceCurveId);
        if (referenceCurveId!=null) {                                                                       //有参考曲线时从数据库加载
            MyLog.i(TAG,"presenter 查询数据库  根据ID"+referenceCurveId);
            DataGetter.provideBeanDataManger(mContext).getBakeReportById(referenceCurveId, new BeanDataSource.GetPortCallback() {
                @Override
                public void onRePortLoad(CurveReport curveReport) {
                    MyLog.i(TAG,"数据库获得报告 ： "+curveReport.getReportId());
                    AppUtils.transTemps(curveReport, new AppExecutors.NormalCallback<List[]>() {
                        @Override
                        public void onFinish(List[] lists) {
                            // transTemps answers through a callback, so the view update is posted
                            // to the main thread.
                            AppExecutors.getInstance().mainThread().execute(() -> {
                                List<Entry>outTempEntriesBackUp = lists[0];
                                List<Entry>inWindRateEntriesBackUp = lists[4];
                                mView.returnTempEntries(mBakingDataRepository.getBeanTemps(), mBakingDataRepository.getInWindTemps(), mBakingDataRepository.getOutWindTemps(), mBakingDataRepository.getEnvironTemps(), mBakingDataRepository.getBeanTempsRoR(),outTempEntriesBackUp,inWindRateEntriesBackUp);
                            });
                        }
                    });

                }

                @Override
                public void onDataNotAvailable() {
                    // Unlike the success path, this branch calls the view directly, without
                    // posting to the main thread.
                    MyLog.i(TAG,"数据库没有报告 ： ");
                    mView.returnTempEntries(mBakingDataRepository.getBeanTemps(), mBakingDataRepository.getInWindTemps(), mBakingDataRepository.getOutWindTemps(), mBakingDataRepository.getEnvironTemps(), mBakingDataRepository.getBeanTempsRoR(),null,null);
                }
            });
        }else {
            mView.returnTempEntries(mBakingDataRepository.getBeanTemps(), mBakingDataRepository.getInWindTemps(), mBakingDataRepository.getOutWindTemps(), mBakingDataRepository.getEnvironTemps(), mBakingDataRepository.getBeanTempsRoR(),null,null);
        }

    }

    @Override
    public void toReportPage() {
        // Clearing the flag means a later startBake will not delete the report being opened here.
        startBake = false;
        MyLog.i(TAG, "currentReportId: "+currentReportId);
        Intent intent = ReportActivity.newIntent(this.mContext, currentReportId, 1);
        this.mContext.startActivity(intent);
    }

    @Override
    public void getCurrentTimerState() {
        int currentTime = mBakingDataRepository.getCurrentTime();
        mView.initTimerState(mBakingDataRepository.currentTimerState, AppUtils.integerTimeToString(currentTime));
    }

    //加热按钮控制
    @Override
    public void controlFire() {
        if (isControling) {
            return;
        }
        isControling = true;
        // Heat is treated as off only when it is exactly 0, so any other value sends 0. Power is
        // treated as on only at 0xFF, so an unknown value such as 1 turns heat off but turns power
        // on.
        if (BakingDataRepository.getInstance().currentHeatState == 0) {
            SocketTcpService.getInstance().setHeatState(255, () -> {
                MyLog.i(TAG, "加热开启成功");
                SocketTcpService.getInstance().removeWriteCMDCallback();
                BakingDataRepository.getInstance().currentHeatState = 255;
                isControling = false;
                mView.setHeatUI(true);
            });
        } else {
            SocketTcpService.getInstance().setHeatState(0, () -> {
                MyLog.i(TAG, "加热关闭成功");
                SocketTcpService.getInstance().removeWriteCMDCallback();
                BakingDataRepository.getInstance().currentHeatState = 0;
                isControling = false;
                mView.setHeatUI(false);
            });
        }
    }

    //电源按钮控制
    @Override
    public void controlPower() {
        if (isControling) {
            return;
        }
        isControling = true;
        if (BakingDataRepository.getInstance().currentPowerState == 0xFF) {
            SocketTcpService.getInstance().setPowerState(0, () -> {
                MyLog.i(TAG, "电源关闭成功");
                SocketTcpService.getInstance().removeWriteCMDCallback();
                BakingDataRepository.getInstance().currentPowerState = 0;
                isControling = false;
                mView.setPowerUI(false);
            });
        } else {
            SocketTcpService.getInstance().setPowerState(0xff, () -> {
                MyLog.i(TAG, "电源开启成功");
                SocketTcpService.getInstance().removeWriteCMDCallback();
                BakingDataRepository.getInstance().currentPowerState = 0xFF;
                isControling = false;
                mView.setPowerUI(true);
                //同步加热状态
                SocketTcpService.getInstance().getHeatState();
            });
        }
    }
    //搅拌按钮控制
    @Override
    public void controlStir() {
        BakingDataRepository instance = BakingDataRepository.getInstance();
        SocketTcpService tcpService = SocketTcpService.getInstance();
        // A null cooling state means it is not known yet. The method returns before taking the
        // lock, so no flag is left set.
        int[] str = instance.currentCoolState;
        if (str==null){
            return;
        }
        if (isControling) {
            return;
        }
        isControling = true;
        if (str[0] == 1) {
            // A new array is sent so the repository keeps the old state until the device confirms.
            // For example, {1,0} sends {0,0}, and {0,1} sends {1,1}; any value other than 1 counts
            // as off.
            int[] newstr={0,str[1]};
            tcpService.setCoolingState(newstr, () -> {
                MyLog.i(TAG, "搅拌关闭成功");
                tcpService.removeWriteCMDCallback();
                instance.currentCoolState = newstr;
                isControling = false;
                mView.setCoolingUI(newstr);
            });
        } else {
            int[] newstr={1,str[1]};
            tcpService.setCoolingState(newstr, () -> {
                MyLog.i(TAG, "搅拌开启成功");
                tcpService.removeWriteCMDCallback();
                instance.currentCoolState = newstr;
                isControling = false;
                mView.setCoolingUI(newstr);
            });
        }
    }

    @Override
    public void controlFun() {
        BakingDataRepository instance = BakingDataRepository.getInstance();
        SocketTcpService tcpService = SocketTcpService.getInstance();
        int[] str = instance.currentCoolState;
        if (str==null){
            return;
        }
        if (isControling) {
            return;
        }
        isControling = true;
        // Mirrors controlStir on index 1, so {1,1} sends {1,0} and {0,2} sends {0,1}, leaving
        // index 0 unchanged.
        if (str[1] == 1) {
            int[] newstr={str[0],0};
            tcpService.setCoolingState(newstr, () -> {
                MyLog.i(TAG, "冷却风机关闭成功");
                tcpService.removeWriteCMDCallback();
                instance.currentCoolState = newstr;
                isControling = false;
                mView.setCoolingUI(newstr);
            });
        } else {
            int[] newstr={str[0],1};
            tcpService.setCoolingState(newstr, () -> {
                MyLog.i(TAG, "冷却风机开启成功");
                tcpService.removeWriteCMDCallback();
                instance.currentCoolState = newstr;
                isControling = false;
                mView.setCoolingUI(newstr);
            });
        }
    }

    //EventBus
    //接收 电源 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void returnPower(PowerEvent event) {
        MyLog.i(TAG,"RoastingActivity收到电源改变的消息：");
        // Any nonzero powerState shows on here, which is looser than the exact 0xFF check in
        // subscribe.
        if (event.powerState == 0) {
            mView.setPowerUI(false);
        } else {
            mView.setPowerUI(true);
        }
    }
    //接收 冷却 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void returnCooling(CoolingEvent event) {
        MyLog.i(TAG,"RoastingActivity收到冷却改变的消息：str-->"+event.CoolingState[0]+"fun-->"+event.CoolingState[1]);
        // The array goes straight to the view; the repository's currentCoolState is not updated
        // here.
        mView.setCoolingUI(event.CoolingState);
    }
    //接收 加热 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeatStateChange(HeatEvent event) {
        MyLog.i(TAG,"RoastingActivity收到加热改变的消息：");
        // As with power, any nonzero heatState shows on.
        if (event.heatState == 0) {
            mView.setHeatUI(false);
        } else {
            mView.setHeatUI(true);
        }
    }

    @Override
    public void unSubscribe() {
        // After this, no temperature ticks or bus events reach the presenter until subscribe is
        // called again.
        mBakingDataRepository.removeChangeListener();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onTempChange(boolean haveNew, int currentTime, MyTemperature temperatures, Entry beanEntry, int bakingTime) {
        MyLog.i(TAG,"roastingPage 收到Temp消息: "+temperatures);
        // bakingTime comes in as the bake's start time and is turned into elapsed time. For
        // example, current 600 and start 120 give 480 elapsed and a progress of 0.8, formatted as
        // "80.0%". A start of 0 or less gives 0 elapsed and "0.0%".
        DecimalFormat df = new DecimalFormat("#0.0%");
        float progress=0;
        if (bakingTime > 0) {
            bakingTime = currentTime - bakingTime;//炒焙时间=现在时间-开始炒焙时间
            progress =(float) bakingTime / currentTime;//炒焙进度
        }else {
            bakingTime = 0;
        }
        mView.tempChange(haveNew, AppUtils.integerTimeToString(currentTime), temperatures, beanEntry, bakingTime, df.format(progress));
    }

    //计时状态变化（开始/结束炒焙）
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onBakeStateChange(TimerEvent event){
        if (event.isCmd){
            if (event.timerState==0){
                MyLog.i(TAG,"RoastingActivity收到事件开始烘焙");
                startBake(false);
            }else if (event.timerState==1){
                MyLog.i(TAG,"RoastingActivity收到事件结束烘焙");
                endBake(false);
            }
        }
        EventBusUtil.cancel(event);
    }

    //连接断开
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDisConnect(ConnectEvent event){
        // Only failed connections are handled. The control lock is released so buttons work again,
        // and the view is told whether the repository's backing flag was set when the connection
        // dropped.
        if (!event.result){
            isControling = false;
            if (mBakingDataRepository.getBackingFlag()){
                MyLog.i(TAG,"RoastingActivity收到事件断开连接");
                mView.showDisConnect(true);
            }else {
                mView.showDisConnect(false);
            }
        }
    }
    //设置修改
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChange(SettingChangeEvent event){
        // Only the time axis, temperature axis and temperature unit settings trigger a view
        // refresh; other settings are ignored.
        switch (event.settingEnum){
            case TIME_X:
            case TEMP_Y:
            case TEMP_UNIT: mView.onSettingChange(); break;
            default:
                break;
        }
    }
}
