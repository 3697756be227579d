package com.evledex.mycoffee;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.ImageService;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.Data.local.CoffeeDataBase;
import com.evledex.mycoffee.Data.local.LocalDataSource;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.search.Service.WifiService;
import com.evledex.mycoffee.utils.PreferencesUtil;
import com.evledex.mycoffee.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

import standin.roaster.Roaster;
import standin.server.BackendServer;

/**
 * Runs the app as its host would under Robolectric: the stand-in server and roasters on loopback, the
 * permissions granted as the user would, the phone's Wi-Fi on 127.0.0.1, and every activity that the app
 * starts brought up in turn. Shared by the tests and the start command (RunApp).
 */
public class AppDriver {
    public static final int SERVER_PORT = 18080;
    /** The Wi-Fi that the phone and the first roaster are on. */
    public static final String SSID = "MyCoffeeWiFi";
    public static BackendServer server;
    public static Roaster[] roasters;

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Starts the stand-ins once per JVM and points the app at them. */
    public static synchronized void startStandIns() throws Exception {
        System.setProperty("mycoffee.server.url", "http://127.0.0.1:" + SERVER_PORT + "/");
        if (server == null) {
            server = BackendServer.start(SERVER_PORT);
            roasters = new Roaster[]{new Roaster("127.0.0.2", "A1B2C3D4", SSID), new Roaster("127.0.0.3", "B5C6D7E8", null)};
            for (Roaster r : roasters) r.start();
        }
    }

    /**
     * What a new phone has: a fresh install (the app's singletons from an earlier test in this JVM
     * forgotten), the permissions granted and Wi-Fi on this machine's loopback.
     */
    public static void preparePhone(boolean grantPermissions) throws Exception {
        freshInstall();
        Application app = RuntimeEnvironment.getApplication();
        if (grantPermissions) {
            ShadowApplication shadow = Shadows.shadowOf(app);
            shadow.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        }
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        Shadows.shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        Shadows.shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        joinWifi(SSID);
    }

