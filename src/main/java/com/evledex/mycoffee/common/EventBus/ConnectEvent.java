/*
 * Event reporting a device connection result: a success flag, a message, the device and the
 * ConnectionInfo. isAp is not set by the constructor, so it stays false unless setAp is called
 * after construction.
 */
package com.evledex.mycoffee.common.EventBus;

import com.evledex.mycoffee.common.pojo.Device;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;

/**
 * Function: 设备的连接事件对象
 */

public class ConnectEvent extends Event {

    public boolean result;
    public boolean isAp;
    public Device device;
    public String msg;
    public ConnectionInfo connectionInfo;


    public ConnectEvent(boolean result, String msg, Device device, ConnectionInfo connectionInfo, Object object) {
        super(object);
        this.device = device;
        this.result = result;
        this.msg = msg;
        this.connectionInfo = connectionInfo;
    }

    public void setAp(boolean ap) {
        this.isAp = ap;
    }

    public boolean isAp() {
        return isAp;
    }
}
