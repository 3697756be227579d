/*
 * Holds one row of roast readings: an integer time, the four temperatures and the rate of rise
 * noted on the fields, with getTime turning the integer into display text.
 */
package com.evledex.mycoffee.main.backing.report;

import com.evledex.mycoffee.utils.AppUtils;

public class MyBottomTempItem {
    /**
     * Raw time value. getTime derives its text from it through AppUtils.integerTimeToString, so
     * setTimes also changes what getTime returns.
     */
    private int times;
    private float beanTemp;//豆温
    private float inWindTemp;//入风温
    private float outWindTemp;//出风温
    private float environTemp;//炉内温
    private float ror;//温升率

    public MyBottomTempItem(int times, float beanTemp, float inWindTemp, float outWindTemp, float environTemp, float ror) {
        this.times = times;
        this.beanTemp = beanTemp;
        this.inWindTemp = inWindTemp;
        this.outWindTemp = outWindTemp;
        this.environTemp = environTemp;
        this.ror = ror;
    }

    public int getTimes() {
        return times;
    }

    /**
     * Computed on every call rather than stored, so the text always follows the current times
     * value; BottomAdapter uses it for the time column.
     */
    public String getTime(){
        return AppUtils.integerTimeToString(times);
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public float getBeanTemp() {
        return beanTemp;
    }

    public void setBeanTemp(float beanTemp) {
        this.beanTemp = beanTemp;
    }

    public float getInWindTemp() {
        return inWindTemp;
    }

    public void setInWindTemp(float inWindTemp) {
        this.inWindTemp = inWindTemp;
    }

    public float getOutWindTemp() {
        return outWindTemp;
    }

    public void setOutWindTemp(float outWindTemp) {
        this.outWindTemp = outWindTemp;
    }

    public float getEnvironTemp() {
        return environTemp;
    }

    public void setEnvironTemp(float environTemp) {
        this.environTemp = environTemp;
    }

    public float getRor() {
        return ror;
    }

    public void setRor(float ror) {
        this.ror = ror;
    }
}
