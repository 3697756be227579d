package com.evledex.mycoffee.login;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.Data.local.CoffeeDataBase;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.ServerSteps;
import com.evledex.mycoffee.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Steps shared by the account tests: fresh phone numbers, typing into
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
        return ServerSteps.login(phone, password, OTHER_PHONE).get("token").getAsString();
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
