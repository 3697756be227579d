/*
 * Declares the remote report queries: each takes a compareId and returns a Retrofit Call, wrapped
 * in BaseResponse, that sends nothing until the caller executes or enqueues it.
 */
package com.evledex.mycoffee.Data.remote;

import android.support.annotation.NonNull;

import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportFirstPageResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportSecondPageResponse;

import retrofit2.Call;

public interface IRemoteDate {

    // 获取第一页数据
    Call<BaseResponse<ReportFirstPageResponse>> getReportFirstPage(@NonNull String compareId);

    // 获取第二页数据
    Call<BaseResponse<ReportSecondPageResponse>> getReportSecondPage(@NonNull String compareId);

}
