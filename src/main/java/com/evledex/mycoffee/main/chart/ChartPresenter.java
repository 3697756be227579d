/*
 * Loads a user's bake reports, filters them for the chart list, deletes reports, and imports a
 * report someone else shared. getReportByUserId fills originReports, which getShowReport then
 * filters by radio type. Until that first load finishes, getShowReport does nothing. Importing is
 * a chain of callbacks: registerShareReport, then getOneReport, then dealReportResponse on a
 * background executor. That saves the report, then its bean links and its events. Only the event
 * insert's callback reports success and hides the loading state. Every failure goes through
 * handlerFailed. subscribe and unSubscribe attach the presenter to the event bus, where any
 * ReportChangeEvent is treated as a finished delete.
 */
package com.evledex.mycoffee.main.chart;

import android.util.Log;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterReportEventsBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetReportResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportFirstPageBeanInfo;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.ReportChangeEvent;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.login.SyncDbRunnable;
import com.evledex.mycoffee.main.backing.RoastingControl;
import com.evledex.mycoffee.utils.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartPresenter implements ChartContract.Presenter {
    private static final String TAG = "ChartAndReport";
    private ChartContract.View mView;
    BeanDataManger mManger;
    /**
     * Shared by getReportByUserId, which replaces and sorts it, and getShowReport, which reads it.
     * It stays null until the first successful load.
     */
    private List<CurveReport> originReports;

    public ChartPresenter(ChartContract.View mView, BeanDataManger mManger) {
        this.mView = mView;
        this.mManger = mManger;
        mView.setPresenter(this);
    }


    @Override
    public void getReportByUserId(final String userId) {
        MyLog.i(TAG, "getReportByUserId: "+userId);
        // The loaded list is changed in place. The report currently held by RoastingControl is
        // removed, and the rest are then sorted before the view is told to load them.
        mManger.getBakeReportsByUserId(userId, new BeanDataSource.GetAllPortsCallback() {
            @Override
            public void onReportsLoad(List<CurveReport> curveReports) {
                RoastingControl instance = RoastingControl.getInstance();
                CurveReport currentReport = instance.getCurrentReport();
                if (currentReport != null) {
                    String reportId = currentReport.getReportId();
                    // Removing through the iterator avoids a ConcurrentModificationException that
                    // list.remove inside a for-each loop would raise.
                    for (Iterator<CurveReport> iterator = curveReports.iterator(); iterator.hasNext(); ) {
                        if (iterator.next().getReportId().equals(reportId))
                            iterator.remove();
                    }
                }
                ChartPresenter.this.originReports = curveReports;
                sortByTime();
                mView.loadOriginReports();
            }
            @Override
            public void onDataNotAvailable() {
                mView.showNoReport();
            }
        });
    }


    /**
     * Sorts oldest first. Reports with a null date come before all dated reports.
     */
    private void sortByTime() {
        Collections.sort(originReports, new Comparator<CurveReport>() {
            @Override
            public int compare(CurveReport o1, CurveReport o2) {
                Date reportDate1 = o1.getReportDate();
                Date reportDate2 = o2.getReportDate();
                if (reportDate1==null||reportDate2==null) {
                    // A null date counts as 0 and a present date as 1. Null vs dated gives 0-1 =
                    // -1, dated vs null gives 1-0 = 1, and two nulls give 0.
                    return (reportDate1==null?0:1)-(reportDate2==null?0:1);
                }
                // Long.compare is used instead of subtracting the two millisecond values, which
                // could overflow int range and flip the sign.
                return Long.compare(reportDate1.getTime(),reportDate2.getTime());
            }
        });
    }

    @Override
    public void deleteReportById(String reportId, boolean isSharedDelete) {
        MyLog.i(TAG, "删除记录: " + reportId);
        // The local row is deleted before the server call and whatever its outcome, so
        // onDeleteFinish(false) can arrive after the report is already gone from the database.
        mManger.deleteReportInDbById(reportId);
        // The shared flag is sent to the server as 1 for true and 0 for false.
        Network.getGuiwuApis().deleteReportById(reportId, isSharedDelete?1:0).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Retrofit returns a null body for non-2xx HTTP responses, so that case is
                // reported as a failed delete.
                BaseResponse base = response.body();
                if (base == null) {
                    MyLog.i(TAG, "删除报告失败: base == null");
                    mView.onDeleteFinish(false);
                    return;
                }
                if (base.errorCode==0) {
                    MyLog.i(TAG, "删除报告成功: ");
                    mView.onDeleteFinish(true);
                } else {
                    MyLog.i(TAG, "删除报告失败: "+base.errorMsg);
                    mView.onDeleteFinish(false);}
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.i(TAG, "删除报告失败: "+t.getMessage());
                mView.onDeleteFinish(false);
            }
        });
    }


    @Override
    public void getShowReport(@ChartFragment.RadioType int radioType) {
        if (originReports == null) return;
        // A fresh list is built for each call, so filtering never changes originReports.
        List<CurveReport> curveReports = new LinkedList<>();
        switch (radioType) {
            // Type 4 keeps only the user's own reports, meaning those with no sharer name.
            case 4:
                for (CurveReport per : originReports) {
                    if (per.getSharedName()==null)
                        curveReports.add(per);
                }
                mView.onShowReportLoad(curveReports);
                break;
            case 5:
                Device currentConnectDevice = Setting.getInstance().getCurrentConnectDevice();
                // With no connected device, the view still gets a call, with an empty list.
                if (currentConnectDevice == null) {
                    mView.onShowReportLoad(curveReports);
                    return;
                }
                String sn = currentConnectDevice.getMAC();
                for (CurveReport per : originReports) {
                    Log.i("ceshi","sn:"+sn+" per.getSn:"+per.getSn()+" per.getSharedName():"+per.getSharedName()+" per.name:"+per.getDeviceName());
                    // Type 5 keeps own reports whose sn matches the connected device's MAC.
                    // Reports with a null sn are skipped before equals is called.
                    if (per.getSn()!=null&&per.getSn().equals(sn)&&per.getSharedName()==null) {
                        curveReports.add(per);
                    }
                }
                mView.onShowReportLoad(curveReports);
                break;
            case 6:
                // Type 6 keeps only reports that carry a sharer name, as set on import by
                // dealReportResponse.
                for (CurveReport per : originReports) {
                    if (per.getSharedName()!=null)
                        curveReports.add(per); }
                mView.onShowReportLoad(curveReports);
                break;
            default:
                break;
        }
    }

    @Override
    public void querySharedReport(final String codeAndReportId) {
        mView.loadingShared(true);
        // The input must be exactly "shareCode:reportId". For example "ab12:99" gives shareCode
        // "ab12" and reportId "99". "ab12:9:9" gives three parts and fails. "ab12:" also fails,
        // because split drops the trailing empty string and leaves one part.
        String[] strings = codeAndReportId.split(":");
        if (strings.length!=2) {
            handlerFailed("error msg");
            return; }
        final String reportId = strings[1];
        final String shareCode = strings[0];
        Network.getGuiwuApis().registerShareReport(reportId, shareCode).enqueue(new Callback<BaseResponse>() {
            //注册分享报告 网络连接
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse base = response.body();
                if (base == null) {
                    handlerFailed("base = null");
                    return; }
                if (base.errorCode==0) {
                    // The report is fetched only after registration succeeds. A null body or a
                    // non-zero errorCode at either step ends the chain through handlerFailed.
                    Network.getGuiwuApis().getOneReport(reportId,1).enqueue(new Callback<BaseResponse<GetReportResponse>>() {
                        //获取报告信息
                        @Override
                        public void onResponse(Call<BaseResponse<GetReportResponse>> call, Response<BaseResponse<GetReportResponse>> response) {
                            BaseResponse<GetReportResponse> base = response.body();
                            if (base == null) {
                                handlerFailed("base = null");
                                return; }
                            if (base.errorCode==0) { //获取报告信息成功
                                GetReportResponse data = base.data;
                                dealReportResponse(data, reportId);
                            } else {
                                handlerFailed(base.errorMsg);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<GetReportResponse>> call, Throwable t) {
                            handlerFailed(t.getMessage());
                        }
                    });
                } else {
                    handlerFailed(base.errorMsg);
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                handlerFailed(t.getMessage());
            }
        });
    }

    /**
     * Every failure path comes here, so the loading indicator is always turned off before the
     * failure message is delivered.
     */
    private void handlerFailed(String msg) {
        mView.loadingShared(false);
        mView.onGetSharedFinish(false,msg);
    }

    @Override
    public void subscribe() {
        EventBusUtil.register(this);
    }

    @Override
    public void unSubscribe() {
        EventBusUtil.unregister(this);
    }

    private void dealReportResponse(final GetReportResponse perInfo, final String reportId) {
        // The current user is captured before the background work starts. Without one, the import
        // fails at once.
        final User user = CoffeeApplication.getINSTANCE().getCurrentUser();
        if (user == null) {
            handlerFailed("user = null");
            return; }
        Runnable runnable = new Runnable() {
            @Override
            public void run() { //开始处理此条报告
                MyLog.i(TAG, "开始处理此条报告：" + reportId);
                CurveReport curveReport = new CurveReport(reportId,perInfo.roastReportPageOne.name,perInfo.roastReportPageOne.createTime,user.getUserId());
                curveReport.setCurveValue(SyncDbRunnable.changeToTempJson(perInfo.curveData));
                curveReport.setReportName(perInfo.roastReportPageOne.name);
                curveReport.setDeviceName(perInfo.roastReportPageOne.roasterName);
                curveReport.setReportTime(perInfo.roastReportPageOne.createTime);
                curveReport.setBakeLight(perInfo.roastReportPageOne.light);
                curveReport.setRawBeanWeight(perInfo.roastReportPageOne.rawBean);
                curveReport.setBakedBeanWeight(perInfo.roastReportPageOne.cooked);
                curveReport.setOutWaterRate(perInfo.roastReportPageOne.dryingRate);
                curveReport.setBakerName(perInfo.roastReportPageOne.userName);
                // The uploader's user name is stored as the sharer name, and that is what makes
                // getShowReport's type 6 list include this report.
                curveReport.setSharedName(perInfo.roastReportPageOne.userName);
                mManger.saveBakeReportToDb(curveReport, new BeanDataManger.dbOperateCallback() {
                    @Override
                    public void onFinished() { //将分享的报告信息插入完毕
                        MyLog.i(TAG, "此条报告插入成功，开始处理关联: ");
                        // Both follow-up saves start only after the report row exists. They run
                        // independently, and only saveReportEvent signals the view, so success can
                        // be shown before bean links are written.
                        saveBeanReportPrepare(perInfo,user.getUserId(),reportId);
                        saveReportEvent(perInfo.eventList,reportId,user.getUserId());
                    }
                });
            }
        };
        AppExecutors.getInstance().ThreeThread().execute(runnable);
    }

    private void saveBeanReportPrepare(final GetReportResponse perInfo, final String userId, final String reportId) {
        final List<ReportFirstPageBeanInfo> beans = perInfo.roastReportPageOne.beans;
        final LinkedList<BeanInfo> otherPeopleBeans = new LinkedList<>();
        mManger.getBeans(userId, new BeanDataSource.LoadBeansCallback() {
            @Override
            public void onBeansLoaded(List<BeanInfo> beanInfos) {
                for (ReportFirstPageBeanInfo per : beans) {
                    BeanInfo beanInfo = per.getBeanInfo();
                    // Beans the report uses but that are missing from the user's list are marked
                    // as not the user's own and inserted first. That way the report-bean links
                    // point at stored beans. Entries with a null bean or a null uuid are skipped.
                    if (!beanInfos.contains(beanInfo)) {
                        if (beanInfo == null||beanInfo.getUuid()==null) continue;
                        MyLog.i(TAG, "此条是别人的豆: "+beanInfo); //将插入使用豆子的数据分为自己的豆子以及别人的豆子
                        beanInfo.setMine(false);
                        otherPeopleBeans.add(beanInfo);
                    }
                }
                if (otherPeopleBeans.size() == 0) {
                    MyLog.i(TAG, "都是自己的豆");
                    saveBeanReportInDb(perInfo, reportId,userId);
                } else {
                    mManger.insertBeanInfos(otherPeopleBeans, () -> {
                            MyLog.i(TAG, "别人的豆子插入数据库成功");
                            saveBeanReportInDb(perInfo, reportId,userId);
                        });
                }
            }
            // If the user's beans cannot be loaded, this callback does nothing, so no beans and no
            // bean links are saved for the report.
            @Override
            public void onDataNotAvailable() {

            }
        });

    }

    final void saveBeanReportInDb(GetReportResponse perInfo, final String reportId, final String userId) {
        List<ReportFirstPageBeanInfo> beans = perInfo.roastReportPageOne.beans;
        List<ReportsAndBeans> reportsAndBeans = new LinkedList<>();
        for (ReportFirstPageBeanInfo per : beans) {
            // Bean entries without a beanUid cannot be linked and are left out. If none remain,
            // nothing is inserted and only a log line is written.
            if (per.beanUid==null) continue;
            reportsAndBeans.add(new ReportsAndBeans(reportId, userId, per.beanUid, per.name, per.used));
        }
        if (reportsAndBeans.size()!=0) {
            mManger.insertReportAndBeans(reportsAndBeans, () -> MyLog.i(TAG, "保存豆子曲线关联表成功,reportId ：" + reportId));
        }
        else MyLog.i(TAG, "没有豆子关联到报告:"+reportId);
    }

    private void saveReportEvent(List<RegisterReportEventsBody.EventsItem> list, final String reportId, final String userId) {
        // A null event list is treated as empty, so the insert still runs and its callback still
        // reports success to the view.
        if (list == null) list = new ArrayList<>();
        List<ReportAndEvent> reportAndEvents = new LinkedList<>();
        for (RegisterReportEventsBody.EventsItem per : list) {
            // The numeric type is used as an ordinal into BaseEventSEnum.values(). A value outside
            // that range throws ArrayIndexOutOfBoundsException.
            BaseEventSEnum baseEvent = BaseEventSEnum.values()[per.type];
            String eventId = baseEvent.getUuid();
            reportAndEvents.add(new ReportAndEvent(reportId,eventId,per.happenTime,per.eventBeanTemp,userId,baseEvent.getDescription(),per.content));
        }
        mManger.insertReportAndEvents(reportAndEvents, () -> {
            MyLog.i(TAG, "保存事件曲线关联表成功,reportId ：" + reportId);
            mView.onGetSharedFinish(true,"success");
            mView.loadingShared(false);
        });
    }

    /**
     * EventBus delivers this on the main thread. Any report change is passed to the view as a
     * successful delete, which is what makes it refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChartChange(ReportChangeEvent event) {
        mView.onDeleteFinish(true);
    }

}
