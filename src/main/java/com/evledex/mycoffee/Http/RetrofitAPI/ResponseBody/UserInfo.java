/*
 * User profile payload with mobile, userName and image strings.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

/**
 *
 * 描述：用户数据
 *
 */
public class UserInfo {
    public String mobile;
    public String userName;
    public String image;
}
