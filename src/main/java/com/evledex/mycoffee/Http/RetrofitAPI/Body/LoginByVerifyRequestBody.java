/*
 * Login request body carrying a mobile number and a verification code, with an optional nowMobile.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.Body;

public class LoginByVerifyRequestBody {
    public String mobile;
    public String code;

    public String nowMobile;

    public LoginByVerifyRequestBody(String mobile, String code, String nowMobile) {
        this.mobile = mobile;
        this.code = code;
        this.nowMobile = nowMobile;
    }

    /**
     * Leaves nowMobile null; under Gson's default settings that key is then left out of the JSON.
     */
    public LoginByVerifyRequestBody(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

}
