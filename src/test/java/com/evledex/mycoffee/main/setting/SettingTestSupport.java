package com.evledex.mycoffee.main.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.login.LoginActivity;
import com.evledex.mycoffee.login.LoginFragment;
import com.evledex.mycoffee.utils.PreferencesUtil;
import com.evledex.mycoffee.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wildma.pictureselector.PictureSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Helpers for the tests of issue 9 (the "me" tab and settings): reaching screens, clicking rows, reading the server. */
final class SettingTestSupport {
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 100000));

    private SettingTestSupport() {
    }

    /** A mobile number not used before in this JVM. */
    static String newPhone() {
        return String.format("137%08d", (System.currentTimeMillis() / 1000 % 1000) * 100000 + SERIAL.incrementAndGet() % 100000);
    }

    /**
     * A new phone remembers no login; the app's PreferencesUtil is a process-wide singleton that would
     * otherwise keep the last test's remembered account.
     */
    static void forgetRememberedLogin() {
        PreferencesUtil prefs = PreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString(LoginFragment.USER_NAME, null);
        prefs.putString(LoginFragment.USER_PSW, null);
    }

    /** From the app's start, logs in on the login screen with "remember password" ticked. */
    static Activity startLoggedInRemembering(AppDriver app, String phone, String password) {
        app.launch();
        app.until("login screen", 10000, () -> app.top() instanceof LoginActivity);
        Activity login = app.top();
        ((TextView) login.findViewById(R.id.et_username)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.cb_psw_remember).performClick();
        login.findViewById(R.id.btn_login).performClick();
        app.until("main screen", 15000, () -> app.top() instanceof MainActivity);
        return app.top();
    }

    /** Taps the last tab of the main screen and returns the "me" page. */
    static View openMeTab(AppDriver app) {
        MainActivity main = (MainActivity) app.top();
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        bar.getChildAt(4).performClick();
        app.until("me tab", 3000, () -> main.findViewById(R.id.setting_recycle).isShown());
        return (View) main.findViewById(R.id.setting_recycle).getParent();
    }

    /** Clicks the list row whose label reads the given text. */
    static void clickRow(RecyclerView list, String label) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_setting_item_label);
            if (text != null && label.contentEquals(text.getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The value shown at the right of the row with the given label. */
    static String rowValue(RecyclerView list, String label) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_setting_item_label);
            if (text != null && label.contentEquals(text.getText())) {
                return ((TextView) row.findViewById(R.id.tv_setting_item_num)).getText().toString();
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps the toolbar's right text, as its "save" is tapped. */
    static void tapToolbarRight(Activity activity, int toolbarId) {
        ((SimpleToolbar) activity.findViewById(toolbarId)).getMyRightText().performClick();
    }

    /**
     * The gallery that the avatar click opened (the PictureSelector stand-in) picks the given file,
     * and its result goes back to the screen that asked, as the system would hand it back.
     */
    static void pickInGallery(Activity asker, String imagePath) {
        ShadowActivity shadow = Shadows.shadowOf(asker);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        if (asked == null) throw new AssertionError("no gallery was opened");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.setProperty(PictureSelectActivity.IMAGE_PROPERTY, imagePath);
        Activity gallery = Robolectric.buildActivity(PictureSelectActivity.class, asked.intent).setup().get();
        ShadowActivity g = Shadows.shadowOf(gallery);
        shadow.receiveResult(asked.intent, g.getResultCode(), g.getResultIntent());
    }

    /** What the stand-in server holds for the user: logs in there as the user and reads the path. */
    static JsonObject serverData(String phone, String password, String path) throws Exception {
        String login = http("POST", "coffee/user/login", null,
                "{\"mobile\":\"" + phone + "\",\"password\":\"" + password + "\"}");
        String token = new JsonParser().parse(login).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        JsonObject reply = new JsonParser().parse(http("GET", path, token, null)).getAsJsonObject();
        if (reply.get("errno").getAsInt() != 0) throw new AssertionError(path + ": " + reply);
        return reply.getAsJsonObject("data");
    }

    private static String http(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection)
                new URL("http://127.0.0.1:" + AppDriver.SERVER_PORT + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Runs a query of the local database off the main thread, as Room requires. */
    static <T> T offMain(Callable<T> query) throws Exception {
        ExecutorService one = Executors.newSingleThreadExecutor();
        try {
            return one.submit(query).get();
        } finally {
            one.shutdown();
        }
    }
}
