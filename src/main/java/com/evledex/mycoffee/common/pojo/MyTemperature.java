/*
 * Holds one sample of four temperatures (outlet air, inlet air, bean and environment) together
 * with the sample's time. The array constructors require exactly four values in the order outlet,
 * inlet, bean, environment, and toString prints them in that same order followed by the time.
 * Fields are plain floats with setters; anything left unset stays 0.
 */
package com.evledex.mycoffee.common.pojo;

import android.support.annotation.NonNull;

public class MyTemperature {
    private float enterWindTemp;   //入风口温度
    private float outWindTemp;    //出风口温度
    private float beanTemp;  //豆温，温度曲线里的温度
    private float environTemp; //环境温度
    private float time;

    /**
     * Argument order differs from the array form: bean temperature comes first, then outlet,
     * inlet, environment and time.
     */
    public MyTemperature(float beanTemp, float outWindTemp, float enterWindTemp, float environTemp, float time) {
        this.beanTemp = beanTemp;
        this.time = time;
        this.outWindTemp = outWindTemp;
        this.enterWindTemp = enterWindTemp;
        this.environTemp = environTemp;
    }

    /**
     * @param temps 长度为4的float数组
     */
    public MyTemperature(@NonNull float[] temps) {
        if (temps.length != 4) {
            throw new RuntimeException("temps格式不对");
        }
        outWindTemp = temps[0];
        enterWindTemp = temps[1];
        beanTemp = temps[2];
        environTemp = temps[3];
    }

    /**
     * @param temps 数组中元素依次为 出风温 入风温 豆温 环境温
     */
    public MyTemperature(@NonNull float[] temps, float time) {
        if (temps.length != 4) {
            throw new RuntimeException("temps格式不对");
        }
        outWindTemp = temps[0];
        enterWindTemp = temps[1];
        beanTemp = temps[2];
        environTemp = temps[3];
        this.time = time;
    }

    /**
     * Leaves all five values at 0 for the setters to fill.
     */
    public MyTemperature() {
    }

    public float getOutWindTemp() {
        return outWindTemp;
    }

    public void setOutWindTemp(float outWindTemp) {
        this.outWindTemp = outWindTemp;
    }

    public float getEnterWindTemp() {
        return enterWindTemp;
    }

    public void setEnterWindTemp(float enterWindTemp) {
        this.enterWindTemp = enterWindTemp;
    }

    public float getEnvironTemp() {
        return environTemp;
    }

    public void setEnvironTemp(float environTemp) {
        this.environTemp = environTemp;
    }

    public void setBeanTemp(float beanTemp) {
        this.beanTemp = beanTemp;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getBeanTemp() {
        return beanTemp;
    }

    public float getTime() {
        return time;
    }

    /**
     * Prints the array order plus time in seconds. For example, outlet 210, inlet 230, bean 180,
     * environment 25 and time 60 print as "[210.0, 230.0, 180.0, 25.0, 时间:60.0s]".
     */
    @Override
    public String toString() {
        return "[" + outWindTemp + ", " + enterWindTemp + ", " + beanTemp + ", " + environTemp + ", 时间:" + time + "s]";
    }
}
