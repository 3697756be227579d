/*
 * Password login request body, sent as JSON with keys named after its three fields.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.Body;

/**
 * 描述：登陆请求体
 */
public class LoginRequestBody {
    public String mobile;
    public String password;
    public String nowMobile;

    public LoginRequestBody(String mobile, String password, String nowMobile) {
        this.mobile = mobile;
        this.password = password;
        this.nowMobile = nowMobile;
    }
}
