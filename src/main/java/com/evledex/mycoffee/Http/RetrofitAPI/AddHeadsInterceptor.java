/*
 * Adds Content-Type, userId and Bearer Authorization headers to each outgoing OkHttp request,
 * except login, code login, register and requests that AppUtils.checkIsSmsCode accepts, which pass
 * through untouched. Before comparing, the URL is normalized by swapping the configured server
 * prefix for the default host used in the constants. Headers are added only when a stored token
 * and a current user both exist; otherwise the request goes out unchanged.
 */
package com.evledex.mycoffee.Http.RetrofitAPI;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor
 * 作用：用来在每次发送请求前添加一次Token
 */
public class AddHeadsInterceptor implements Interceptor {
    private static final String TAG = "GuiWuApi";
    public static final String REGISTER_URL = "http://203.0.113.10:8080/coffee/user/register";
    private static final String LOGIN_URL = "http://203.0.113.10:8080/coffee/user/login";
    private static final String LOGIN_BY_CODE_URL = "http://203.0.113.10:8080/coffee/user/login/code";
    public static final String SMS_CODE_URL = "http://203.0.113.10:8080/coffee/util/smsCode";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String originalUrl = originalRequest.url().url().toString();
        String url = originalUrl.replace(System.getProperty("mycoffee.server.url", "http://203.0.113.10:8080/"), "http://203.0.113.10:8080/");
        String method = originalRequest.method();
        MyLog.i(TAG, "originalUrl-->" + originalUrl);
        MyLog.i(TAG,"method-->"+method);
        // The three constants are matched against the normalized url, but the SMS check is given
        // the raw originalUrl.
        if (url.equals(LOGIN_URL) || url.equals(LOGIN_BY_CODE_URL)
                || url.equals(REGISTER_URL)||AppUtils.checkIsSmsCode(originalUrl)) {
            MyLog.i(TAG, "是注册部分，不添加额外请求头");
            return chain.proceed(originalRequest);

        } else {
            User user = CoffeeApplication.getINSTANCE().getCurrentUser();

            String authorization = "Bearer ";
            String token = Setting.getInstance().getToken();
            // Both are required because user.getUserId() is read for the header; with either
            // missing the request is sent without auth headers.
            if (token != null && user != null) {
                authorization += token;
                Request newRequest = originalRequest.newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .addHeader("userId", user.getUserId())
                        .addHeader("Authorization", authorization)
                        .build();
                return chain.proceed(newRequest);
            } else {
                return chain.proceed(originalRequest);
            }
        }
    }
}
