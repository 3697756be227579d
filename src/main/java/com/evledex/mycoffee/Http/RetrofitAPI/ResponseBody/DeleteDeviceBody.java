/*
 * Device delete request body; the constructor takes sn before userId, the reverse of the field
 * order.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

/**
 *
 * 描述：删除设备接口请求体
 *
 */
public class DeleteDeviceBody {
    String userId;
    String sn;

    public DeleteDeviceBody(String sn, String userId) {
        this.sn = sn;
        this.userId = userId;
    }
}
