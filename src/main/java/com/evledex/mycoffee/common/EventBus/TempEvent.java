/*
 * Event carrying one MyTemperature reading together with its source.
 */
package com.evledex.mycoffee.common.EventBus;

import com.evledex.mycoffee.common.pojo.MyTemperature;

/**
 * Function: 温度事件
 */

public class TempEvent extends Event {

    public MyTemperature myTemperature;

    public TempEvent(MyTemperature myTemperature, Object object) {
        super(object);
        this.myTemperature = myTemperature;
    }
}
