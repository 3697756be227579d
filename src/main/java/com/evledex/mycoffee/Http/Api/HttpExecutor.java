/*
 * Builds OkHttp requests for GET, POST and PUT and enqueues them on the client given at
 * construction. Every call therefore returns at once, and its Callback runs on an OkHttp worker
 * thread.
 */
package com.evledex.mycoffee.Http.Api;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpExecutor {

    /**
     * Header field names that match the literals GuiwuApi sends.
     */
    public static final String API_KEY = "api-key";
    public static final String USER_ID = "userId";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String GATEWAY_SN = "sn";
    public static final String CAMERA_SERIAL = "deviceSerial";
    public static final String TOKEN = "Authorization";

    private OkHttpClient mOkhttpClient;

    public HttpExecutor(OkHttpClient okHttpClient) {
        mOkhttpClient = okHttpClient;
    }

    public void get(String url, Callback callback, Map<String,String> headers) {
        // 在封装 header
        Headers.Builder headerbuilder = new Headers.Builder();
        // headers must be non-null; an empty map gives a GET with no extra headers.
        for (String filedName : headers.keySet() ) {
            headerbuilder.add(filedName, headers.get(filedName));
        }
        // new request
        final Request.Builder builder = new Request.Builder()
                .url(url);

        // headers() replaces any headers already set on the builder with the collected set.
        builder.headers(headerbuilder.build()).get();

        // excute
        execute(builder.build(), callback);
    }

    /**
     * header() replaces any header with the same name; OkHttp rejects a null name or value, so
     * both must be set.
     */
    public void get(String url, Callback callback, String headerFieldName, String headerFieldValue) {
        // new request
        final Request.Builder builder = new Request.Builder()
                .url(url);
        // header

        builder.header(headerFieldName, headerFieldValue);

        // excute
        execute(builder.build(), callback);
    }

    public void post(String url, RequestBody requestBody, Callback callback, String headerFieldName, String headerFieldValue) {
        // new request
        Request.Builder builder = new Request.Builder()
                .url(url);
        // add header
        if (headerFieldValue!=null){
            // Reached only when a value is given; GuiwuApi's plain post passes null to leave the
            // header out.
            builder.addHeader(headerFieldName, headerFieldValue);
        }

        builder.post(requestBody);

        // excute
        execute(builder.build(), callback);
    }

    public void put(String url, RequestBody requestBody, Callback callback) {
        // new request
        final Request.Builder builder = new Request.Builder()
                .url(url);

        // There is no header parameter, so PUT requests carry only the body's content type.
        builder.put(requestBody);

        // excute
        execute(builder.build(), callback);
    }

    private void execute(Request request, Callback callback) {
        // enqueue returns at once; the callback then fires once, with either onResponse or
        // onFailure.
        mOkhttpClient.newCall(request).enqueue(callback);
    }
}
