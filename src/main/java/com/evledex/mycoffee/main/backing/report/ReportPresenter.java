/*
 * Loads one report's curve, linked beans and events through BeanDataManger and feeds them to the
 * ReportContract view. subscribe must run first: it sets the manager and current user that the
 * loads use, registers for ReportChangeEvent and starts initUI. The curve's temperatures are
 * converted by AppUtils.transTemps, and the chart data is posted back to the main thread. Bean
 * details are gathered by counting callbacks in getBeansTimes.
 */
package com.evledex.mycoffee.main.backing.report;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.ReportChangeEvent;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报告展示的组件.用于展示报告.管理从数据库获得报告的相关数据.
 */


public class ReportPresenter implements ReportContract.Presenter {
    private static final String TAG = "ReportLog";
    private BakingDataRepository bakingDataRepository;
    /**
     * Null until subscribe runs, so every load, including getBeansInfoList and getEventInfo, needs
     * subscribe first.
     */
    private BeanDataManger mManger;
    private User mCurrentUser;
    @NonNull
    ReportContract.View mView;
    private Context mContext;
    private String reportId;
    /**
     * A callback count shared by all getBeansInfoList calls; it is reset to 0 only when it reaches
     * the list size.
     */
    private int getBeansTimes;

    /**
     * Only stores references, so nothing loads until subscribe. setPresenter is called last, so
     * the view receives a fully initialised presenter.
     */
    public ReportPresenter(@NonNull BakingDataRepository dataRepository,
                           @NonNull ReportContract.View view,
                           @NonNull Context context,
                           @NonNull String reportId) {
        mView = view;
        bakingDataRepository = dataRepository;
        this.mContext = context;
        this.reportId = reportId;
        mView.setPresenter(this);
    }

    /**
     * The reload argument is not passed on; this always uses forceUpdate false and showLoading
     * true.
     */
    private void loadReport(boolean reload) {
        loadReport(false, true);
    }

    /**
     * On success the beans are shown and the loading indicator is left as is; only the empty case
     * turns it off here.
     */
    private void getBeansInReport(){
        mManger.getReportAndBeans(reportId, mCurrentUser.getUserId(), new BeanDataManger.getCallback<ReportsAndBeans>() {
            @Override
            public void onLoad(List<ReportsAndBeans> list) {
                if (!mView.isActive()) {
                    return;
                }
                mView.showBeansInReport(list);
            }

            @Override
            public void onDataNotAvailable() {
                if (!mView.isActive()) {
                    return;
                }
                mView.showNoBeans();
                mView.setLoadingIndicator(false);
            }
        });
    }

    @Override
    public void getBeansInfoList(List<ReportsAndBeans> reportsAndBeans) {
        List<BeanInfo> beanInfos = new LinkedList<>();
        for (ReportsAndBeans reportsAndBeans1:reportsAndBeans){
            mManger.getBeanById(reportsAndBeans1.getBeanId(), new BeanDataSource.GetBeanCallback() {
                @Override
                public void onBeanLoaded(BeanInfo beanInfo) {
                    beanInfos.add(beanInfo);
                    if(checkFinish(reportsAndBeans.size())){
                        getBeansTimes = 0;
                        mView.setLoadingIndicator(false);
                        mView.showBeansInfoList(beanInfos);
                    }
                }

                @Override
                public void onDataNotAvailable() {
                    if(checkFinish(reportsAndBeans.size())){
                        getBeansTimes = 0;
                        mView.setLoadingIndicator(false);
                        mView.showBeansInfoList(beanInfos);
                    }
                }
            });
        }
    }

    /**
     * Increments before comparing, so with size 2 the first call returns false (count 1) and the
     * second returns true (count 2).
     */
    private boolean checkFinish(int size){
        getBeansTimes++;
        return getBeansTimes == size;
    }


    /**
     * 获得事件的相关信息
     */
    @Override
    public void getEventInfo() {
        List<ReportAndEvent> events = new ArrayList<>();
        mManger.getReportAndEvents(reportId, mCurrentUser.getUserId(), new BeanDataManger.getCallback<ReportAndEvent>() {
            @Override
            public void onLoad(List<ReportAndEvent> list) {
                mView.showEvents(list);

            }

            @Override
            public void onDataNotAvailable() {
                mView.showNoEvents();
            }
        });
    }

    @Override
    public void toSettingPage(SupportFragment fragment) {
        // The new presenter shares this one's repository, context and reportId. start then pushes
        // the settings page on top of the given fragment.
        ReportSettingFragment from = ReportSettingFragment.newInstance(false);
        ReportSettingPresenter reportSettingPresenter = new ReportSettingPresenter(from,bakingDataRepository,mContext,reportId);
        fragment.start(from);
    }


    private void loadReport(boolean forceUpdate, final boolean showLoading) {
        if (showLoading) {
            // The indicator is turned on here; this method turns it off again only on the
            // no-report path.
            mView.setLoadingIndicator(true);
        }

        MyLog.i(TAG,"presenter 查询数据库  根据ID"+reportId);

        mManger.getBakeReportById(reportId,new BeanDataSource.GetPortCallback() {
            @Override
            public void onRePortLoad(CurveReport curveReport) {
                // The view may be gone by the time the database answers; in that case the result
                // is dropped.
                if (!mView.isActive()) {
                    return;
                }
                MyLog.i(TAG,"数据库获得报告 ： "+ curveReport.getReportId());
                // The report details are shown first; the curve arrives later from transTemps.
                mView.showReport(curveReport);
                AppUtils.transTemps(curveReport, new AppExecutors.NormalCallback<List[]>() {
                    @Override
                    public void onFinish(List[] lineDate) {
                        // onFinish is re-posted to the main-thread executor so showCurveData
                        // updates views on the UI thread, whatever thread delivered the result.
                        AppExecutors.getInstance().mainThread().execute(()->{
                            mView.showCurveData(lineDate);
                        });
                    }
                });
            }

            @Override
            public void onDataNotAvailable() {
                if (!mView.isActive()) {
                    return;
                }
                MyLog.i(TAG,"数据库没有报告 ： ");
                mView.showNoReport();
                mView.setLoadingIndicator(false);
            }
        });
    }

    @Override
    public void subscribe() {
        // Both must be set before initUI, because loadReport reads mManger and getBeansInReport
        // reads both.
        mManger = DataGetter.provideBeanDataManger(mContext);
        mCurrentUser = CoffeeApplication.getINSTANCE().getCurrentUser();
        // Stays registered until unSubscribe; a ReportChangeEvent arriving in that time reloads
        // the screen.
        EventBusUtil.register(this);
        MyLog.i(TAG,"presenter 开始获得数据");
        initUI();
    }

    @Override
    public void initUI() {
        // The report and its beans are requested one after the other without waiting, and their
        // callbacks arrive independently.
        loadReport(false);
        getBeansInReport();
    }

    @Override
    public void unSubscribe() {
        // Only stops event delivery; loads already in flight still reach their callbacks.
        EventBusUtil.unregister(this);
    }


    /**
     * Delivered on the main thread. Any non-null event reloads the report and beans, which turns
     * the loading indicator on again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportSave(ReportChangeEvent event) {
        if(event!=null)
            initUI();
    }


}
