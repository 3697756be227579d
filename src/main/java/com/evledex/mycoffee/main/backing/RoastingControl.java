/*
 * Runs one roast's report from start to upload. startBake asks the server for a report id, and on
 * success saveToDb builds the CurveReport, stores it locally, starts recording in the
 * BakingDataRepository and logs a start event. endBake logs a stop event, has the repository stop
 * and save on a worker, then updateReport writes the curve, bean links and events to the database,
 * and registerToNet uploads base info, temperatures and events in that order. The report, the
 * repository and the user are shared fields set by startBake, so startBake must run before
 * addEvent, addBackTemp or endBake.
 */
package com.evledex.mycoffee.main.backing;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterBaseReportInfoBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterReportEventsBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportUUid;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.TempJson;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single instance shared by the whole app, so the report in progress is the same across screens
 * that call getInstance.
 */
public class RoastingControl {
    private static final String TAG = "BakeReport";
    /**
     * 当前烘焙曲线报告
     */
    private CurveReport currentReport;
    /**
     * Null until the first startBake, so any method that uses it before then fails.
     */
    private BakingDataRepository mBakingDataRepository;
    /**
     * Snapshot of the logged-in user taken at startBake; its id is put on the report, on every
     * bean link and on every event.
     */
    private User currentUser;

    /**
     * Holder idiom: the instance is created lazily on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class Holder {
        private static final RoastingControl INSTANCE = new RoastingControl();
    }

    private RoastingControl() {

    }

    /**
     * Null until the server replies to createReport, and again after deleteReportInRoastingCash or
     * deleteCurrentReport.
     */
    public CurveReport getCurrentReport() {
        return currentReport;
    }

    public static RoastingControl getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Completes asynchronously: callback.onFinish runs after the report is saved and recording has
     * started, and callback.onError runs if the id request fails, in which case nothing is
     * recorded.
     */
    public void startBake(boolean fromApp, Context context, AppUtils.Callback callback) {
        mBakingDataRepository = BakingDataRepository.getInstance();
        currentUser = CoffeeApplication.getINSTANCE().getCurrentUser();
        createReport(context, fromApp, callback);

    }


    /**
     * The stop event is added on the calling thread before the save is scheduled, so it is already
     * in the event list that updateReport later reads.
     */
    public void endBake(final boolean fromApp, final Context context, final BeanDataManger.dbOperateCallback callback) {
        ToastUtil.showToast(context, context.getString(R.string.roasting_event_end));

        addEvent(BaseEventSEnum.STOP_BACKING.getUuid(), context.getString(R.string.roasting_event_end), BaseEventSEnum
                .STOP_BACKING.getDescription());
        // The stop-and-save and the database and upload work that follows run off the caller's
        // thread on an AppExecutors executor.
        AppExecutors.getInstance().ThreeThread().execute(new Runnable() {
            @Override
            public void run() {
                mBakingDataRepository.stopBackingAndSave(fromApp, new AppUtils.Callback() {
                    @Override
                    public void onFinish() {
                        updateReport(context, callback);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // On this path updateReport is skipped, so nothing is written or uploaded
                        // and the repository's report cache is not cleared here.
                        MyLog.i(TAG, "保存报告失败: " + errorMessage);
                        callback.onFinished();
                    }
                });
            }
        });
    }

    /**
     * 增加一个回温标记事件
     */
    public void addBackTemp() {

        // One decimal place, with at least one integer digit; for example 185.26 becomes "185.3"
        // and 0.04 becomes "0.0".
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");

        // No Context is passed in, so the application context supplies the strings; the event
        // description reads label, ": ", then the formatted temperature.
        Context mContext = CoffeeApplication.getINSTANCE().getApplicationContext();
        String tempValue =
                mContext.getString(R.string.roasting_event_back_temp) +
                        ": " +
                        decimalFormat.format(mBakingDataRepository.getBackTemp());
        addEvent(BaseEventSEnum.BACK_TEMP.getUuid(), mContext.getString(R.string.roasting_event_back_temp), tempValue);
    }

