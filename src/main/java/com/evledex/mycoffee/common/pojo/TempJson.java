/*
 * Holds parallel series of float values for bean, outlet, inlet and environment temperature plus a
 * time series, shaped for Gson. The JSON keys are bean, out, in, env and time. The arrays are
 * stored and handed out as the same references, so changing an array through any holder changes it
 * everywhere.
 */
package com.evledex.mycoffee.common.pojo;

import com.google.gson.annotations.SerializedName;

public class TempJson {
    @SerializedName("bean")
    private float[] beanTemp;
    @SerializedName("out")
    private float[] outTemp;
    @SerializedName("in")
    private float[] inTemp;
    @SerializedName("env")
    private float[] environTemp;
    private float[] time;



    /**
     * The arrays are kept as passed, not copied, and none are checked for null or equal length.
     */
    public TempJson(float[] beanTemp, float[] outTemp, float[] inTemp, float[] environTemp, float[] time) {
        this.beanTemp = beanTemp;
        this.outTemp = outTemp;
        this.inTemp = inTemp;
        this.environTemp = environTemp;
        this.time = time;
    }

    public float[] getBeanTemp() {
        return beanTemp;
    }

    public void setBeanTemp(float[] beanTemp) {
        this.beanTemp = beanTemp;
    }

    public float[] getOutTemp() {
        return outTemp;
    }

    public void setOutTemp(float[] outTemp) {
        this.outTemp = outTemp;
    }

    public float[] getInTemp() {
        return inTemp;
    }

    public void setInTemp(float[] inTemp) {
        this.inTemp = inTemp;
    }

    public float[] getEnvironTemp() {
        return environTemp;
    }

    public void setEnvironTemp(float[] environTemp) {
        this.environTemp = environTemp;
    }

    public float[] getTime() {
        return time;
    }

    public void setTime(float[] time) {
        this.time = time;
    }
}
