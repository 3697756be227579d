/*
 * Hosts five root screens in one container and swaps them as the user picks bottom-bar tabs. On a
 * fresh start it creates the fragments; after a restore it looks up the ones the fragment manager
 * brought back. Presenters for the chart and bean screens are built next, and then the activity
 * registers on the event bus. TimerEvent commands start or end a bake through RoastingControl, and
 * the `save` flag tracks a started report that the user has not yet kept or dropped. Ending a bake
 * shows a dialog whose answer keeps or deletes that report, and onDestroy tears down the shared
 * network and data singletons.
 */
package com.evledex.mycoffee.main;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.TimerEvent;
import com.evledex.mycoffee.common.view.BottomBar;
import com.evledex.mycoffee.common.view.BottomBarTab;
import com.evledex.mycoffee.main.backing.BackingFragment;
import com.evledex.mycoffee.main.backing.RoastingControl;
import com.evledex.mycoffee.main.bean.BeanFragment;
import com.evledex.mycoffee.main.bean.BeanPresenter;
import com.evledex.mycoffee.main.chart.ChartFragment;
import com.evledex.mycoffee.main.chart.ChartPresenter;
import com.evledex.mycoffee.main.cupTest.CupTestListFragment;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.main.setting.SettingFragment;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.search.Service.WifiService;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Holds the tab screens, indexed by FIRST..FIFTH. A bottom-bar position is used directly as an
     * index here, so the order in this array must match the order tabs are added in initView.
     */
    private SupportFragment[] mFragments = new SupportFragment[5];
    private BottomBar mBottomBar;
    private BackingFragment backingFragment;
    private ChartFragment chartFragment;
    private BeanFragment beanFragment;
    /**
     * Set to true once a start succeeds and cleared when the end dialog is answered. If a new
     * start arrives while it is still true, the earlier report is deleted first.
     */
    private boolean save;

    private ChartPresenter chartPresenter;
    private BeanPresenter beanPresenter;

    /**
     * Indices into mFragments, and also the tab positions reported by the bottom bar.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;
    public static final int FIFTH = 4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeStatusBarTextColor(true, this);
        setContentView(R.layout.activity_main);
        // The BackingFragment acts as the marker: if it exists, the fragment manager restored the
        // whole set and nothing must be created again.
        SupportFragment firstFragment = findFragment(BackingFragment.class);
        if (firstFragment == null) {
            backingFragment = BackingFragment.newInstance();
            mFragments[FIRST] = backingFragment;
            chartFragment = ChartFragment.newInstance(1);
            mFragments[SECOND] = chartFragment;
            beanFragment = BeanFragment.newInstance(1);
            mFragments[THIRD] = beanFragment;
            mFragments[FOURTH] = CupTestListFragment.newInstance();
            mFragments[FIFTH] = SettingFragment.newInstance();

            // Adds all five fragments to fl_container at once and shows index FIRST, leaving the
            // other four hidden until a tab switch.
            loadMultipleRootFragment(R.id.fl_container, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOURTH],
                    mFragments[FIFTH]);
        } else {
            // Fragments already exist after a restore; only look up the references again
            backingFragment = (BackingFragment) firstFragment;
            mFragments[FIRST] = firstFragment;
            chartFragment = findFragment(ChartFragment.class);
            mFragments[SECOND] = chartFragment;
            beanFragment = findFragment(BeanFragment.class);
            mFragments[THIRD] = beanFragment;
            mFragments[FOURTH] = findFragment(CupTestListFragment.class);
            mFragments[FIFTH] = findFragment(SettingFragment.class);
        }
        // Must run after the fragment fields are set, because the presenters receive beanFragment
        // and chartFragment. Registering on the bus last means no event can arrive before
        // backingFragment and chartPresenter exist.
        initPresenter();
        initView();
        EventBusUtil.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.i(TAG, "onResume: ");
    }

    private void initPresenter() {
        // The bean and chart presenters share this one data manager instance.
        BeanDataManger beanDataManger = DataGetter.provideBeanDataManger(getApplicationContext());
        beanPresenter = new BeanPresenter(beanFragment, beanDataManger, this);
        chartPresenter = new ChartPresenter(chartFragment, beanDataManger);
    }

    private void initView() {
        mBottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // Tabs are added in the same order as the mFragments indices, so tab position N shows
        // mFragments[N].
        mBottomBar
                .addItem(new BottomBarTab(this, R.drawable.ic_tabbar_baking_nor, R.string.bake_title))
                .addItem(new BottomBarTab(this, R.drawable.ic_tabbar_curve_nor, R.string.chart_list_toolbar_title))
                .addItem(new BottomBarTab(this, R.drawable.ic_tabbar_bean_nor, R.string.beans_toolbar_title))
                .addItem(new BottomBarTab(this, R.drawable.ic_tabbar_test_nor, R.string.cup_test_toolbar_title))
                .addItem(new BottomBarTab(this, R.drawable.ic_tabbar_mine_nor, R.string.table_my));

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Shows the new screen and hides the old one. For example, going from the first
                // tab to the third shows mFragments[2] and hides mFragments[0].
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the socket connection, the wifi search and the baking data repository when
        // the activity goes away.
        SocketTcpService.getInstance().destroyConnect();
        WifiService.getInstance(getApplicationContext()).cancelSearch();
        BakingDataRepository.getInstance().destroy();
        EventBusUtil.unregister(this);
        MyLog.i(TAG, "onDestroy");
    }


    /**
     * Runs on the main thread. Only events with isCmd set are handled: timerState 0 starts a bake,
     * 1 ends it, and any other value is ignored.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onBakeStateChange(TimerEvent event) {
        if (event.isCmd) {
            if (event.timerState == 0) {
                MyLog.i(TAG, "MainActivity收到事件开始烘焙");
                //开始烘焙
                if (save) {
                    save = false;
                    RoastingControl.getInstance().deleteCurrentReport(getApplicationContext());
                }
                // Only a successful start sets save and switches the baking screen into its
                // running state.
                RoastingControl.getInstance().startBake(false, getApplicationContext(), new AppUtils.Callback() {
                    @Override
                    public void onFinish() {
                        save = true;
                        backingFragment.setBakingStateUI(true);
                    }

                    @Override
                    public void onError(String errorText) {
                        // On failure the event is logged and a toast is shown. The save flag and
                        // the UI are left unchanged.
                        MyLog.i(TAG, "开始烘焙失败：" + errorText);
                        ToastUtil.showToast(getApplicationContext(), "filed");
                    }
                });
            } else if (event.timerState == 1) {
                MyLog.i(TAG, "MainActivity收到事件结束烘焙");
                //结束烘焙
                RoastingControl.getInstance().endBake(false, getApplicationContext(), new BeanDataManger.dbOperateCallback() {
                    @Override
                    public void onFinished() {
                        String text = getString(R.string.dialog_bake_end);
                        showDialog(text);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                backingFragment.setBakingStateUI(false);
                            }
                        });
                    }
                });

            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose to keep or drop the report; both
     * answers clear save.
     */
    private void showDialog(String text) {
        final MyDialogFragment fragment = MyDialogFragment.newInstance(text);
        fragment.setCancelable(false);
        final MainActivity mainActivity = this;
        fragment.show(getSupportFragmentManager(), "dialog");
        fragment.setOnClickButtonListener(result -> {
            // Keeping the data removes it from the roasting cache and reloads the chart list for
            // the current user. Dropping it deletes the current report instead.
            if (result) {
                ToastUtil.showToast(mainActivity, "保存数据");
                mainActivity.save = false;
                RoastingControl.getInstance().deleteReportInRoastingCash();
                mainActivity.chartPresenter.getReportByUserId(CoffeeApplication.getINSTANCE().getCurrentUser().getUserId());
            } else {
                mainActivity.save = false;
                ToastUtil.showToast(mainActivity, "放弃数据");
                RoastingControl.getInstance().deleteCurrentReport(mainActivity.getApplicationContext());
            }
        });
    }
}
