/*
 * Process-wide singleton that serves the remote report queries by handing them to the GuiwuApis
 * instance given on first creation. It also offers a report upload whose callback fires at once on
 * the caller's thread.
 */
package com.evledex.mycoffee.Data.remote;

import android.support.annotation.NonNull;

import com.evledex.mycoffee.Http.RetrofitAPI.GuiwuApis;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportFirstPageResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportSecondPageResponse;
import com.evledex.mycoffee.common.pojo.CurveReport;

import retrofit2.Call;

/**
 * 描述: 网络数据层实现
 */

public class RemoteDataSource implements IRemoteDate{


    /**
     * volatile, so the double-checked lock in getINSTANCE hands other threads a fully constructed
     * instance.
     */
    private static volatile RemoteDataSource INSTANCE;
    private GuiwuApis guiwuApis;


    // 非空，必须传入
    public static RemoteDataSource getINSTANCE(@NonNull GuiwuApis guiwuApis) {
        // Only the first call's guiwuApis is used; later calls return the existing instance and
        // ignore their argument.
        if (INSTANCE == null){
            synchronized (RemoteDataSource.class){
                if (INSTANCE == null){
                    INSTANCE = new RemoteDataSource(guiwuApis);
                }
            }
        }
        return INSTANCE;
    }

    private RemoteDataSource(@NonNull GuiwuApis guiwuApis) {
        this.guiwuApis = guiwuApis;
    }

    // 更新数据至远端服务器，回调在调用线程中直接执行
    public void updateReportToNet(@NonNull CurveReport curveReport, @NonNull updateReportToNetCallback callback) {

        // 模拟成功，供测试使用
        callback.onSuccess();
    }

    // 更新数据至远端服务器接口请求结果异步回调接口
    public interface updateReportToNetCallback{
        void onSuccess();
        /**
         * updateReportToNet does not call this method; it calls only onSuccess.
         */
        void onFailed(String error);
    }

    @Override
    public Call<BaseResponse<ReportFirstPageResponse>> getReportFirstPage(@NonNull String compareId) {
        // 第一页数据
        return guiwuApis.getReportFirstPage(compareId);
    }

    @Override
    public Call<BaseResponse<ReportSecondPageResponse>> getReportSecondPage(@NonNull String compareId) {
        // Returns the Call unexecuted; the caller chooses between execute and enqueue and owns
        // cancellation.
        return guiwuApis.getReportSecondPage(compareId);
    }

}
