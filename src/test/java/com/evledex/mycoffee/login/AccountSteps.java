package com.evledex.mycoffee.login;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.Data.local.CoffeeDataBase;
import com.evledex.mycoffee.Data.local.LocalDataSource;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.main.MainActivity;
import com.evledex.mycoffee.utils.PreferencesUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Steps shared by the account tests (issue 3): a freshly installed app, fresh phone numbers, typing into
 * the screen on top, the local database, and a second phone that talks to the stand-in server as the
 * app would from there.
 */
final class AccountSteps {
    /** The id that a second phone sends as nowMobile at login. */
    static final String OTHER_PHONE = "another-phone";
    private static final AtomicInteger COUNTER = new AtomicInteger(new Random().nextInt(1000000));

    private AccountSteps() {
    }

    /**
     * The stand-ins as AppDriver starts them; when another run on this machine holds the server's
     * port, this JVM's server takes a free loopback port and the app is pointed there.
     */
    static void startStandIns() throws Exception {
        try {
            AppDriver.startStandIns();
        } catch (java.net.BindException e) {
            if (AppDriver.server == null) AppDriver.server = standin.server.BackendServer.start(0);
        }
        System.setProperty("mycoffee.server.url", "http://127.0.0.1:" + AppDriver.server.port() + "/");
    }

    /**
     * The app's singletons outlive one test in this JVM (Robolectric gives each test a new
     * application but keeps static fields): drop the ones that hold the old install's database and
     * saved credentials, as a fresh install would have none.
     */
    static void freshInstall() throws Exception {
        Setting.getInstance().stopTokenRefresh();
        CoffeeDataBase db = (CoffeeDataBase) staticField(CoffeeDataBase.class, "INSTANCE").get(null);
        if (db != null) db.close();
        staticField(CoffeeDataBase.class, "INSTANCE").set(null, null);
        staticField(LocalDataSource.class, "INSTANCE").set(null, null);
        staticField(BeanDataManger.class, "INSTANCE").set(null, null);
        staticField(PreferencesUtil.class, "INSTANCE").set(null, null);
    }

    static Field staticField(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** An 11-digit mobile number that no other test in this JVM uses. */
    static String newPhone() {
        return String.format("139%08d", COUNTER.incrementAndGet() % 100000000);
    }

    static View view(AppDriver app, int id) {
        Fragment top = app.topFragment();
        View v = top != null && top.getView() != null ? top.getView().findViewById(id) : null;
        return v != null ? v : app.top().findViewById(id);
    }

    static void type(AppDriver app, int id, String text) {
        ((TextView) view(app, id)).setText(text);
    }

    /**
     * Taps a view as a user would, a moment after the last tap (ButterKnife's click listeners take
     * one tap per turn of the main looper).
     */
    static void click(AppDriver app, int id) {
        app.run(200);
        View v = view(app, id);
        if (!v.isShown() || !v.isEnabled()) throw new AssertionError("not shown or not enabled: " + v);
        v.performClick();
    }

    /** Rows of the local database that match the query (run off the main thread, as Room wants). */
    static int count(String sql, Object... args) {
        CoffeeDataBase db = CoffeeDataBase.getINSTANCE(RuntimeEnvironment.getApplication());
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query(sql, args)) {
            return c.getCount();
        }
    }

    static String smsCode(String phone) {
        return AppDriver.server.lastSmsCode(phone);
    }

    /** The "data" of the stand-in's reply to a call with the given token; fails on an error reply. */
    static JsonElement call(String method, String path, String token, String json) throws Exception {
        JsonObject reply = callRaw(method, path, token, json);
        if (reply.get("errno").getAsInt() != 0) throw new AssertionError(path + ": " + reply);
        return reply.get("data");
    }

    static JsonObject callRaw(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection)
                new URL("http://127.0.0.1:" + AppDriver.server.port() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
        }
    }

    /** Makes an account on the stand-in as the register screen would (code, then register). */
    static void registerOnServer(String phone, String password) throws Exception {
        call("POST", "coffee/util/smsCode?mobile=" + phone, null, "");
        call("POST", "coffee/user/register", null, "{\"mobile\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"code\":\"" + smsCode(phone) + "\"}");
    }

    /** From the app's start, logs in on the login screen with the password and waits for the main screen. */
    static void logIn(AppDriver app, String phone, String password, boolean remember) {
        app.launch();
        awaitTop(app, LoginActivity.class, 10000);
        type(app, R.id.et_username, phone);
        type(app, R.id.et_password, password);
        if (remember) click(app, R.id.cb_psw_remember);
        click(app, R.id.btn_login);
        awaitTop(app, MainActivity.class, 20000);
    }

    /** Logs in from the second phone and returns its token. */
    static String loginFromOtherPhone(String phone, String password) throws Exception {
        return call("POST", "coffee/user/login", null, "{\"mobile\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"nowMobile\":\"" + OTHER_PHONE + "\"}").getAsJsonObject().get("token").getAsString();
    }

    static Activity awaitTop(AppDriver app, Class<? extends Activity> type, long ms) {
        app.until(type.getSimpleName(), ms, () -> type.isInstance(app.top()));
        return app.top();
    }

    static Fragment awaitFragment(AppDriver app, Class<? extends Fragment> type, long ms) {
        app.until(type.getSimpleName(), ms, () -> type.isInstance(app.topFragment()));
        return app.topFragment();
    }
}