    /**
     * 创建一个烘焙报告，并录入当前时间，豆子信息，烘焙机信息
     */
    private void createReport(Context mContext, final boolean fromApp, AppUtils.Callback callback) {

        // The start time is taken before the network call, so it records when the id was
        // requested, not when the reply arrived.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        final String currentTime = format.format(Calendar.getInstance().getTime());

        // The repository's live map of bean to weight; updateReport later turns each entry into a
        // ReportsAndBeans row.
        Map<BeanInfo, Float> bakeBeanInfo = mBakingDataRepository.getBakeBeanInfo();

        final String deviceName = Setting.getInstance().getCurrentConnectDevice() == null ? "默认机器" : Setting
                .getInstance().getCurrentConnectDevice().getName();
        // With no beans chosen, a single default bean with weight 1 is added, so the report always
        // has at least one bean link.
        if (bakeBeanInfo.size() == 0) {
            mBakingDataRepository.addBakedBeans(
                    new BeanInfo(Setting.getInstance().getDefaultBeanId(), "样品豆", currentUser.getUserId()), 1f);
        }

        // The minute stamp has twelve digits (year, month, day, hour, minute) and is appended
        // directly to the title string to form the report name.
        String s2 = AppUtils.dateToString("yyyyMMddHHmm", new Date());
        final String reportName = mContext.getString(R.string.report_toolbar_title) + s2;

        // The server assigns the report id; until this reply arrives, currentReport keeps its
        // previous value.
        Network.getGuiwuApis().createReportId().enqueue(new Callback<BaseResponse<ReportUUid>>() {
            @Override
            public void onResponse(Call<BaseResponse<ReportUUid>> call, Response<BaseResponse<ReportUUid>> response) {
                BaseResponse<ReportUUid> base = response.body();

                final String reportId;
                // Retrofit gives a null body for unsuccessful HTTP responses, so a null body and a
                // non-zero errorCode are both reported as errors.
                if (base == null || base.errorCode != 0) {
                    callback.onError(base == null ? "base==null" : base.errorMsg);
                } else {
                    // When errorCode is 0, data is read without a null check.
                    reportId = base.data.reportUid;
                    saveToDb(reportId, reportName, currentTime, deviceName, mContext, fromApp, callback);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ReportUUid>> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });

    }

    /**
     * 保存到本地数据
     */
    private void saveToDb(@Nullable String reportId, String reportName, String currentTime, String deviceName,
                          Context mContext, boolean fromApp, AppUtils.Callback callback) {

        if (reportId == null) {
            currentReport = new CurveReport(reportName, currentTime, currentUser.getUserId());
        } else {
            currentReport = new CurveReport(reportId, reportName, currentTime, currentUser.getUserId());
        }
        currentReport.setBakerName(currentUser.getUserName());
        currentReport.setDeviceName(deviceName);
        // The serial is the connected device's MAC, or null when no device is connected.
        currentReport.setSn(Setting.getInstance().getCurrentConnectDevice() == null ? null
                : Setting.getInstance().getCurrentConnectDevice().getMAC());
        // The report row is stored and its id handed to the repository before recording starts and
        // before the start event is added.
        final BeanDataManger manger = DataGetter.provideBeanDataManger(mContext);
        manger.saveBakeReportToDb(currentReport, null);
        mBakingDataRepository.setCurrentReportId(currentReport.getReportId());
        MyLog.i(TAG, "生成烘焙初始报告并保存" + currentReport.getReportId());
        mBakingDataRepository.startBacking(fromApp);


        ToastUtil.showToast(mContext, mContext.getString(R.string.roasting_event_start));
        addEvent(BaseEventSEnum.START_BACKING.getUuid(),
                mContext.getString(R.string.roasting_event_start), BaseEventSEnum.START_BACKING.getDescription());
        // A null callback is allowed on this path.
        if (callback != null)
            callback.onFinish();

    }


    /**
     * Finishes the report after recording stops: it fills in the curve and bake time, saves the
     * bean links and events, then starts the uploads.
     */
    private void updateReport(Context mContext, final BeanDataManger.dbOperateCallback callback) {

        // With no report, such as after deleteReportInRoastingCash, only the bean map is cleared
        // and the callback finishes; nothing is written or uploaded.
        if (currentReport == null) {
            mBakingDataRepository.getBakeBeanInfo().clear();
            callback.onFinished();
            return;
        }
        // The curve is stored as the repository's temperature JSON text; registerToNet parses this
        // same string back into a TempJson for upload.
        currentReport.setCurveValue(mBakingDataRepository.getTempsSbJson().toString());
        currentReport.setBakeTime(mBakingDataRepository.getLastBakeTime());

        BeanDataManger manger = DataGetter.provideBeanDataManger(mContext);
        manger.updateReportInDb(currentReport, null);


        Map<BeanInfo, Float> bakeBeanInfo = mBakingDataRepository.getBakeBeanInfo();
        final List<ReportsAndBeans> allReportsAndBeans = new LinkedList<>();
        String reportId = currentReport.getReportId();
        MyLog.i(TAG, "reportAndBeans:" + bakeBeanInfo.size());
        // One ReportsAndBeans row per map entry, keyed by this report's id, with the entry's value
        // as the bean weight.
        for (Map.Entry<BeanInfo, Float> entry : bakeBeanInfo.entrySet()) {

            MyLog.i(TAG, "reportAndBeans: perBean:" + entry.getKey().getUuid() + "->" + entry.getValue());

            ReportsAndBeans per = new ReportsAndBeans(
                    reportId,
                    currentUser.getUserId(),
                    entry.getKey().getUuid(),
                    entry.getKey().getBeanName(),
                    entry.getValue());
            MyLog.i(TAG, "reportAndBeans: per: " + per);
            allReportsAndBeans.add(per);
            // The roast takes its beans from stock; the report's settings page gives these
            // amounts back before it takes the weights finally entered.
            manger.updateBeanStockUsed(per.getBeanId(), per.getBeanWightKg());
        }
        // Fire-and-forget insert; the upload does not wait for it.
        manger.insertReportAndBeans(allReportsAndBeans, null);


        // Holds every event recorded through addEvent during this roast, including the start,
        // back-temperature and stop events.
        final List<ReportAndEvent> reportAndEvents = mBakingDataRepository.getReportAndEvents();
        for (ReportAndEvent ev :
                reportAndEvents) {
            MyLog.i(TAG, "ReportAndEvent: per:" + ev);
        }


        // Uploading starts only inside this callback, after the events are in the database.
        manger.insertReportAndEvents(reportAndEvents, new BeanDataManger.dbOperateCallback() {
            @Override
            public void onFinished() {

                MyLog.i(TAG, "数据库插入报告事件结束");
                registerToNet(reportAndEvents, allReportsAndBeans, callback);
            }
        });

    }

    /**
     * 将报告的基础信息、温度数据和事件依次上传服务器
     */
    private void registerToNet(final List<ReportAndEvent> reportAndEvents, final List<ReportsAndBeans> reportsAndBeans,
                               final BeanDataManger.dbOperateCallback callback) {

        // The MAC comes from Setting's last MAC, not from the sn stored on the report.
        RegisterBaseReportInfoBody body = new RegisterBaseReportInfoBody();
        body.mac = Setting.getInstance().getLastMac();
        body.reportName = currentReport.getReportName();
        body.roasterName = currentReport.getDeviceName();
        body.light = currentReport.getBakeLight();
        for (ReportsAndBeans beans : reportsAndBeans) {
            RegisterBaseReportInfoBody.BeanItem beanItem = new RegisterBaseReportInfoBody.BeanItem(beans.getBeanId
                    (), beans.getBeanWightKg());
            body.beans.add(beanItem);
        }

        // Parses the curve string that updateReport stored, so it relies on that string being
        // valid TempJson JSON.
        final TempJson tempJson = new Gson().fromJson(currentReport.getCurveValue(), TempJson.class);

        final RegisterReportEventsBody reportEventsBody = new RegisterReportEventsBody();
        for (ReportAndEvent reportAndEvent : reportAndEvents) {
            // The event type is the ordinal of the enum constant whose uuid matches; for example a
            // match on the third constant gives 2. An unmatched id keeps 0, the same value as the
            // first constant, and reordering the enum changes the types sent.
            int type = 0;
            BaseEventSEnum[] values = BaseEventSEnum.values();
            for (BaseEventSEnum ev : values) {
                if (reportAndEvent.getEventId().equals(ev.getUuid())) {
                    type = ev.ordinal();
                    break;
                }
            }
            RegisterReportEventsBody.EventsItem eventsItem = new RegisterReportEventsBody.EventsItem(type,
                    reportAndEvent.getEventHappenTime(), reportAndEvent.getEventContent(), reportAndEvent
                    .getEventBeanTemp());
            reportEventsBody.events.add(eventsItem);
        }

        // Three uploads are chained: each starts only after the previous one returns a body with
        // errorCode 0. Any failure logs and ends the chain, and every branch calls handlerFinish
        // once.
        Network.getGuiwuApis().registerReportBaseInfo(currentReport.getReportId(), body).enqueue(new Callback<BaseResponse>
                () {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.body() != null && response.body().errorCode == 0) {

                    //基础数据上传成功开始传温度数据
                    Network.getGuiwuApis().registerReportTempsInfo(currentReport.getReportId(),
                            tempJson).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            if (response.body() != null && response.body().errorCode == 0) {
                                //温度数据上传成功开始传事件数据
                                Network.getGuiwuApis().registerReportEventsInfo(currentReport.getReportId(),
                                        reportEventsBody).enqueue(
                                        new Callback<BaseResponse>() {
                                            @Override
                                            public void onResponse(Call<BaseResponse> call,
                                                                   Response<BaseResponse> response) {
                                                if (response.body() != null && response.body().errorCode == 0) {
                                                    MyLog.i(TAG, "报告上传服务器成功：");
                                                    handlerFinish(callback);
                                                } else {
                                                    MyLog.i(TAG, "报告上传服务器失败: " + (response.body() == null ? "base==null" : response.body().errorMsg));
                                                    handlerFinish(callback);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                                MyLog.i(TAG, "报告上传服务器失败: " + t.getMessage());
                                                handlerFinish(callback);
                                            }
                                        });
                            } else {
                                MyLog.i(TAG, "报告上传服务器失败: " + (response.body() == null ? "base==null" : response.body().errorMsg));

                                handlerFinish(callback);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            MyLog.i(TAG, "报告上传服务器失败: " + t.getMessage());
                            handlerFinish(callback);
                        }
                    });
                } else {
                    MyLog.i(TAG, "报告上传服务器失败: " + (response.body() == null ? "base==null" : response.body().errorMsg));
                    handlerFinish(callback);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.i(TAG, "报告上传服务器失败: " + t.getMessage());
                handlerFinish(callback);
            }
        });

    }

