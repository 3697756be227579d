package com.evledex.mycoffee.search;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.ServerSteps;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.search.Service.WifiService;
import com.evledex.mycoffee.search.newList.NewListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * What the device-job tests share: a fresh user logged in on the main screen, the way to the
 * device list, the rows of its lists, the app's dialogs, and the user's roasters as the server
 * stand-in holds them.
 */
public class DeviceJobs {
    public static final String PASSWORD = "abc12345";
    private static final Random RANDOM = new Random();

    public final AppDriver app = new AppDriver();
    public final String phone = "137" + String.format("%08d", RANDOM.nextInt(100000000));
    private String token;

    /** A new account on the server stand-in, with the given roasters (sn, name, type) on it. */
    public DeviceJobs(String... roasters) throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
        freshProcess();
        AppDriver.registerOnServer(phone, PASSWORD);
        token = ServerSteps.token(phone, PASSWORD);
        for (String sn : roasters) addRoaster(sn);
    }

    /**
     * What AppDriver's fresh install leaves to the device jobs, in a JVM that hosts one app per
     * test: no search running and no device types noted by an earlier add.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        WifiService wifi = WifiService.getInstance(RuntimeEnvironment.getApplication());
        wifi.cancelSearch();
        Field types = WifiService.class.getDeclaredField("typesMap");
        types.setAccessible(true);
        ((java.util.Map<?, ?>) types.get(wifi)).clear();
    }

    /** Adds a roaster to the user's list on the server, as another phone of the user would. */
    public void addRoaster(String sn) throws Exception {
        ServerSteps.addRoaster(token, sn, "roaster " + sn);
    }

    /** Logs in from the app's start and opens the device list from the roasting screen's toolbar. */
    public NewListFragment openDeviceList() {
        app.startLoggedIn(phone, PASSWORD);
        app.run(1500);
        Activity main = app.top();
        AppDriver.tap(main.findViewById(R.id.main_toolbar).findViewById(R.id.toolbar_first_icon));
        app.until("device list", 10000, () -> app.top() instanceof SearchActivity
                && app.topFragment() instanceof NewListFragment);
        return (NewListFragment) app.topFragment();
    }

    /** Ends the test's app (AppDriver.close), then lets the process settle. */
    public void close() {
        app.close();
        AppDriver.sleep(Duration.ofMillis(500));
    }

    /** A long press on a view on screen. */
    public static void press(View view) {
        if (!view.isShown()) throw new AssertionError("not on screen: " + view);
        view.performLongClick();
    }

    public static List<Device> rows(RecyclerView list) {
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<Device, ?> adapter = (BaseQuickAdapter<Device, ?>) list.getAdapter();
        return new ArrayList<>(adapter.getData());
    }

    public static List<String> sns(RecyclerView list) {
        List<String> sns = new ArrayList<>();
        for (Device d : rows(list)) sns.add(d.getMAC());
        return sns;
    }

    /** The row view of the device with this sn, as the list shows it. */
    public static View row(RecyclerView list, String sn) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int position = list.getChildAdapterPosition(child);
            if (position >= 0 && rows(list).get(position).getMAC().equals(sn)) return child;
        }
        throw new AssertionError("no row for " + sn + " in " + sns(list));
    }

    public static String rowName(RecyclerView list, String sn) {
        return ((TextView) row(list, sn).findViewById(R.id.wifi_device_item_name)).getText().toString();
    }

    /** The dialog fragment on top of the activity (MyDialogFragment, ChangeNameDialog), or null. */
    public DialogFragment dialog() {
        Activity a = app.top();
        if (!(a instanceof FragmentActivity)) return null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** Waits for the app's dialog and presses its confirm button. */
    public void confirmDialog() {
        app.until("dialog", 5000, () -> dialog() != null);
        AppDriver.tap(dialog().getDialog().findViewById(R.id.dialog_confirm));
        app.run(300);
    }

    /** The user's roasters on the server stand-in: sn to name. */
    public JsonArray serverRoasters() throws Exception {
        return ServerSteps.call("GET", "coffee/roaster", token, null).getAsJsonArray();
    }

    /** The route the roaster reported to the server (GET routing/msg), or null. */
    public JsonObject serverRoute(String sn) {
        try {
            return ServerSteps.call("GET", "coffee/setting/routing/msg?sn=" + sn, token, null).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs the app until the condition holds, its clock kept at the wall clock's pace: for jobs in
     * which the app's own timeouts (on its clock) race real threads and network replies.
     */
    public void untilPaced(String what, long timeoutMillis, java.util.function.BooleanSupplier condition)
            throws InterruptedException {
        long wallStart = System.currentTimeMillis();
        long appStart = SystemClock.uptimeMillis();
        while (!condition.getAsBoolean()) {
            long wall = System.currentTimeMillis() - wallStart;
            if (wall > timeoutMillis) throw new AssertionError("timed out waiting for: " + what);
            if (SystemClock.uptimeMillis() - appStart < wall) {
                app.run(0);
            } else {
                Thread.sleep(20);
            }
        }
    }

    /** Lets the app run for a while, its clock at the wall clock's pace. */
    public void runPaced(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        untilPaced("time", millis + 1000, () -> System.currentTimeMillis() >= end);
    }

    /** Waits (outside the app) until the condition holds. */
    public void until(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for: " + what);
            Thread.sleep(100);
        }
    }

    public String serverName(String sn) throws Exception {
        for (JsonElement e : serverRoasters()) {
            if (e.getAsJsonObject().get("sn").getAsString().equals(sn)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }
}
