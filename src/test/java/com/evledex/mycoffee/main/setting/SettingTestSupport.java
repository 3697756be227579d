package com.evledex.mycoffee.main.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.login.LoginActivity;
import com.evledex.mycoffee.login.LoginFragment;
import com.evledex.mycoffee.utils.PreferencesUtil;
import com.evledex.mycoffee.main.MainActivity;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.search.SearchActivity;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wildma.pictureselector.PictureSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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

    /** Taps a view as the user would: only one that is on screen. */
    static void tap(View view) {
        if (!view.isShown()) throw new AssertionError("not on screen: " + view);
        view.performClick();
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
        tap(login.findViewById(R.id.cb_psw_remember));
        tap(login.findViewById(R.id.btn_login));
        app.until("main screen", 15000, () -> app.top() instanceof MainActivity);
        return app.top();
    }

    /** Taps the last tab of the main screen and returns the "me" page. */
    static View openMeTab(AppDriver app) {
        MainActivity main = (MainActivity) app.top();
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        tap(bar.getChildAt(4));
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
                tap(row);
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
        tap(((SimpleToolbar) activity.findViewById(toolbarId)).getMyRightText());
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

    /** Presses confirm (true) or cancel (false) on the app's two-button dialog shown over the activity. */
    static void answerDialog(Activity activity, boolean confirm) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments()) {
            if (f instanceof MyDialogFragment && ((MyDialogFragment) f).getDialog() != null
                    && ((MyDialogFragment) f).getDialog().isShowing()) {
                tap(((MyDialogFragment) f).getDialog().findViewById(confirm ? R.id.dialog_confirm : R.id.dialog_cancel));
                return;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** In the bottom list that a settings row opened, taps the entry that reads the given text. */
    static void chooseInPopup(String entry) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) throw new AssertionError("no list shown for " + entry);
        clickText(popup.getContentView().findViewById(R.id.setting_bottom_recycle), R.id.tv_setting_item, entry);
    }

    /** The picker that a settings row opened: the entry it starts at, or null when none is open. */
    static String pickerShows() {
        NumberPicker picker = openPicker();
        return picker == null ? null : picker.getDisplayedValues()[picker.getValue()];
    }

    /** In the picker that a settings row opened, turns to the entry and presses its confirm button. */
    static void chooseInPicker(String entry) {
        NumberPicker picker = openPicker();
        if (picker == null) throw new AssertionError("no picker shown for " + entry);
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(entry));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static NumberPicker openPicker() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) return null;
        return find(d.getWindow().getDecorView(), NumberPicker.class);
    }

    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickText(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) {
                tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /**
     * The activity under a finished one comes back to the front, as the system would bring it
     * (Robolectric leaves the activities it built in their own states): paused and resumed.
     */
    static void returnTo(AppDriver app, Activity below) {
        for (ActivityController<?> c : controllers(app)) {
            if (c.get() == below) c.pause().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<ActivityController<?>> controllers(AppDriver app) {
        try {
            java.lang.reflect.Field field = AppDriver.class.getDeclaredField("controllers");
            field.setAccessible(true);
            return (java.util.List<ActivityController<?>>) field.get(app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the test's app: every activity it brought up is destroyed, so no screen of this test
     * hears the next test's events (EventBus is process-wide).
     */
    static void close(AppDriver app) {
        if (SocketTcpService.getInstance().isConnect()) SocketTcpService.getInstance().pDisconnect();
        java.util.List<ActivityController<?>> controllers = controllers(app);
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> c = controllers.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /** Adds a roaster to the user's list on the server, as another phone of the user would. */
    static void addRoasterOnServer(String phone, String password, String sn) throws Exception {
        http("POST", "coffee/roaster", token(phone, password),
                "{\"sn\":\"" + sn + "\",\"name\":\"roaster " + sn + "\",\"deviceType\":0}");
    }

    /** Puts the phone on the named Wi-Fi (WifiInfo.getSSID() adds the quotes itself). */
    static void joinWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        Shadows.shadowOf(info).setSSID(ssid);
        Shadows.shadowOf(wifi).setConnectionInfo(info);
    }

    /** In the device list, taps the online roaster with this sn once it is listed. */
    static void connectInDeviceList(AppDriver app, String sn) {
        app.until("device list", 10000, () -> app.top() instanceof SearchActivity
                && app.top().findViewById(R.id.wifi_online_device_recycle_view) != null);
        RecyclerView online = app.top().findViewById(R.id.wifi_online_device_recycle_view);
        app.until("roaster " + sn + " online", 20000, () -> row(online, sn) != null);
        tap(row(online, sn).findViewById(R.id.wifi_device_item));
    }

    private static View row(RecyclerView list, String sn) {
        @SuppressWarnings("unchecked")
        java.util.List<Device> devices = ((BaseQuickAdapter<Device, ?>) list.getAdapter()).getData();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            if (position >= 0 && position < devices.size() && sn.equals(devices.get(position).getMAC())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** What the stand-in server holds for the user: logs in there as the user and reads the path. */
    static JsonObject serverData(String phone, String password, String path) throws Exception {
        JsonObject reply = new JsonParser().parse(http("GET", path, token(phone, password), null)).getAsJsonObject();
        if (reply.get("errno").getAsInt() != 0) throw new AssertionError(path + ": " + reply);
        return reply.getAsJsonObject("data");
    }

    private static String token(String phone, String password) throws Exception {
        String login = http("POST", "coffee/user/login", null,
                "{\"mobile\":\"" + phone + "\",\"password\":\"" + password + "\"}");
        return new JsonParser().parse(login).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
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