    /**
     * Clears the repository's report cache, then notifies the caller if a callback was given.
     */
    private void handlerFinish(BeanDataManger.dbOperateCallback callback) {
        mBakingDataRepository.clearReportCash();
        if (callback != null)
            callback.onFinished();
    }


    /**
     * Drops only the in-memory reference; the database row and the server copy stay, and a later
     * endBake takes updateReport's no-report branch.
     */
    public void deleteReportInRoastingCash() {
        currentReport = null;
    }

    public void deleteCurrentReport(Context mContext) {
        // Requires a current report, since getReportId is called on it directly.
        deleteCurrentReport(mContext, currentReport.getReportId());
    }

    /**
     * The local row is deleted right away, while the server delete runs asynchronously and its
     * result is only logged; the cache clear and reset below do not wait for it.
     */
    public void deleteCurrentReport(Context mContext, String reportId) {
        DataGetter.provideBeanDataManger(mContext).deleteReportInDbById(reportId);
        Network.getGuiwuApis().deleteReportById(reportId, 0).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse base = response.body();
                if (base == null) {
                    MyLog.i(TAG, "删除报告失败: base == null");
                    return;
                }
                if (base.errorCode == 0) {
                    MyLog.i(TAG, "删除报告成功: ");
                } else {
                    MyLog.i(TAG, "删除报告失败: " + base.errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.i(TAG, "删除报告失败: " + t.getMessage());
            }
        });
        mBakingDataRepository.clearReportCash();
        currentReport = null;
        MyLog.i(TAG, "删除烘焙初始报告");
    }


    /**
     * Tags the event with the user saved at startBake and passes it to the repository, so
     * startBake must have run first.
     */
    public void addEvent(String eventId, String eventContent, String eventDesc) {
        MyLog.i(TAG, "addEvent: " + eventId);
        mBakingDataRepository.addReportAndEvents(eventId, eventContent, eventDesc, currentUser.getUserId());
    }
}
