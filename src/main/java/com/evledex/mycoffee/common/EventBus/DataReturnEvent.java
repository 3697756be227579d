/*
 * Event carrying a returned data string together with its source.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 返回数据的事件
 */
public class DataReturnEvent extends Event {
    public String data;
    public DataReturnEvent(String data, Object object) {
        super(object);
        this.data = data;
    }
}
