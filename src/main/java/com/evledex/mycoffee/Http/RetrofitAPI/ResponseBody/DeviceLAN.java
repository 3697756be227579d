/*
 * Response payload with an ip, a routingName and an atime value.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

public class DeviceLAN {
    public String ip;
    public String routingName;
    public long atime;
}
