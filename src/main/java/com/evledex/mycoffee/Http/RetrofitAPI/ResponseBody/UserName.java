/*
 * Wraps one userName string for use as a JSON body.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

public class UserName {
    String userName;

    public UserName(String userName) {
        this.userName = userName;
    }
}
