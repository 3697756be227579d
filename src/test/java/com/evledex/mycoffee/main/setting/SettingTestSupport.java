package com.evledex.mycoffee.main.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.ServerSteps;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.MainActivity;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.search.SearchActivity;
import com.google.gson.JsonObject;
import com.wildma.pictureselector.PictureSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** Helpers for the tests of the "me" tab and settings: reaching screens, clicking rows, reading the server. */
final class SettingTestSupport {
    private static final AtomicInteger SERIAL = new AtomicInteger((int) (System.nanoTime() % 100000));

    private SettingTestSupport() {
    }

    /** A mobile number not used before in this JVM. */
    static String newPhone() {
        return String.format("137%08d", (System.currentTimeMillis() / 1000 % 1000) * 100000 + SERIAL.incrementAndGet() % 100000);
    }

    /** Taps the last tab of the main screen and returns the "me" page. */
    static View openMeTab(AppDriver app) {
        MainActivity main = (MainActivity) app.top();
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        AppDriver.tap(bar.getChildAt(4));
        app.until("me tab", 3000, () -> main.findViewById(R.id.setting_recycle).isShown());
        return (View) main.findViewById(R.id.setting_recycle).getParent();
    }

    /** Clicks the list row whose label reads the given text. */
    static void clickRow(RecyclerView list, String label) {
        AppDriver.tap(rowReading(list, R.id.tv_setting_item_label, label, "no row "));
    }

    /** The value shown at the right of the row with the given label. */
    static String rowValue(RecyclerView list, String label) {
        View row = rowReading(list, R.id.tv_setting_item_label, label, "no row ");
        return ((TextView) row.findViewById(R.id.tv_setting_item_num)).getText().toString();
    }

    /** The row of the laid-out list whose view textId reads the text; fails (what + text) when none does. */
    private static View rowReading(RecyclerView list, int textId, String text, String what) {
        AppDriver.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError(what + text);
    }

    /** Taps the toolbar's right text, as its "save" is tapped. */
    static void tapToolbarRight(Activity activity, int toolbarId) {
        AppDriver.tap(((SimpleToolbar) activity.findViewById(toolbarId)).getMyRightText());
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
                AppDriver.tap(((MyDialogFragment) f).getDialog().findViewById(confirm ? R.id.dialog_confirm : R.id.dialog_cancel));
                return;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** In the bottom list that a settings row opened, taps the entry that reads the given text. */
    static void chooseInPopup(String entry) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) throw new AssertionError("no list shown for " + entry);
        AppDriver.tap(rowReading(popup.getContentView().findViewById(R.id.setting_bottom_recycle), R.id.tv_setting_item,
                entry, "no entry "));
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
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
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

    /** Adds a roaster to the user's list on the server, as another phone of the user would. */
    static void addRoasterOnServer(String phone, String password, String sn) throws Exception {
        ServerSteps.addRoaster(ServerSteps.token(phone, password), sn, "roaster " + sn);
    }

    /** In the device list, taps the online roaster with this sn once it is listed. */
    static void connectInDeviceList(AppDriver app, String sn) {
        app.until("device list", 10000, () -> app.top() instanceof SearchActivity
                && app.top().findViewById(R.id.wifi_online_device_recycle_view) != null);
        RecyclerView online = app.top().findViewById(R.id.wifi_online_device_recycle_view);
        app.until("roaster " + sn + " online", 20000, () -> row(online, sn) != null);
        AppDriver.tap(row(online, sn).findViewById(R.id.wifi_device_item));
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
        return ServerSteps.call("GET", path, ServerSteps.token(phone, password), null).getAsJsonObject();
    }
}
