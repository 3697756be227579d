/*
 * Second report page holding four temperature series along with roastedTime, devTime and devRate.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

import com.google.gson.annotations.SerializedName;

public class ReportSecondPageResponse {
    /**
     * Gson fills the four private arrays from the JSON keys in, out, bean and env.
     */
    @SerializedName("in")
    private float[] inTemp;
    @SerializedName("out")
    private float[] outTemp;
    @SerializedName("bean")
    private float[] beanTemp;
    @SerializedName("env")
    private float[] environTemp;
    public float roastedTime;
    public float devTime;
    public float devRate;
}
