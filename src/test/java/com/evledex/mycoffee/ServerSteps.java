package com.evledex.mycoffee;

import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterBaseReportInfoBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterReportEventsBody;
import com.evledex.mycoffee.common.pojo.TempJson;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Steps on the stand-in server over its HTTP API, as the app makes them from this phone or from another
 * phone of the same user: a call with a token, a login, a roast report uploaded, a roaster added to the user's list.
 */
public final class ServerSteps {

    private ServerSteps() {
    }

    /** The stand-in's whole reply ({errno, error, data}) to a call with the token (or none), whatever its errno. */
    public static JsonObject reply(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection)
                new URL("http://127.0.0.1:" + AppDriver.server.port() + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() != 200) throw new IllegalStateException(method + " " + path + ": " + c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.hasNext() ? s.next() : "{}").getAsJsonObject();
        }
    }

    /** The "data" of the stand-in's reply to a call with the token (or none); fails on an error reply. */
    public static JsonElement call(String method, String path, String token, String json) throws Exception {
        JsonObject reply = reply(method, path, token, json);
        if (reply.get("errno").getAsInt() != 0) throw new IllegalStateException(method + " " + path + ": " + reply);
        return reply.get("data");
    }

    /** Logs in over HTTP (from the phone named nowMobile, or naming none): the user's token, userId... */
    public static JsonObject login(String phone, String password, String nowMobile) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", phone);
        body.addProperty("password", password);
        if (nowMobile != null) body.addProperty("nowMobile", nowMobile);
        return call("POST", "coffee/user/login", null, body.toString()).getAsJsonObject();
    }

    /** Logs in over HTTP without naming a phone (the app's next login is not affected) and gives the token. */
    public static String token(String phone, String password) throws Exception {
        return login(phone, password, null).get("token").getAsString();
    }

    /**
     * A roast report put on the server as the roasting screen uploads it after a roast: a new curveUid,
     * then the report's base info, its curve and its events; gives the curveUid.
     */
    public static String uploadReport(String token, RegisterBaseReportInfoBody base, TempJson temps,
                                      RegisterReportEventsBody events) throws Exception {
        String curveUid = call("GET", "coffee/roastCurve/id", token, null).getAsJsonObject().get("curveUid").getAsString();
        call("POST", "coffee/roastCurve/report?curveUid=" + curveUid, token, new Gson().toJson(base));
        call("POST", "coffee/roastCurve?curveUid=" + curveUid, token, new Gson().toJson(temps));
        call("POST", "coffee/roastCurve/event?curveUid=" + curveUid, token, new Gson().toJson(events));
        return curveUid;
    }

    /** Adds a roaster (sn, name, type 0) to the list of the user of the token, as the device list's add path does. */
    public static void addRoaster(String token, String sn, String name) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("sn", sn);
        body.addProperty("name", name);
        body.addProperty("deviceType", 0);
        call("POST", "coffee/roaster", token, body.toString());
    }
}
