/*
 * OkHttp interceptor that logs each request's URL and method and lets the request proceed. It then
 * reads the response body into memory to log its length and whether a token is stored, and returns
 * the response unchanged.
 */
package com.evledex.mycoffee.Http.Api;

import android.text.TextUtils;

import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.utils.MyLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TokenInterceptor implements Interceptor {

    private static final String TAG = "GuiWuApi";
    /**
     * Fallback used when the response has no content type, or its content type names no charset.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        //拦截请求
        Request request = chain.request();

        HttpUrl originalHttpUrl = request.url();
        String originalUrl = originalHttpUrl.url().toString();
        String method = request.method();

        MyLog.i(TAG, "originalUrl-->"+originalUrl);
        MyLog.i(TAG, "method-->"+method);

        //拦截Response
        Response response = chain.proceed(request);

        ResponseBody responseBody = response.body();
        BufferedSource source = response.body().source();
        // Asks for the whole body to be buffered, so a large response is held fully in memory.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = UTF_8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF_8);
            if (charset == null) {
                charset = UTF_8;
            }
        }
        // Reads a clone and leaves the original buffer intact, so whoever consumes the returned
        // response still gets the full body.
        String originString = buffer.clone().readString(charset);
        MyLog.i(TAG, "拦截前长度："+ originString.length());

        String token = Setting.getInstance().getToken();
        // Logs only whether a token is present, never its value.
        MyLog.i(TAG, "当前token："+ (TextUtils.isEmpty(token) ? "无" : "已设置"));
        // Login requests are excluded by comparing the full URL string with UrlGet.urlForLogin().
        if ((!originalUrl.equals(UrlGet.urlForLogin())) && (!TextUtils.isEmpty(token))) {

            new Retrofit.Builder()
                    .baseUrl(new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(new OkHttpClient())
                    .build();
        }
        return response;
    }
}
