/*
 * Request body for adding a device, carrying its identifier, display name, owning user and device
 * type.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.Body;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 描述：添加设备接口请求体
 *
 */
public class AddDeviceRequestBody {
    /**
     * Gson writes and reads this field under the JSON key sn, not mac.
     */
    @SerializedName("sn")
    public String mac;
    public String name;
    public String userId;
    public int deviceType;

    public AddDeviceRequestBody(String mac, String name, String userId, int deviceType) {
        this.mac = mac;
        this.name = name;
        this.userId = userId;
        this.deviceType = deviceType;
    }
}
