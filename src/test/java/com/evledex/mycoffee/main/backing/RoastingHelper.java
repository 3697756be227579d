package com.evledex.mycoffee.main.backing;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.ServerSteps;
import com.evledex.mycoffee.main.MainActivity;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.main.setting.generalSetting.GeneralSettingActivity;
import com.evledex.mycoffee.search.SearchActivity;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.search.Service.SocketTcpService;


import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** The roasting tests' shared steps: a fresh user logged in and connected to the first stand-in roaster. */
final class RoastingHelper {
    static final String PASSWORD = "pass1234";
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private RoastingHelper() {
    }

    static String freshPhone() {
        return "136" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** A new account on the server stand-in; with a unit, its settings on the server name that unit. */
    static String newUser(String tempUnit) throws Exception {
        AppDriver.startStandIns();
        resetRoaster();
        AppDriver.preparePhone(true);
        String phone = freshPhone();
        AppDriver.registerOnServer(phone, PASSWORD);
        if (tempUnit != null) {
            ServerSteps.call("PUT", "coffee/setting", ServerSteps.token(phone, PASSWORD),
                    "{\"weightUnit\":\"kg\",\"tempUnit\":\"" + tempUnit + "\",\"roasterChroma\":\"agron\","
                            + "\"language\":\"简体中文\",\"timer\":15,\"temp\":350,\"tempCurveSmooth\":30,"
                            + "\"tempRateSmooth\":30}");
        }
        return phone;
    }

    /**
     * From the app's start: the user logs in, has the first roaster on the server (as the device
     * list's add path would put it there), opens the device list from the roast tab and taps it.
     */
    static void connect(AppDriver app, String phone) throws Exception {
        disconnect();
        app.startLoggedIn(phone, PASSWORD);
        addRoaster(AppDriver.roasters[0].getSn(), "Roaster " + phone.substring(7));
        BackingFragment backing = backing(app);
        tap(app, backing.getView().findViewById(R.id.toolbar_first_icon));
        app.until("device list", 10000, () -> app.top() instanceof SearchActivity);
        RecyclerView online = app.top().findViewById(R.id.wifi_online_device_recycle_view);
        app.until("the roaster online", 20000, () -> online.getAdapter().getItemCount() > 0
                && online.getChildCount() > 0);
        tap(app, online.getChildAt(0).findViewById(R.id.wifi_device_item));
        app.until("connected and back on the main screen", 15000, () -> app.top() instanceof MainActivity
                && SocketTcpService.getInstance().isConnect());
    }

    /**
     * The first roaster as it leaves the factory, whatever an earlier test left on it: power, heat,
     * stir and fan off, timer reset, warning at 220 ℃ (write frames of its protocol on its TCP port).
     */
    static void resetRoaster() throws Exception {
        int[][] writes = {{0x06, 0x00}, {0x01, 0x00}, {0x10, 0x02}, {0x03, 2200 >> 8, 2200 & 0xff}};
        try (java.net.Socket socket = new java.net.Socket(AppDriver.roasters[0].getIp(), standin.roaster.Roaster.TCP_PORT)) {
            socket.setSoTimeout(3000);
            for (int[] w : writes) {
                int length = w.length;
                byte[] frame = new byte[length + 8];
                frame[0] = 0x68;
                frame[1] = 0x01;
                frame[2] = 0x7f;
                frame[4] = (byte) length;
                for (int i = 0; i < length; i++) {
                    frame[5 + i] = (byte) w[i];
                }
                int sum = 0;
                for (int i = 0; i < 5 + length; i++) {
                    sum += frame[i] & 0xff;
                }
                frame[5 + length] = (byte) sum;
                frame[6 + length] = 0x16;
                frame[7 + length] = 0x0d;
                byte[] full = java.util.Arrays.copyOf(frame, frame.length + 1);
                full[frame.length] = 0x0a;
                socket.getOutputStream().write(full);
                // the acknowledgement echoes the data: 0x68 0x81 count L(2) type data cs 0x16
                byte[] ack = new byte[length + 7];
                for (int off = 0; off < ack.length; ) {
                    off += socket.getInputStream().read(ack, off, ack.length - off);
                }
            }
        }
    }

    /** POST /coffee/roaster with the logged-in user's token. */
    static void addRoaster(String sn, String name) throws Exception {
        ServerSteps.addRoaster(Setting.getInstance().getToken(), sn, name);
    }

    /** Leaves no connection behind for the next test (the service is one per process). */
    static void disconnect() {
        if (SocketTcpService.getInstance().isConnect()) {
            SocketTcpService.getInstance().pDisconnect();
        }
    }

    /** Ends the test's app (AppDriver.close); the process-wide roasting state is reset for the next test. */
    static void close(AppDriver app) {
        app.close();
        // the next roast's beans and reference curve are held by the process
        BakingDataRepository.getInstance().clearBeanSelectInfo();
        BakingDataRepository.getInstance().setReferenceCurveId(null);
        BakingDataRepository.getInstance().setReferenceCurveName(null);
    }

    /** A user's tap: lets the app settle (ButterKnife takes one click per frame), then clicks. */
    static void tap(AppDriver app, View view) {
        app.run(0);
        app.destroy(true);
        view.performClick();
    }

    static BackingFragment backing(AppDriver app) {
        for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof BackingFragment) {
                return (BackingFragment) f;
            }
        }
        throw new AssertionError("no roast tab");
    }

    /** Confirms the app's confirmation dialog that is showing now. */
    static void confirm(AppDriver app, boolean ok) {
        app.until("a confirmation dialog", 5000, () -> dialog(app) != null && dialog(app).getView() != null);
        tap(app, dialog(app).getView().findViewById(ok ? R.id.dialog_confirm : R.id.dialog_cancel));
    }

    static MyDialogFragment dialog(AppDriver app) {
        Activity top = app.top();
        if (!(top instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyDialogFragment && f.isAdded()) {
                return (MyDialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Sets the roaster's warning temperature as a user does: the "me" tab, general settings, the
     * warning row, its dialog; then back to the roast tab.
     */
    static void setWarning(AppDriver app, int celsius) {
        List<View> tabs = new java.util.ArrayList<>();
        collect(app.top().findViewById(R.id.bottomBar), com.evledex.mycoffee.common.view.BottomBarTab.class, tabs);
        tap(app, tabs.get(4));
        RecyclerView main = app.top().findViewById(R.id.setting_recycle);
        app.until("the settings list", 5000, () -> main.isShown() && main.getChildCount() > 1);
        tap(app, main.getChildAt(1));
        app.until("general settings", 5000, () -> app.top() instanceof GeneralSettingActivity);
        RecyclerView general = app.top().findViewById(R.id.setting_general_recycle);
        general.scrollToPosition(7);
        app.until("the warning row", 5000, () -> general.findViewHolderForAdapterPosition(7) != null);
        tap(app, general.findViewHolderForAdapterPosition(7).itemView);
        app.until("the warning dialog", 5000, () -> find(R.id.et_warning_temp) != null);
        ((android.widget.TextView) find(R.id.et_warning_temp)).setText(String.valueOf(celsius));
        tap(app, find(R.id.bt_warning_confirm));
        app.until("the roaster's warning temperature", 5000,
                () -> AppDriver.roasters[0].getWarningTenths() == celsius * 10 && find(R.id.et_warning_temp) == null);
        app.top().onBackPressed();
        app.until("the main screen", 5000, () -> app.top() instanceof MainActivity);
        tap(app, tabs.get(0));
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, out);
            }
        }
    }

    /** A finger put down on a seek bar at a share of its width and lifted again. */
    static void drag(AppDriver app, View bar, float share) {
        app.run(0);
        AppDriver.slide(bar, share);
    }

    /** A query of the app's local database, run off the main thread as Room asks. */
    static <T> T db(java.util.function.Function<com.evledex.mycoffee.Data.local.CoffeeDao, T> query) throws Exception {
        return AppDriver.offMain(() -> query.apply(
                com.evledex.mycoffee.Data.local.CoffeeDataBase.getINSTANCE(CoffeeApplication.getINSTANCE()).CoffeeDao()));
    }

    /** A view on screen, in the top activity or in a pop-up window or dialog over it. */
    static View find(int id) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = windows.getRootView(names[i]);
            View v = root == null ? null : root.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
