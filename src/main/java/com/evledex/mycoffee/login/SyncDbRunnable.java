/*
 * Downloads the current user's coffee data from the server and writes it into the local store in a
 * fixed chain of phases: beans, then roast reports with their events and bean links, then cup
 * tests. Each phase fetches a list, then sends one request per item, and the shared counter times
 * counts finished item responses, loaded or failed, until it equals the list size. The counter is
 * then reset and the next phase starts. An empty list starts the next phase at once. A failed list
 * request ends the chain through handlerError, and the last phase reports success through
 * OnSyncDbCallback.
 */
package com.evledex.mycoffee.login;

import com.google.gson.Gson;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterReportEventsBody;
import com.evledex.mycoffee.Http.RetrofitAPI.GuiwuApis;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetBeansResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetCupTestListResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetReportListResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetReportResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportFirstPageBeanInfo;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.TempJson;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 执行同步数据库操作
 */
public class SyncDbRunnable implements Runnable {

    private static final String TAG = "SyncDbRunnable";
    /**
     * One counter shared by every phase. It is only correct because the phases run one after
     * another, and each phase resets it to 0 when it finishes, before the next phase starts
     * counting.
     */
    int times;
    /**
     * The user whose id is stamped on every bean, report, event, link and cup test row written
     * here.
     */
    User mCurrentUser;
    private List<BeanInfo> beanInfos = new LinkedList<>();
    private List<CurveReport> reports = new LinkedList<>();

    /**
     * Client for the per-item and list requests. The first bean list request gets its client from
     * Network again instead of using this field.
     */
    private GuiwuApis apis;

    /**
     * Local store. Each of its write and read calls reports completion through a callback, and the
     * next step of the chain is started from that callback.
     */
    BeanDataManger manger;

    /**
     * Only stores the collaborators. No request is sent until run is called.
     */
    public SyncDbRunnable(User mCurrentUser, BeanDataManger manger) {
        this.mCurrentUser = mCurrentUser;
        apis = Network.getGuiwuApis();
        this.manger = manger;
    }

    /**
     * Increments the shared counter and returns true on exactly one call per phase. For a list of
     * 3 items, the counter goes to 1, 2 and 3, and only the third call returns true. With a size
     * of 0, the first call already makes the counter 1, so it can never match. Callers therefore
     * handle empty lists before counting.
     */
    final boolean checkoutFinish(int reportListResponsesSize) {
        this.times++;
        return this.times == reportListResponsesSize;
    }

    /**
     * Set this before run. Success and failure are only delivered if a callback is present when
     * the outcome happens.
     */
    public void setSyncDbCallback(OnSyncDbCallback callback) {
        this.callback = callback;
    }

    /**
     * Optional listener. When it is null, success and failure are only logged or not reported at
     * all.
     */
    OnSyncDbCallback callback;

    /**
     * Starts the chain and returns as soon as the first request is queued. The rest of the work
     * continues inside the request callbacks.
     */
    @Override
    public void run() {
        MyLog.i(TAG, "run\u7ebf\u7a0b: " + Thread.currentThread().getId());
        getAllBeans();
    }

    /**
     * The first phase. A null body, a nonzero errorCode or a transport failure reports an error,
     * and nothing further is requested.
     */
    private void getAllBeans() {

        // 获取个人所有豆子信息
        Network.getGuiwuApis().getAllBeansList().enqueue(new Callback<BaseResponse<GetBeansResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<GetBeansResponse>> call, Response<BaseResponse<GetBeansResponse>> response) {

                BaseResponse<GetBeansResponse> beansInfo = response.body();
                MyLog.i(TAG, "onResponse\u7ebf\u7a0b: " + Thread.currentThread().getId());
                if (beansInfo == null) {
                    handlerError("beans response == null");
                    return;
                }
                // 请求成功, 根据获取的豆子列表, 再次请求每个豆子的详细信息
                if (beansInfo.errorCode == 0) {
                    // On success, the data and its bean list are read without a null check, so an
                    // errorCode of 0 is taken to mean both are present.
                    List<GetBeansResponse.BeanResponseItem> beans = beansInfo.data.beans;
                    MyLog.i(TAG, "\u83b7\u5f97\u8c46\u5b50\u5217\u8868\u6210\u529f\uff0c\u6570\u91cf\uff1a " + beans.size());
                    // The beans list is passed on so that its size can serve as the target for the
                    // per-bean counter.
                    getAllBeansDetails(beans);
                } else {
                    // 请求失败
                    handlerError(beansInfo.errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<GetBeansResponse>> call, Throwable t) {
                handlerError(t.getMessage());
            }
        });
    }

