/*
 * Request body pairing a device sn with its new name and the owning userId.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.Body;

public class ChangeNameRequest {
    public String sn;
    public String name;
    public String userId;

    public ChangeNameRequest(String sn, String name, String userId) {
        this.sn = sn;
        this.name = name;
        this.userId = userId;
    }
}
