/*
 * Response payload carrying only the cupUid string.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

public class CupTestUid {
    public String cupUid;
}
