/*
 * Combines a local database source and a remote API source behind one process-wide object, so
 * callers get data without choosing a source. The BeanDataSource methods are forwarded to the
 * local source, while the two report-page queries go to the remote source. A few extra methods
 * reach features of the concrete classes by casting the stored fields to LocalDataSource or
 * RemoteDataSource. The single instance is created by getInstance, and DataGetter builds it with
 * the database and network sources.
 */
package com.evledex.mycoffee.Data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.Data.local.LocalDataSource;
import com.evledex.mycoffee.Data.remote.IRemoteDate;
import com.evledex.mycoffee.Data.remote.RemoteDataSource;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportFirstPageResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportSecondPageResponse;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.EventMark;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.User;

import java.util.List;

import retrofit2.Call;

public class BeanDataManger implements BeanDataSource, IRemoteDate {
    private static final String TAG = "BeanDataManger";

    /**
     * Receives all bean, user, event, report and cup test calls; it must be a LocalDataSource for
     * the report-link methods below to work.
     */
    private BeanDataSource mBeanLocalDataSource;
    /**
     * Serves the report page queries; it must be a RemoteDataSource for updateReportToNet, which
     * casts it.
     */
    private IRemoteDate mRemoteDataSource;


    /**
     * Set by the first getInstance call and never replaced afterwards.
     */
    @Nullable
    private static BeanDataManger INSTANCE;

    private BeanDataManger(@NonNull BeanDataSource beanLocalDataSource, @NonNull IRemoteDate remoteDate) {
        mBeanLocalDataSource = beanLocalDataSource;
        mRemoteDataSource = remoteDate;
    }

    /**
     * Only the arguments of the first call are used; later calls return the existing instance and
     * ignore the sources passed in, so sources cannot be swapped this way once an instance exists.
     */
    public static BeanDataManger getInstance(@NonNull BeanDataSource beanLocalDataSource, @NonNull IRemoteDate remoteDate) {

        if (INSTANCE == null) {
            INSTANCE = new BeanDataManger(beanLocalDataSource, remoteDate);
        }

        return INSTANCE;
    }

    @Override
    public void getBeans(@NonNull String userId, final LoadBeansCallback callback) {

        // Wraps the caller's callback in a new one that forwards both the loaded list and the
        // no-data signal unchanged, so the result is exactly what the local source reports.
        mBeanLocalDataSource.getBeans(userId, new LoadBeansCallback() {
                    @Override
                    public void onBeansLoaded(List<BeanInfo> beans) {
                        callback.onBeansLoaded(beans);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        callback.onDataNotAvailable();
                    }
                }
        );
    }


    @Override
    public void getBeanById(@NonNull String beanId, @NonNull GetBeanCallback callback) {
        // Passed straight to the local source without wrapping, so the caller's callback receives
        // the local result directly.
        mBeanLocalDataSource.getBeanById(beanId, callback);


    }

    @Override
    public void saveBeanInfo(@NonNull BeanInfo beanInfo, dbOperateCallback callback) {
        mBeanLocalDataSource.saveBeanInfo(beanInfo, callback);
    }

    @Override
    public void deleteBeanInfo(@NonNull String beanId) {
        mBeanLocalDataSource.deleteBeanInfo(beanId);
    }

    @Override
    public void updateBeanInfo(@NonNull BeanInfo beanInfo, dbOperateCallback callback) {
        mBeanLocalDataSource.updateBeanInfo(beanInfo, callback);
    }

    @Override
    public void insertBeanInfos(@NonNull List<BeanInfo> beanInfos, dbOperateCallback callback) {
        mBeanLocalDataSource.insertBeanInfos(beanInfos, callback);
    }


    @Override
    public void getUsers(final LoadUsersCallback callback) {
        mBeanLocalDataSource.getUsers(callback);
    }

    @Override
    public void getUserById(@NonNull String userId, @NonNull GetUserCallback callback) {
        mBeanLocalDataSource.getUserById(userId, callback);
    }

    @Override
    public void saveUserInfo(@NonNull User userInfo) {
        // User writes take no callback, so callers get no signal when they complete.
        mBeanLocalDataSource.saveUserInfo(userInfo);
    }

    @Override
    public void deleteUserInfo(@NonNull String userId) {
        mBeanLocalDataSource.deleteUserInfo(userId);
    }

    @Override
    public void updateUserInfo(@NonNull User userInfo) {
        mBeanLocalDataSource.updateUserInfo(userInfo);
    }

    /**
     * Generic list callback: onLoad delivers the rows and onDataNotAvailable the no-result case.
     * It is used for cup tests and the report link tables.
     */
    public interface getCallback<T> {
        void onLoad(List<T> list);

        void onDataNotAvailable();
    }


    @Override
    public void getEvents(@NonNull String reportId, LoadEventsCallback callback) {
        mBeanLocalDataSource.getEvents(reportId, callback);
    }

    @Override
    public EventMark getEventById(@NonNull String eventId) {
        return null;
    }

    @Override
    public void saveEventInfo(@NonNull EventMark eventMark) {
        mBeanLocalDataSource.saveEventInfo(eventMark);
    }


    @Override
    public void deleteEventInfo(@NonNull String localId) {

    }

    @Override
    public void saveBakeReportToDb(@NonNull CurveReport report, dbOperateCallback callback) {
        mBeanLocalDataSource.saveBakeReportToDb(report, callback);
    }

