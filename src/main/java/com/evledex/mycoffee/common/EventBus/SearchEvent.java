/*
 * Device search event. searchEventType holds one of SEARCH_ONE (1), SEARCH_FINISH (2) or
 * SEARCH_ERROR (-1). Note that the constructor takes the source before the device, unlike the
 * order of the fields.
 */
package com.evledex.mycoffee.common.EventBus;

import com.evledex.mycoffee.common.pojo.Device;

/**
 * Function: 搜索设备的事件
 */

public class SearchEvent extends Event {
    public static final int SEARCH_ONE = 1;
    public static final int SEARCH_FINISH = 2;
    public static final int SEARCH_ERROR = -1;

    public int searchEventType;
    public String msg;
    public Device perDevice;

    public SearchEvent(int searchEventType, String msg, Object object, Device device) {
        super(object);
        this.searchEventType = searchEventType;
        this.msg = msg;
        this.perDevice = device;
    }

}
