/*
 * Lazily builds a single shared GuiwuApis: the first call assembles an OkHttpClient with the
 * header interceptor, and optionally a body logger, plus a Gson converter and the base URL. Later
 * calls return the cached instance.
 */
package com.evledex.mycoffee.Http.RetrofitAPI;

import com.evledex.mycoffee.Http.Api.HttpLogger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit创建网络请求
 */
public class Network {
    private static GuiwuApis guiwuApis = null;
    private static OkHttpClient okHttpClient;
    private static final String BASE_URL = "http://203.0.113.10:8080/";
    private static Converter.Factory gsonConverterFactory;
    private static boolean sDebug = false;//是否设置拦截器
    private static final String TAG = "GuiwuNetwork";


    public static GuiwuApis getGuiwuApis() {

        // Only the first call builds the client; afterwards the cached proxy is returned.
        if (guiwuApis == null) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // As a network interceptor, the logger runs after AddHeadsInterceptor and therefore
            // logs the added headers too.
            if (sDebug) {//如果要设置拦截器
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addNetworkInterceptor(httpLoggingInterceptor);
            }

            // Application interceptor, invoked once per call before OkHttp's own retry and
            // redirect handling.
            builder.addInterceptor(new AddHeadsInterceptor());

            gsonConverterFactory = GsonConverterFactory.create();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .baseUrl(System.getProperty("mycoffee.server.url", BASE_URL))
                    .addConverterFactory(gsonConverterFactory)
                    .build();
            guiwuApis = retrofit.create(GuiwuApis.class);
            return guiwuApis;
        } else {
            return guiwuApis;
        }
    }

}