    /**
     * Puts the phone on the Wi-Fi of this name (same address). WifiInfo.getSSID() itself puts the
     * quotes around a UTF-8 name, so the name is given bare.
     */
    public static void joinWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        Shadows.shadowOf(info).setSSID(ssid);
        Shadows.shadowOf(wifi).setConnectionInfo(info);
    }

    /** Makes an account on the stand-in server as the register screen would (code, then register). */
    public static void registerOnServer(String phone, String password) throws Exception {
        ServerSteps.call("POST", "coffee/util/smsCode?mobile=" + phone, null, "");
        ServerSteps.call("POST", "coffee/user/register", null, "{\"mobile\":\"" + phone + "\",\"password\":\""
                + password + "\",\"code\":\"" + server.lastSmsCode(phone) + "\"}");
    }

    /** From the app's start, logs in on the login screen as a user would, and waits for the main screen. */
    public Activity startLoggedIn(String phone, String password) {
        return startLoggedIn(phone, password, false);
    }

    /** The same, with "remember password" ticked or not. */
    public Activity startLoggedIn(String phone, String password, boolean remember) {
        launch();
        until("login screen", 10000, () -> top() instanceof com.evledex.mycoffee.login.LoginActivity);
        Activity login = top();
        ((TextView) login.findViewById(R.id.et_username)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        if (remember) tap(login.findViewById(R.id.cb_psw_remember));
        tap(login.findViewById(R.id.btn_login));
        until("main screen", 15000, () -> top() instanceof com.evledex.mycoffee.main.MainActivity);
        return top();
    }

    /**
     * Robolectric gives each test a new application but keeps the app's static singletons: forget the
     * database, the stored preferences, the event subscribers and the roaster connection of earlier tests.
     */
    private static void freshInstall() throws Exception {
        Setting.getInstance().stopTokenRefresh();
        forget(EventBus.class, "defaultInstance");
        SocketTcpService.getInstance().pDisconnect();
        CoffeeDataBase db = (CoffeeDataBase) forget(CoffeeDataBase.class, "INSTANCE");
        if (db != null) db.close();
        forget(LocalDataSource.class, "INSTANCE");
        forget(BeanDataManger.class, "INSTANCE");
        forget(PreferencesUtil.class, "INSTANCE");
        forget(SpUtil.class, "INSTANCE");
        forget(ImageService.class, "INSTANCE");
        // WifiService keeps the context that it was first given: this test's application is the phone now
        java.lang.reflect.Field context = WifiService.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    private static Object forget(Class<?> c, String field) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, null);
        return old;
    }

    /** Launches the manifest's launcher activity. */
    public Activity launch() {
        return bring(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
    }

    public Activity bring(Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent).setup();
        controllers.add(c);
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run for a while (its clock and real threads), bringing up each activity it starts. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app until the condition holds; fails after the timeout. */
    public void until(String what, long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for: " + what);
            step();
        }
    }

    private void step() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null && top() != null) next = Shadows.shadowOf(top()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) bring(next);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Ends the test's app: a roaster connection left open is closed and every activity it brought up is
     * destroyed, so no screen or presenter of this test hears the next test's events (EventBus is process-wide).
     */
    public void close() {
        if (SocketTcpService.getInstance().isConnect()) SocketTcpService.getInstance().pDisconnect();
        destroy(false);
    }

    /**
     * Destroys the activities brought up (only the finished ones unless all): the host destroys a
     * finished activity soon after, and then its subscribers leave the EventBus.
     */
    public void destroy(boolean finishedOnly) {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (!c.get().isDestroyed() && (!finishedOnly || c.get().isFinishing())) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    System.out.println("closing " + c.get() + ": " + e);
                }
            }
        }
    }

    /** How many of the activities brought up are of this class. */
    public int count(Class<? extends Activity> type) {
        int n = 0;
        for (ActivityController<? extends Activity> c : controllers) {
            n += type.isInstance(c.get()) ? 1 : 0;
        }
        return n;
    }

    /**
     * The activity under a finished one comes back to the front, as the system would bring it
     * (Robolectric leaves the activities it built in their own states): paused and resumed.
     */
    public void returnTo(Activity below) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == below) c.pause().resume();
        }
    }

    /** A tap, as a user can only give it: on a view that is on screen. */
    public static void tap(View view) {
        if (!view.isShown()) throw new AssertionError("not on screen: " + view);
        view.performClick();
    }

    /** The text of the view with this id under the root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays out a view at a phone's size (1080 by 1920) so that its recycler views bind their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Touches a seek bar at the given fraction of its width and lets go, as a finger would. */
    public static void slide(View bar, float fraction) {
        float x = bar.getWidth() * fraction;
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        bar.dispatchTouchEvent(down);
        bar.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Runs a query (of the local database) off the main thread, as Room requires. */
    public static <T> T offMain(Callable<T> query) throws Exception {
        ExecutorService one = Executors.newSingleThreadExecutor();
        try {
            return one.submit(query).get();
        } finally {
            one.shutdown();
        }
    }

    /** The newest activity that is not finished. */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** The visible fragment on top of the activity's stack, or null. */
    public Fragment topFragment() {
        Activity a = top();
        if (!(a instanceof FragmentActivity)) return null;
        List<Fragment> frags = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        for (int i = frags.size() - 1; i >= 0; i--) {
            if (frags.get(i) != null && frags.get(i).isVisible()) return frags.get(i);
        }
        return null;
    }

    /** The visible fragment of this class in the activity, or null. */
    public static <T extends Fragment> T visible(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }

    /** The texts on screen, one per line with indentation, for the start command and for failures. */
    public static String dump(View v, String indent) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        sb.append(indent).append(v.getClass().getSimpleName()).append(text).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(dump(g.getChildAt(i), indent + "  "));
        }
        return sb.toString();
    }

    public static void sleep(Duration d) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(d);
    }
}
