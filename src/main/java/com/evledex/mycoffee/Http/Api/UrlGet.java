/*
 * Builds endpoint URLs from the scheme, host and port held in Urls, reading them on every call so
 * that later changes to Urls apply to the next URL. Most endpoints sit under the dataPlatform path
 * on Urls.PORT. The device, status and command URLs set no port and so use the scheme's default.
 * Three methods take arguments, encoded as a path segment or as a query parameter.
 */
package com.evledex.mycoffee.Http.Api;

import java.util.List;

import okhttp3.HttpUrl;

public class UrlGet {

    public static String urlForLogin() {
        // addPathSegments splits on slashes, so this yields three path segments.
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/users/login").build();
        return url.toString();
    }

    public static String urlForVertifyCode(){
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/users/sms").build();
        return url.toString();
    }

    public static String urlForUserInfo() {
        // Same URL as urlForRegiste; GuiwuApi tells them apart by method, GET for user info and
        // POST for registration.
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/users").build();
        return url.toString();
    }

    public static String urlForRegiste() {
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/users").build();
        return url.toString();
    }

    public static String urlForChangePassword() {
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/users/password").build();
        return url.toString();
    }

    public static String urlForAppKey() {
        // The camera endpoints, user, netgate and token, share the dataPlatform/camera prefix.
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/camera/user").build();
        return url.toString();
    }

    public static String urlForGetGateWayGroup() {
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/users/devices").build();
        return url.toString();
    }

    public static String urlForGetCameraInfo() {
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/camera/netgate").build();
        return url.toString();
    }

    public static String urlForAccesstoken() {
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/camera/token").build();
        return url.toString();
    }

    public static String urlForGetMonitorPoint() {
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/dataPoints").build();
        return url.toString();
    }

    public static String urlForGetMonitorData(String deviceId) {
        // addPathSegment percent-encodes deviceId, so a slash in it stays inside one segment. No
        // port is set, so http uses 80. For deviceId abc the path is /devices/abc/datapoints.
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).addPathSegment("devices").addPathSegment(deviceId).addPathSegment("datapoints").build();
        return url.toString();
    }

    public static String urlForControlMonitor(String deviceId) {
        // The device id is sent as the device_id query parameter of /cmds, encoded by
        // addQueryParameter.
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).addPathSegment("cmds").addQueryParameter("device_id", deviceId).build();
        return url.toString();
    }

    public static String urlForQueryEventList() {
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/devices/event").build();
        return url.toString();
    }

    public static String urlForRegistEvent() {
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/devices/eventBind").build();
        return url.toString();
    }

    public static String urlForAlarmNow() {
        // The current and historical alarm URLs differ only in the last segment, current or data.
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/triggers/current").build();
        return url.toString();
    }

    public static String urlForAlarmHistory() {
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME).host(Urls.HOST_GUIWU).port(Urls.PORT).addPathSegments("dataPlatform/triggers/data").build();
        return url.toString();
    }

    public static String urlForGateWaysState(List<String> apiKeys) {
        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme(Urls.SCHEME)
                .host(Urls.HOST_GUIWU)
                .addPathSegments("devices/status");

        // 以逗号拼接设备ID
        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas and no trailing comma: [a, b, c] gives a,b,c, and one id gives
        // that id alone; an empty list gives an empty devIds value.
        for(int i = 0; i < apiKeys.size(); i++){
            sb.append(apiKeys.get(i));
            if (i != apiKeys.size() -1){
                sb.append(",");
            }
        }
        builder.addQueryParameter("devIds", sb.toString());

        return builder.toString();
    }

    public static String urlForDimGateWayState() {
        // Bare /devices path, with no port and no query.
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME)
                .host(Urls.HOST_GUIWU)
                .addPathSegment("devices")
                .build();
        return url.toString();
    }

    public static String urlForGateWayShareName() {
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME)
                .host(Urls.HOST_GUIWU).port(Urls.PORT)
                .addPathSegments("dataPlatform/devices/share").build();
        return url.toString();
    }

    public static String urlForGateWayConnectType() {
        // Shares the dataPlatform/devices prefix with the event, eventBind and share URLs; here
        // nothing follows it.
        HttpUrl url = new HttpUrl.Builder().scheme(Urls.SCHEME)
                .host(Urls.HOST_GUIWU).port(Urls.PORT)
                .addPathSegments("dataPlatform/devices").build();
        return url.toString();
    }

}
