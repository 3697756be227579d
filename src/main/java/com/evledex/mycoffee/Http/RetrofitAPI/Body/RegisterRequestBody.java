/*
 * Carries the three values of one request, named like the mobile, password and code keys of the
 * register request's JSON.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.Body;

/**
 * 描述：注册/找回密码请求体
 */
public class RegisterRequestBody {
    public String mobile;
    public String password;
    /**
     * The SMS code requested for this mobile number.
     */
    public String code;

    public RegisterRequestBody(String mobile, String password, String code) {
        this.mobile = mobile;
        this.password = password;
        this.code = code;
    }
}
