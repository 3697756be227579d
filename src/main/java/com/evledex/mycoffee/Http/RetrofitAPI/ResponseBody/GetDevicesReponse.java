/*
 * One device entry from the server: its type, name and sn.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

/**
 *
 * 描述：获取设备响应
 *
 */
public class GetDevicesReponse {
    public int deviceType;
    public String name;
    public String sn;
}
