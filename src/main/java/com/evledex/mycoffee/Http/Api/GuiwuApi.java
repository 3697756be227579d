/*
 * Static facade for the app's HTTP calls. init builds one shared OkHttpClient; each endpoint
 * method gets a URL from UrlGet, attaches identifying headers such as userId, api-key or sn, and
 * passes the request to HttpExecutor. Every request runs asynchronously, and its result reaches
 * the GuiwuApiCallback on the main thread through GuiwuApiCallbackAdapter. Request bodies are JSON
 * strings sent unchanged.
 */
package com.evledex.mycoffee.Http.Api;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class GuiwuApi {

    /**
     * Log tag shared with HttpLogger and GuiwuApiCallbackAdapter.
     */
    public static final String LOG_TAG="GuiWuApi";

    /**
     * Package-private so that GuiwuApiCallbackAdapter can log failed responses in debug mode only.
     */
    static boolean sDebug;
    /**
     * Null until init runs; every request method dereferences it, so calling one first throws
     * NullPointerException.
     */
    private static HttpExecutor sHttpExecutor;

    /**
     * 初始化网络接口
     *
     * 必须在其他接口之前调用
     */
    public static void init(Application app, boolean isDebug) {
        sDebug = isDebug;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // In debug mode a network interceptor logs full request and response bodies through
        // HttpLogger; otherwise the client does no logging.
        if (sDebug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(interceptor);
        }
        // Calling init again replaces the executor and client; requests already enqueued keep
        // using the old client.
        sHttpExecutor = new HttpExecutor(builder.build());
    }

    /**
     * Every entry in headers is added; the map must be non-null.
     */
    public static void get(String url, GuiwuApiCallback callback, Map<String,String> headers){
        sHttpExecutor.get(url,new GuiwuApiCallbackAdapter(callback),headers);
    }

    public static void get(String url, GuiwuApiCallback callback, String headerFieldName, String headerFieldValue) {
        sHttpExecutor.get(url, new GuiwuApiCallbackAdapter(callback), headerFieldName, headerFieldValue);
    }

    /**
     * Delegates with a null header value, which HttpExecutor.post treats as no header.
     */
    public static void post(String url, String requestBodyStr, GuiwuApiCallback callback) {
        post( url,  requestBodyStr,  callback, null, null);
    }

    public static void post(String url, String requestBodyStr, GuiwuApiCallback callback, String headerFieldName, String headerFieldValue) {
        // 封装 requestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBodyStr);
        sHttpExecutor.post(url,requestBody, new GuiwuApiCallbackAdapter(callback), headerFieldName, headerFieldValue);
    }

    public static void put(String url, String requestBodyStr, GuiwuApiCallback callback) {
        // 封装 requestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBodyStr);
        sHttpExecutor.put(url, requestBody, new GuiwuApiCallbackAdapter(callback));
    }

    public static void userLogin(String loginInfo, GuiwuApiCallback callback) {
        String urlForLogin = UrlGet.urlForLogin();
        post(urlForLogin, loginInfo, callback);
    }

    /**
     * The token goes into a header named userId, not an Authorization header.
     */
    public static void getUserInfo(String token, GuiwuApiCallback callback) {
        String url = UrlGet.urlForUserInfo();
        get(url, callback, "userId", token);
    }

    public static void changePassword(String info, GuiwuApiCallback callback) {
        String url = UrlGet.urlForChangePassword();
        put(url, info, callback);
    }

    /**
     * Posts phoneNumber unchanged as the whole request body, labelled application/json.
     */
    public static void getVertifyCode(String phoneNumber, GuiwuApiCallback callback) {
        String url = UrlGet.urlForVertifyCode();
        post(url, phoneNumber, callback);
    }

    public static void userRegister(String info, GuiwuApiCallback callback) {
        String url = UrlGet.urlForRegiste();
        post(url, info, callback);
    }

    public static void getUserAppKey(String token, GuiwuApiCallback callback) {
        String url = UrlGet.urlForAppKey();
        get(url, callback, "userId", token);
    }

    public static void getGateWayGroup(String token, GuiwuApiCallback callback) {
        String url = UrlGet.urlForGetGateWayGroup();
        get(url, callback, "userId", token);
    }

    /**
     * devIds are joined with commas into a devIds query parameter; the token goes in the api-key
     * header.
     */
    public static void queryGateWaySate(String token, List<String> devIds, GuiwuApiCallback callback) {
        String url = UrlGet.urlForGateWaysState(devIds);
        get(url, callback, "api-key", token);
    }

    /**
     * 查询智能面板状态
     * @param token
     * @param callback
     */
    public static void queryDimGateWayState(String token, GuiwuApiCallback callback) {
        String url = UrlGet.urlForDimGateWayState();
        get(url, callback, "api-key", token);
    }

    /**
     * The header values here are identifiers, not tokens: sn for the gateway, and deviceSerial in
     * getVideoAcessToken.
     */
    public static void getGateWayVideoInfo(String gateWaySn, GuiwuApiCallback callback) {
        String url = UrlGet.urlForGetCameraInfo();
        get(url, callback, "sn", gateWaySn);
    }

    public static void getVideoAcessToken(String cameraSerial, GuiwuApiCallback callback) {
        String url = UrlGet.urlForAccesstoken();
        get(url, callback, "deviceSerial", cameraSerial);
    }

    /**
     * Needs two headers, so it uses the map overload: userId carries the token and sn the gateway.
     */
    public static void getMonitorPoints(String gateWaySn, String token, GuiwuApiCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("userId", token);
        headers.put("sn", gateWaySn);
        String url = UrlGet.urlForGetMonitorPoint();
        get(url, callback, headers);
    }

    public static void getMonitorData(String deviceId, String token, GuiwuApiCallback callback) {
        String url = UrlGet.urlForGetMonitorData(deviceId);
        get(url, callback, "api-key", token);
    }

    /**
     * The only POST that carries a header: the api-key token goes on the command request, and
     * deviceId travels as a query parameter.
     */
    public static void controlMonitor(String params, String deviceId, String token, GuiwuApiCallback callback) {
        String url = UrlGet.urlForControlMonitor(deviceId);
        post(url, params, callback, "api-key", token);
    }

    /**
     * Content-Type is sent as an ordinary header on this GET, which has no body.
     */
    public static void queryQueryEventList(String gateWaySn, GuiwuApiCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("sn", gateWaySn);
        String url = UrlGet.urlForQueryEventList();
        get(url, callback, headers);
    }

    public static void findRegistEvent(String gateWaySn, GuiwuApiCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("sn", gateWaySn);
        String url = UrlGet.urlForRegistEvent();
        get(url, callback, headers);
    }

    public static void queryCurrentAlarm(String sn, GuiwuApiCallback callback) {
        String url = UrlGet.urlForAlarmNow();
        get(url, callback, "sn", sn);
    }

    /**
     * start and end are formatted as yyyy-MM-dd HH:mm:ss in the default locale and device time
     * zone, then sent as the startTime and endTime headers rather than as query parameters. A new
     * formatter is made on each call, so no SimpleDateFormat is shared between threads.
     */
    public static void queryHistoryAlarm(String sn, Date start, Date end, GuiwuApiCallback callback) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String url = UrlGet.urlForAlarmHistory();
        String from =simpleDateFormat.format(start);
        String to = simpleDateFormat.format(end);

        Map<String, String> headers = new HashMap<>();
        headers.put("startTime", from);
        headers.put("endTime", to);
        headers.put("sn", sn);
        get(url, callback, headers);
    }

    public static void getGateWayShareName(String sn, GuiwuApiCallback callback) {
        String url = UrlGet.urlForGateWayShareName();
        get(url, callback, "sn", sn);
    }

    public static void getGateWayConnectType(String sn, GuiwuApiCallback callback) {
        String url = UrlGet.urlForGateWayConnectType();
        get(url, callback, "sn", sn);
    }
}