    @Override
    public void getBakeReportById(@NonNull String reportId, @NonNull GetPortCallback callback) {
        mBeanLocalDataSource.getBakeReportById(reportId, callback);
    }

    @Override
    public void deleteReportInDbById(@NonNull String reportId) {
        mBeanLocalDataSource.deleteReportInDbById(reportId);
    }

    @Override
    public void updateReportInDb(@NonNull CurveReport report, dbOperateCallback callback) {
        mBeanLocalDataSource.updateReportInDb(report, callback);
    }

    /**
     * Stock changes are forwarded as a float amount, with separate methods for stock used and
     * stock added.
     */
    @Override
    public void updateBeanStockUsed(@NonNull String beanId, float stockUsed) {
        mBeanLocalDataSource.updateBeanStockUsed(beanId, stockUsed);
    }

    @Override
    public void updateBeanStockAdd(@NonNull String beanId, float stockAdd) {
        mBeanLocalDataSource.updateBeanStockAdd(beanId, stockAdd);
    }

    /**
     * Casts the remote source to RemoteDataSource; a different IRemoteDate implementation passed
     * to getInstance would make this throw ClassCastException.
     */
    public void updateReportToNet(@NonNull CurveReport report, @NonNull final RemoteDataSource.updateReportToNetCallback callback) {
        ((RemoteDataSource) mRemoteDataSource).updateReportToNet(report, callback);
    }

    @Override
    public void getBakeReportsByUserId(@NonNull String userId, final @NonNull GetAllPortsCallback callback) {
        mBeanLocalDataSource.getBakeReportsByUserId(userId, callback);
    }

    @Override
    public void deleteReportAndBeansInReport(@NonNull String userId, dbOperateCallback callback) {
        mBeanLocalDataSource.deleteReportAndBeansInReport(userId, callback);
    }

    @Override
    public void insertCupTest(@NonNull CupTest cupTest, dbOperateCallback callback) {
        mBeanLocalDataSource.insertCupTest(cupTest, callback);
    }

    @Override
    public void updateCupTest(@NonNull CupTest cupTest, dbOperateCallback callback) {
        mBeanLocalDataSource.updateCupTest(cupTest, callback);
    }

    /**
     * Loads all cup tests for one user id through the generic getCallback rather than a dedicated
     * interface.
     */
    @Override
    public void getAllCupTestInDb(@NonNull String userId, getCallback<CupTest> callback) {
        mBeanLocalDataSource.getAllCupTestInDb(userId, callback);
    }

    @Override
    public void deleteCupTestInfo(@NonNull String cupTestId) {
        mBeanLocalDataSource.deleteCupTestInfo(cupTestId);
    }

    @Override
    public void getCupTestById(@NonNull String cupTestId, GetCupTestCallback callback) {
        mBeanLocalDataSource.getCupTestById(cupTestId, callback);
    }

    @Override
    public void insertAllCupTests(@NonNull List<CupTest> cupTests, dbOperateCallback callback) {
        mBeanLocalDataSource.insertAllCupTests(cupTests, callback);
    }

    /**
     * Returns the Retrofit Call without running it; the caller decides whether to execute or
     * enqueue it and handles the response.
     */
    @Override
    public Call<BaseResponse<ReportFirstPageResponse>> getReportFirstPage(@NonNull String page) {
        return mRemoteDataSource.getReportFirstPage(page);
    }

    @Override
    public Call<BaseResponse<ReportSecondPageResponse>> getReportSecondPage(@NonNull String page) {
        return mRemoteDataSource.getReportSecondPage(page);
    }

    /**
     * This and the following link-table methods cast the local source to LocalDataSource and throw
     * ClassCastException if getInstance received another BeanDataSource.
     */
    public void insertReportAndEvents(@NonNull List<ReportAndEvent> list, dbOperateCallback callback) {
        ((LocalDataSource) mBeanLocalDataSource).insertReportAndEvents(list, callback);
    }

    /**
     * Reads the links for one user and report through the generic getCallback.
     */
    public void getReportAndEvents(@NonNull String userId, @NonNull String reportId, getCallback<ReportAndEvent> callback) {
        ((LocalDataSource) mBeanLocalDataSource).getReportAndEvents(userId, reportId, callback);
    }

    public void insertReportAndBeans(@NonNull List<ReportsAndBeans> list, dbOperateCallback callback) {
        ((LocalDataSource) mBeanLocalDataSource).insertReportsAndBeans(list, callback);
    }

    public void getReportAndBeans(@NonNull String userId, @NonNull String reportId, getCallback<ReportsAndBeans> callback) {
        ((LocalDataSource) mBeanLocalDataSource).getReportsAndBeans(userId, reportId, callback);
    }

    public void updateReportAndBeans(@NonNull ReportsAndBeans beans, dbOperateCallback callback) {
        ((LocalDataSource) mBeanLocalDataSource).updateReportAndBeans(beans, callback);
    }

    public void deleteReportAndBeans(@NonNull String reportId, dbOperateCallback callback) {
        ((LocalDataSource) mBeanLocalDataSource).deleteReportAndBeans(reportId, callback);
    }


    /**
     * Completion signal for writes: onFinished carries no result, so callers that need the stored
     * data must query again.
     */
    public interface dbOperateCallback {
        void onFinished();
    }

}
