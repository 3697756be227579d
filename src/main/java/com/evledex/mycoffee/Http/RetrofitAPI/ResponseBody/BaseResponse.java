/*
 * Generic response envelope: errorCode is read from errno, errorMsg from error, and data holds the
 * typed payload.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

import com.google.gson.annotations.SerializedName;

/**
 * 描述：Retrofit responser基础类
 */
public class BaseResponse<T> {

    public static final int SUCCESS = 0;
    public static final int ERROR = 1;

    @SerializedName("errno")
    public int errorCode;
    @SerializedName("error")
    public String errorMsg;

    public T data;

}