    // 如果获取豆子信息列表成功,根据每个豆子的guid, 发起第二次请求来获取详细信息
    private void getAllBeansDetails(List<GetBeansResponse.BeanResponseItem> beans) {

        // Collects the details that loaded, and is shared by all per-bean callbacks. Its final
        // size can be smaller than the bean count when some requests fail.
        List<BeanInfo> infos = new LinkedList<>();

        // 设置每个豆子信息回调, 设置UUID
        for (GetBeansResponse.BeanResponseItem item : beans) {
            // One detail request per bean, all queued at once. Every outcome (null body, error
            // code, failure) calls beanDetailDone exactly once, so the counter reaches the bean
            // count even when items fail.
            apis.getOneBeanInfo(item.beanUid).enqueue(new Callback<BaseResponse<BeanInfo>>() {
                @Override
                public void onResponse(Call<BaseResponse<BeanInfo>> call, Response<BaseResponse<BeanInfo>> response) {
                    // 所有豆子获取之后, 写入数据库
                    BaseResponse<BeanInfo> body = response.body();
                    if (body == null) {
                        beanDetailDone(infos, beans.size());
                        return;
                    }

                    if (body.errorCode == 0) {
                        BeanInfo beanInfo = body.data;
                        // The server detail gets its id from the list item, and is marked as the
                        // current user's own bean.
                        beanInfo.setUuid(item.beanUid);
                        beanInfo.setBeanUserId(mCurrentUser.getUserId());
                        beanInfo.setMine(true);
                        infos.add(body.data);
                        beanDetailDone(infos, beans.size());
                    } else {
                        beanDetailDone(infos, beans.size());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<BeanInfo>> call, Throwable t) {
                    MyLog.i(TAG, "\u83b7\u53d6\u5355\u6761\u8c46\u5b50\u5931\u8d25: ");
                    beanDetailDone(infos, beans.size());
                }
            });
        }

        // With no beans no callback ever fires, so the counter would never finish. The report
        // phase is started directly instead.
        if (beans.size() == 0) {
            getAllReports();
        }
    }

    /**
     * Counts one bean detail, loaded or not, so a failed one does not stop the phase. The beans are
     * inserted in one batch, and the report phase starts, only after the counter reaches beanCount.
     */
    private void beanDetailDone(List<BeanInfo> infos, int beanCount) {
        // Only the last response of the phase passes this check. With 5 beans where 2 fail, the
        // fifth call inserts the 3 loaded infos.
        if (checkoutFinish(beanCount)) {
            // Reset before the insert, because the report phase reuses the same counter from the
            // insert's completion callback.
            this.times = 0;
            MyLog.i(TAG, "\u83b7\u53d6\u8c46\u5b50\u4fe1\u606f\u6210\u529f\uff0c\u603b\u91cf\uff1a" + infos.size());
            manger.insertBeanInfos(infos, new BeanDataManger.dbOperateCallback() {
                @Override
                public void onFinished() {
                    MyLog.i(TAG, "\u8c46\u5b50\u63d2\u5165\u6570\u636e\u5e93\u6210\u529f");
                    getAllReports();
                }
            });
        }
    }

    // 再次发起请求，获取报告信息，先获取所有基础信息
    private void getAllReports() {
        // The second phase. As with the bean list, only list-level failures stop the chain.
        apis.getReportLists().enqueue(new Callback<BaseResponse<List<GetReportListResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<GetReportListResponse>>> call, Response<BaseResponse<List<GetReportListResponse>>> response) {
                BaseResponse<List<GetReportListResponse>> body = response.body();
                if (body == null) {
                    handlerError("get report list response == null");
                    return;
                }
                if (body.errorCode == 0) {
                    List<GetReportListResponse> data = body.data;
                    // A missing list is treated as empty, so the flow falls through to the cup
                    // test phase instead of failing.
                    if (data == null) {
                        data = new LinkedList<>();
                    }
                    MyLog.i(TAG, "get report list success\uff01 \u6570\u91cf\uff1a" + data.size());
                    for (GetReportListResponse datum : data) {
                        MyLog.i(TAG, "per report: " + datum);
                    }
                    // The full list is passed on. Its size is the target for the detail counter,
                    // and its entries supply the id, sn and sharedName that the detail response
                    // lacks.
                    getPerReportInfo(data);
                } else {
                    handlerError("get report list error :" + body.errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<GetReportListResponse>>> call, Throwable t) {
                handlerError("get report list error :" + t.getMessage());
            }
        });
    }

    /**
     * Requests each report's detail. Each of the four outcome paths counts once, and the last one
     * hands all collected details to dealReportResponse.
     */
    private void getPerReportInfo(List<GetReportListResponse> reportListResponses) {

        // Details that loaded. Its size can be less than the list size, and dealReportResponse
        // relies on that size when it counts event inserts.
        final List<GetReportResponse> reInfosList = new LinkedList<>();

        for (GetReportListResponse per : reportListResponses) {
            // The second argument is 0 when the list entry has no sharedName and 1 when it has
            // one.
            apis.getOneReport(per.curveUid, (per.sharedName == null ? 0 : 1)).enqueue(new Callback<BaseResponse<GetReportResponse>>() {
                @Override
                public void onResponse(Call<BaseResponse<GetReportResponse>> call, Response<BaseResponse<GetReportResponse>> response) {

                    BaseResponse<GetReportResponse> body = response.body();
                    if (body == null) {
                        MyLog.i(TAG, "\u6b64\u6761\u5931\u8d25: response=null");

                        if (checkoutFinish(reportListResponses.size())) {
                            SyncDbRunnable.this.times = 0;
                            MyLog.i(TAG, "\u4ece\u670d\u52a1\u5668\u83b7\u53d6\u66f2\u7ebf\u8be6\u7ec6\u4fe1\u606f\u6210\u529f\uff0c\u603b\u91cf\uff1a" + reInfosList.size());
                            dealReportResponse(reInfosList, reportListResponses);
                        }
                        return;
                    }
                    if (body.errorCode == 0) {
                        GetReportResponse data = body.data;
                        // 设置此报告的ID
                        reInfosList.add(data.setCurveId(per.curveUid));

                        // Whichever response arrives last, success or failure, triggers
                        // processing. A failed detail is simply left out of reInfosList.
                        if (SyncDbRunnable.this.checkoutFinish(reportListResponses.size())) {
                            SyncDbRunnable.this.times = 0;
                            MyLog.i(TAG, "\u4ece\u670d\u52a1\u5668\u83b7\u53d6\u66f2\u7ebf\u8be6\u7ec6\u4fe1\u606f\u6210\u529f\uff0c\u603b\u91cf\uff1a" + reInfosList.size());
                            dealReportResponse(reInfosList, reportListResponses);
                        }

                    } else {
                        MyLog.i(TAG, "\u6b64\u6761\u5931\u8d25: " + body.errorMsg);
                        if (checkoutFinish(reportListResponses.size())) {
                            SyncDbRunnable.this.times = 0;
                            MyLog.i(TAG, "\u4ece\u670d\u52a1\u5668\u83b7\u53d6\u66f2\u7ebf\u8be6\u7ec6\u4fe1\u606f\u6210\u529f\uff0c\u603b\u91cf\uff1a" + reInfosList.size());
                            dealReportResponse(reInfosList, reportListResponses);
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<GetReportResponse>> call, Throwable t) {
                    MyLog.i(TAG, "\u6b64\u6761\u5931\u8d25: " + t.getMessage());
                    if (checkoutFinish(reportListResponses.size())) {
                        SyncDbRunnable.this.times = 0;
                        MyLog.i(TAG, "\u4ece\u670d\u52a1\u5668\u83b7\u53d6\u66f2\u7ebf\u8be6\u7ec6\u4fe1\u606f\u6210\u529f\uff0c\u603b\u91cf\uff1a" + reInfosList.size());
                        dealReportResponse(reInfosList, reportListResponses);
                    }
                }
            });
        }

        // 如果曲线为0
        if (reportListResponses.size() == 0) {
            // With no reports no detail callback runs, so the counter never reaches its target,
            // and the chain moves on to cup tests here.
            getAllCupTest();
        }

    }

    /**
     * Converts the downloaded details into report rows off the callback thread, using the executor
     * from AppExecutors. The cup test phase starts once the event insert for each processed report
     * has completed.
     */
    private void dealReportResponse(List<GetReportResponse> reInfosList, List<GetReportListResponse> reportListResponses) {

        Runnable task = new Runnable() {
            @Override
            public void run() {

                // curveID => GetReportListResponse
                HashMap<String, GetReportListResponse> curveUidToResponse = new HashMap<>();

                // curveID => SN
                HashMap<String, String> curveUidToSn = new HashMap<>();

                // Indexes the list entries by curve id so each detail can find its entry. If two
                // entries share a curveUid, the later one wins.
                for (GetReportListResponse item : reportListResponses) {
                    curveUidToResponse.put(item.curveUid, item);
                    curveUidToSn.put(item.curveUid, item.sn);
                }

                // With no loaded details no event insert calls back, so the next phase starts here.
                if (reInfosList.isEmpty()) {
                    SyncDbRunnable.this.getAllCupTest();
                }

                for (int i = 0; i < reInfosList.size(); i++) {
                    // 处理此条报告
                    GetReportResponse perInfo = reInfosList.get(i);
                    // The lookup uses the curve id that getPerReportInfo set on the detail from
                    // the same list entry, so a matching entry is expected here.
                    GetReportListResponse perResponse = curveUidToResponse.get(perInfo.getCurveId());

                    MyLog.i(TAG, "\u5f00\u59cb\u5904\u7406\u6b64\u6761\u62a5\u544a\uff1a" + perResponse.curveUid);
                    // Name and time are passed to the constructor and then set again through the
                    // setters below. The sn and sharedName come from the list entry, not from the
                    // detail.
                    CurveReport curveReport = new CurveReport(perResponse.curveUid, perInfo.roastReportPageOne.name,
                            perInfo.roastReportPageOne.createTime, mCurrentUser.getUserId(), perResponse.sn);
                    // 设置曲线数据
                    curveReport.setCurveValue(changeToTempJson(perInfo.curveData));

                    // Copies the report's first-page summary fields onto the row.
                    curveReport.setReportName(perInfo.roastReportPageOne.name);
                    curveReport.setDeviceName(perInfo.roastReportPageOne.roasterName);
                    curveReport.setReportTime(perInfo.roastReportPageOne.createTime);
                    curveReport.setBakeLight(perInfo.roastReportPageOne.light);
                    curveReport.setRawBeanWeight(perInfo.roastReportPageOne.rawBean);
                    curveReport.setBakedBeanWeight(perInfo.roastReportPageOne.cooked);
                    curveReport.setOutWaterRate(perInfo.roastReportPageOne.dryingRate);
                    curveReport.setBakerName(perInfo.roastReportPageOne.userName);
                    curveReport.setSharedName(perResponse.sharedName);
                    // 曲线数据写入数据库
                    manger.saveBakeReportToDb(curveReport, new BeanDataManger.dbOperateCallback() {
                        @Override
                        public void onFinished() {
                            MyLog.i(TAG, "\u6b64\u6761\u62a5\u544a\u63d2\u5165\u6210\u529f\uff0c\u5f00\u59cb\u5904\u7406\u5173\u8054: " + perResponse.curveUid);
                            // 处理此条报告和豆子的关联关系、和事件的关联关系，报告豆子关联、多个事件
                            SyncDbRunnable.this.saveBeanReportPrepare(perInfo, perResponse);
                            // Only the event insert is counted toward finishing the phase, using
                            // the number of loaded details as the target. The bean-link work
                            // started just above is not awaited, so the cup test phase can begin
                            // before those links are written.
                            SyncDbRunnable.this.saveReportEvent(perInfo.eventList, perResponse.curveUid, reInfosList.size());
                        }
                    });
                }
            }
        };

        // Each report's save, link and event steps continue from the store callbacks, not from
        // this task.
        AppExecutors.getInstance().ThreeThread().execute(task);
    }

    /**
     * Builds a time axis with one entry per bean temperature sample, spaced delat apart, and
     * returns the whole object as Gson JSON. For 4 samples the times are 0, 1, 2, 3. The axis is
     * set on the passed object itself.
     */
    public static String changeToTempJson(TempJson tempJson) {
        float[] t = new float[tempJson.getBeanTemp().length];

        // 每个采样点之间的时间间隔
        int delat = 1;

        // The sample index times the step, so with a step of 1 the time equals the index.
        for (int i = 0; i < t.length; i++) {
            t[i] = i * delat;
        }
        tempJson.setTime(t);
        return new Gson().toJson(tempJson);
    }

    // 存储报告事件到数据库中
    private void saveReportEvent(List<RegisterReportEventsBody.EventsItem> eventList, String reportId, int reportCount) {
        // 保存报告事件关联表 reportAndEvent
        List<ReportAndEvent> reportAndEvents = new LinkedList<>();
        // A report with no events still performs an insert of an empty list. Its callback is
        // needed to advance the shared counter.
        if (eventList == null) eventList = new ArrayList<>();
        for (RegisterReportEventsBody.EventsItem item : eventList) {
            // The event type is used as an ordinal into BaseEventSEnum. Type 0 maps to the first
            // constant, and a type outside the enum's range throws.
            BaseEventSEnum bese = BaseEventSEnum.values()[item.type];
            String uuid = bese.getUuid();

            ReportAndEvent event = new ReportAndEvent(reportId, uuid, item.happenTime, item.eventBeanTemp,
                    mCurrentUser.getUserId(), bese.getDescription(), item.content);
            reportAndEvents.add(event);
        }

        // Each report's insert completion counts once. When the count reaches the number of loaded
        // details, the counter is reset and the cup test phase starts.
        manger.insertReportAndEvents(reportAndEvents, () -> {
            MyLog.i(TAG, "\u4fdd\u5b58\u4e8b\u4ef6\u66f2\u7ebf\u5173\u8054\u8868\u6210\u529f,reportId \uff1a" + reportId);
            if (checkoutFinish(reportCount)) {
                SyncDbRunnable.this.times = 0;
                MyLog.i(TAG, "\u6240\u6709\u62a5\u544a\u5904\u7406\u6210\u529f\uff01");
                SyncDbRunnable.this.getAllCupTest();
            }
        });

    }

    /**
     * Before linking beans to a report, any report bean not found among the user's stored beans is
     * first inserted and marked as not the user's own, then the links are written.
     */
    private void saveBeanReportPrepare(GetReportResponse infos, GetReportListResponse perResponse) {
        List<ReportFirstPageBeanInfo> beans = infos.roastReportPageOne.beans;

        String curveUid = perResponse.curveUid;

        List<BeanInfo> otherPeopleBeans = new LinkedList<>();
        // 如果有豆子不属于自己
        manger.getBeans(mCurrentUser.getUserId(), new BeanDataSource.LoadBeansCallback() {
            @Override
            public void onBeansLoaded(List<BeanInfo> myBeans) {

                // Membership uses the contains check on the loaded list, so it depends on BeanInfo
                // equality. Entries with no bean info or no uuid are skipped.
                for (ReportFirstPageBeanInfo reportBean : beans) {
                    BeanInfo temp = reportBean.getBeanInfo();
                    if (!myBeans.contains(temp) && temp != null && temp.getUuid() != null) {
                        MyLog.i(TAG, "\u6b64\u6761\u662f\u522b\u4eba\u7684\u8c46: " + temp);
                        temp.setMine(false);
                        otherPeopleBeans.add(temp);
                    }
                }

                // With no foreign beans the links are written at once. Otherwise they are written
                // only after the foreign beans are stored.
                if (otherPeopleBeans.size() == 0) {
                    MyLog.i(TAG, "\u90fd\u662f\u81ea\u5df1\u7684\u8c46");
                    saveBeanReportInDb(infos, perResponse);
                } else {
                    manger.insertBeanInfos(otherPeopleBeans, () -> {
                        MyLog.i(TAG, "\u522b\u4eba\u7684\u8c46\u5b50\u63d2\u5165\u6570\u636e\u5e93\u6210\u529f");
                        saveBeanReportInDb(infos, perResponse);
                    });
                }
            }

            // When the store reports no data, this does nothing, so no bean links are written for
            // this report.
            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    // 存储曲线和豆子的关联数据到数据库中
    final void saveBeanReportInDb(GetReportResponse infos, GetReportListResponse perResponse) {
        // Creates one link row per report bean with a non-null beanUid, carrying its name and used
        // amount.
        List<ReportFirstPageBeanInfo> beans = infos.roastReportPageOne.beans;

        String curveUid = perResponse.curveUid;

        List<ReportsAndBeans> linesToInsert = new LinkedList<>();
        for (ReportFirstPageBeanInfo bean : beans) {
            if (bean.beanUid == null) continue;
            // 保存报告和豆子关联表 reportsAndBeans
            linesToInsert.add(new ReportsAndBeans(curveUid, mCurrentUser.getUserId(),
                    bean.beanUid, bean.name, bean.used));
        }

        // The insert is skipped when no bean had an id. In either case nothing further in the
        // chain waits on this method.
        if (linesToInsert.size() != 0) {
            manger.insertReportAndBeans(linesToInsert, () -> {
                MyLog.i(TAG, "\u4fdd\u5b58\u8c46\u5b50\u66f2\u7ebf\u5173\u8054\u8868\u6210\u529f,reportId \uff1a" + curveUid);
            });
        } else {
            MyLog.i(TAG, "\u6ca1\u6709\u8c46\u5b50\u5173\u8054\u5230\u62a5\u544a:" + curveUid);
        }
    }

    // 获取杯测列表
    private void getAllCupTest() {
        // The final phase. The flow matches the report list: a null body, an error code or a
        // transport failure ends the sync with an error.
        apis.getCupTestList().enqueue(new Callback<BaseResponse<List<GetCupTestListResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<GetCupTestListResponse>>> call, Response<BaseResponse<List<GetCupTestListResponse>>> response) {
                BaseResponse<List<GetCupTestListResponse>> body = response.body();
                if (body == null) {
                    handlerError("get cupTest list response == null");
                    return;
                }
                if (body.errorCode == 0) {
                    List<GetCupTestListResponse> data = body.data;
                    // A missing list is treated as empty, which leads straight to success in
                    // getPerCupTest.
                    if (data == null) {
                        data = new LinkedList<>();
                    }
                    MyLog.i(TAG, "get cupTest list success\uff01 \u6570\u91cf\uff1a" + data.size());
                    for (GetCupTestListResponse datum : data) {
                        MyLog.i(TAG, "per cupTest: " + datum);
                    }
                    // The list size becomes the target for the cup test counter.
                    getPerCupTest(data);
                } else {
                    handlerError("get cupTest list error :" + body.errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<GetCupTestListResponse>>> call, Throwable t) {
                handlerError("get report list error :" + t.getMessage());
            }
        });
    }

    // 获取每个杯测详细信息
    private void getPerCupTest(List<GetCupTestListResponse> cupTestList) {
        // Loaded cup tests, shared by all per-item callbacks. As with beans, each outcome counts
        // once, so failed items are only left out.
        List<CupTest> cupTests = new LinkedList<>();
        for (GetCupTestListResponse response : cupTestList) {

            apis.getPerCupTest(response.cupUid).enqueue(new Callback<BaseResponse<CupTest>>() {
                @Override
                public void onResponse(Call<BaseResponse<CupTest>> call, Response<BaseResponse<CupTest>> response1) {

                    BaseResponse<CupTest> body1 = response1.body();
                    if (body1 == null) {
                        cupTestDetailDone(cupTests, cupTestList.size());
                        return;
                    }
                    if (body1.errorCode == 0) {
                        CupTest cupTest = body1.data;
                        // The cup test takes its id from the list item and the current user's id
                        // before it is collected.
                        cupTest.setCupTestId(response.cupUid);
                        cupTest.setCupTestUserId(mCurrentUser.getUserId());
                        cupTests.add(cupTest);
                        cupTestDetailDone(cupTests, cupTestList.size());
                    } else {
                        cupTestDetailDone(cupTests, cupTestList.size());
                    }

                }

                @Override
                public void onFailure(Call<BaseResponse<CupTest>> call, Throwable t) {
                    cupTestDetailDone(cupTests, cupTestList.size());
                }
            });
        }

        // With no cup tests no item callback fires, so success is reported here directly.
        if (cupTestList.size() == 0) {
            MyLog.i(TAG, "\u676f\u6d4b\u4fe1\u606f\u4fdd\u5b58\u5230\u6570\u636e\u5e93\u6210\u529f\uff01");

            if (callback != null)
                callback.onSyncSuccess();
        }
    }

    /**
     * Counts one cup test detail, loaded or not, so a failed one does not stop the phase. The cup
     * tests are stored once the counter reaches cupTestCount.
     */
    private void cupTestDetailDone(List<CupTest> cupTests, int cupTestCount) {
        // The last response stores whatever cup tests loaded, and success is reported only after
        // that insert completes, which ends the chain.
        if (checkoutFinish(cupTestCount)) {
            this.times = 0;
            MyLog.i(TAG, "\u4ece\u670d\u52a1\u5668\u83b7\u53d6\u676f\u6d4b\u8be6\u7ec6\u4fe1\u606f\u6210\u529f\uff0c\u603b\u91cf\uff1a" + cupTests.size());
            manger.insertAllCupTests(cupTests, () -> {
                MyLog.i(TAG, "\u676f\u6d4b\u4fe1\u606f\u4fdd\u5b58\u5230\u6570\u636e\u5e93\u6210\u529f\uff01");

                if (callback != null)
                    callback.onSyncSuccess();
            });
        }
    }

    // 错误处理
    private void handlerError(String msg) {

        // Every caller stops the chain after this call, so with no callback set, the sync ends
        // silently apart from earlier logs.
        if (callback != null) {
            MyLog.i(TAG, "Error: " + msg);
            callback.onSyncFailed(msg);
        }
    }


    /**
     * Outcome listener for the whole chain. Success comes once after the cup tests are stored, or
     * after an empty cup test list. Failure comes from list-level request errors, null list
     * responses or error codes.
     */
    public interface OnSyncDbCallback {

        void onSyncSuccess();

        void onSyncFailed(String errMsg);
    }
}
