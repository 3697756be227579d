/*
 * Presenter for the report-settings screen. It loads one report and the bean rows used in it from
 * the local data manager, and saves edits to the server before writing them locally. subscribe()
 * must run first, because it is the only place the data manager and current user are set, and
 * every other method uses them. A save goes view → saveChange → saveReportToNet, then, only when
 * the server returns errorCode 0, saveReportToDb, which ends in handlerSuccess. The bean list
 * loaded last is kept in oldReportsAndBeans so a save can return those weights to stock.
 */
package com.evledex.mycoffee.main.backing.report;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.ReportFirstPageChangeRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportSettingPresenter implements ReportSettingContract.Presenter {

    private final static String TAG = "ReportLog";
    private  ReportSettingContract.View mView;
    private  BakingDataRepository bakingDataRepository;
    private Context mContext;
    private String reportId;
    private BeanDataManger mManger;
    private User mCurrentUser;
    /**
     * Baseline of the bean rows as last loaded. saveReportToDb adds these weights back to stock.
     * It starts empty, so if no load has succeeded, a save adds nothing back.
     */
    private List<ReportsAndBeans> oldReportsAndBeans = new ArrayList<>();

    /**
     * Registers itself with the view at once, but the data manager and user stay null until
     * subscribe() runs.
     */
    public ReportSettingPresenter(@NonNull ReportSettingContract.View mView, @NonNull BakingDataRepository bakingDataRepository, @NonNull Context context, @NonNull String reportId) {
        this.mView = mView;
        this.bakingDataRepository = bakingDataRepository;
        this.mContext = context;
        this.reportId = reportId;
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // Both loads below start asynchronous callbacks and may finish in either order.
        mCurrentUser = CoffeeApplication.getINSTANCE().getCurrentUser();
        mManger = DataGetter.provideBeanDataManger(mContext);
        loadReport();
        getBeansInReport();
        MyLog.i(TAG, "subscribe: ");
    }

    @Override
    public void unSubscribe() {
        MyLog.i(TAG, "unSubscribe: ");
    }

    @Override
    public void loadReport() {
        mManger.getBakeReportById(reportId, new BeanDataSource.GetPortCallback() {
            @Override
            public void onRePortLoad(CurveReport report) {
                // Results that arrive after the view is gone are dropped.
                if (!mView.isActive()){
                    return;
                }
                mView.showReport(report);
            }

            @Override
            public void onDataNotAvailable() {
                if (!mView.isActive()){
                    return;
                }
                mView.showLoadReportError();
            }
        });
    }

    @Override
    public void getBeansInReport() {
        // The rows are looked up for this report and the current user's id.
        mManger.getReportAndBeans(reportId, mCurrentUser.getUserId(), new BeanDataManger.getCallback<ReportsAndBeans>() {
            @Override
            public void onLoad(List<ReportsAndBeans> t) {
                if (!mView.isActive()) {
                    return;
                }
                mView.showBeansInReport(t);
                try {
                    // If the copy throws, the earlier baseline stays in place, and a later save
                    // restores stock from that older list.
                    oldReportsAndBeans = AppUtils.deepCopy(t);
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
                for (ReportsAndBeans r: oldReportsAndBeans) {
                    MyLog.i(TAG, "old: " + r);
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (!mView.isActive()){
                    return;
                }
                mView.showNoBeans();
            }
        });
    }

    @Override
    public void saveChange(CurveReport newReport, List<ReportsAndBeans> newReportsAndBeans) {

        // Loading stays visible until handlerSuccess or handlerFailed clears it.
        mView.showLoading(true);
        for (ReportsAndBeans r: newReportsAndBeans) {
            MyLog.i(TAG, "change bean per:" + r);
        }
        saveReportToNet(newReport, newReportsAndBeans);
    }

    @Override
    public void deleteReport() {
        // The local row is removed before the server answers, so it stays deleted even when the
        // view is later told onDeleteFinish(false).
        MyLog.i(TAG, "删除记录: " + reportId);
        mManger.deleteReportInDbById(reportId);
        Network.getGuiwuApis()
                .deleteReportById(reportId, 0)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Retrofit gives a null body for non-2xx responses, and those count as a
                        // failed delete.
                        BaseResponse base = response.body();
                        if (base == null) {
                            MyLog.i(TAG, "删除报告失败: base == null");
                            mView.onDeleteFinish(false);
                            return;
                        }
                        if (base.errorCode == 0) {
                            MyLog.i(TAG, "删除报告成功: ");
                            mView.onDeleteFinish(true);
                        } else {
                            MyLog.i(TAG, "删除报告失败: " + base.errorMsg);
                            mView.onDeleteFinish(false);

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        MyLog.i(TAG, "删除报告失败: " + t.getMessage());
                        mView.onDeleteFinish(false);
                    }
                });
    }

    @Override
    public BeanDataManger getManager() {
        return mManger;
    }


    /**
     * The server is updated first, and local data is only rewritten after it accepts. A failure
     * leaves the database and stock untouched.
     */
    private void saveReportToNet(CurveReport report, List<ReportsAndBeans> newReportsAndBeans) {
        final CurveReport finalReport = report;
        final List<ReportsAndBeans> finalReportsAndBeans = newReportsAndBeans;
        // The body carries the report's name, baked bean weight and bake light, plus one entry per
        // bean row in list order. For example, two rows give two beans entries.
        ReportFirstPageChangeRequestBody firstPageBody = new ReportFirstPageChangeRequestBody(finalReport.getReportName(), finalReport.getBakedBeanWeight(), finalReport.getBakeLight());
        for (ReportsAndBeans r: newReportsAndBeans) {
            firstPageBody.beans.add(new ReportFirstPageChangeRequestBody.ReportFirstPageBeans(r.getBeanId(), r.getBeanWightKg()));
        }

        Network.getGuiwuApis().changeReportFirstPageInfo(reportId, firstPageBody)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse == null) {
                            handlerFailed("body == null");
                            return;
                        }
                        if (baseResponse.errorCode == 0) {
                            saveReportToDb(finalReport, finalReportsAndBeans);
                        } else {
                            handlerFailed(baseResponse.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        handlerFailed(t.getMessage());
                    }
                });
    }

    /**
     * The order matters. Old weights go back to stock before the new ones are taken off, so a bean
     * in both lists changes by new minus old. For example, old 1.0 kg and new 1.5 kg gives +1.0
     * then −1.5, a net drop of 0.5 kg.
     */
    private void saveReportToDb(CurveReport report, List<ReportsAndBeans> newReportsAndBeans) {
        // 原来的豆子加回库存
        for (ReportsAndBeans r: oldReportsAndBeans) {
            MyLog.i(TAG, "加库存" + r);
            mManger.updateBeanStockAdd(r.getBeanId(), r.getBeanWightKg());
        }
        // The rows are replaced by a delete followed by an insert. Both pass null callbacks, so
        // their completion is not awaited.
        mManger.deleteReportAndBeansInReport(reportId, null);

        mManger.insertReportAndBeans(newReportsAndBeans, null);

        for (ReportsAndBeans r: newReportsAndBeans) {
            MyLog.i(TAG, "减库存" + r);
            mManger.updateBeanStockUsed(r.getBeanId(), r.getBeanWightKg());
        }

        // Success is reported only from this update's completion callback.
        mManger.updateReportInDb(report, new BeanDataManger.dbOperateCallback() {
            @Override
            public void onFinished() {
                handlerSuccess();
            }
        });
    }

    private void handlerSuccess() {
        mView.showLoading(false);
        mView.onSaveRecorde(true, "success");
    }
    /**
     * This is the single failure path for a null body, a nonzero errorCode or a network error, and
     * it hides loading before showing the message.
     */
    private void handlerFailed(String errorMsg) {
        mView.showLoading(false);
        mView.onSaveRecorde(false, errorMsg);
        MyLog.i(TAG, "Failed: " + errorMsg);
    }
}
