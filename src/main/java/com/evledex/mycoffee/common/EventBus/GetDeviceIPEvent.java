/*
 * Event carrying a device IP address string together with its source.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 获取设备Ip地址的事件
 */

public class GetDeviceIPEvent extends Event {
    public String ip;
    public GetDeviceIPEvent(String ip, Object object) {
        super(object);
        this.ip = ip;
    }
}
