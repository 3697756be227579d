/*
 * Hosts the screen for joining the device hotspot and reacts to roasting timer events. On first
 * creation it adds the device list fragment and pairs it with a presenter, then registers for
 * EventBus events until onDestroy unregisters them. A command TimerEvent either starts a bake
 * through RoastingControl, or ends one and then asks the user in a dialog whether to keep or
 * discard the recorded report.
 */
package com.evledex.mycoffee.search;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.TimerEvent;
import com.evledex.mycoffee.main.backing.RoastingControl;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.search.newList.NewListFragment;
import com.evledex.mycoffee.search.newList.NewListPresenter;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于连接热点的界面
 * 处理烘焙逻辑
 */
public class SearchActivity extends BaseActivity {
    private static final String TAG = "SearchActivity";

    private NewListPresenter deviceListPresent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_activity_layout);

        // The fragment and presenter are built only when no NewListFragment exists yet. After a
        // recreation the existing fragment is reused and deviceListPresent stays null, which is
        // why onDestroy checks it before destroying.
        if (null == findFragment(NewListFragment.class)) {
            NewListFragment deviceFragment = NewListFragment.newInstance();
            deviceListPresent = new NewListPresenter(this.getApplicationContext(), deviceFragment);
            loadRootFragment(R.id.wifi_container, deviceFragment);
        }

        //订阅EventBus
        EventBusUtil.register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (deviceListPresent != null) {
            deviceListPresent.destroy();
        }
    }

    private String ssid;
    private String psw;

    /**
     * POSTING runs this handler on the thread that posted the event. Priority 3 places it ahead of
     * lower-priority subscribers to TimerEvent.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 3)
    public void onBakeStateChange(TimerEvent event) {

        // Events without isCmd are not acted on. A timerState of 0 starts a bake, 1 ends it, and
        // any other value does nothing.
        if (event.isCmd) {

            if (event.timerState == 0) {
                MyLog.i(TAG,"SearchActivity收到事件开始烘焙");
               RoastingControl.getInstance().startBake(false, getApplicationContext(), new AppUtils.Callback() {
                    @Override
                    public void onFinish() {
                        // Only for a fake event, once the bake has started, the current timer time
                        // is queried over the TCP service.
                        if (event.getFake()) {
                            MyLog.i(TAG,"SearchActivity收到假事件");
                            SocketTcpService.getInstance().queryCurrentTimerTime();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(getApplicationContext(), error);
                    }
                });

            } else if (event.timerState == 1) {
                MyLog.i(TAG,"SearchActivity收到事件结束烘焙");
               RoastingControl.getInstance().endBake(false, getApplicationContext(), new BeanDataManger.dbOperateCallback() {
                    @Override
                    public void onFinished() {
                        String msg = getString(R.string.dialog_bake_end);
                        showDialog(msg);
                    }
                });
            }
        }
        // Reached for every event, whether it was acted on or not.
        EventBusUtil.cancel(event);
    }

    private void showDialog(String msg) {

        MyDialogFragment dialog = MyDialogFragment.newInstance(msg);
        // The dialog cannot be dismissed without a choice. True keeps the data by deleting the
        // report from the roasting cache. False deletes the current report.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "dialog");
        SearchActivity context = this;
        dialog.setOnClickButtonListener((bl) -> {
            if (bl) {
                ToastUtil.showToast(context, "保存数据");
                RoastingControl.getInstance().deleteReportInRoastingCash();
            } else {
                //取消，放弃当前数据
                ToastUtil.showToast(context, "放弃数据");
                RoastingControl.getInstance().deleteCurrentReport(this.getApplicationContext());
            }
        });
    }


    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

}
