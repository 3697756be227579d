/*
 * Drives the "me" tab and the screens it opens, from a logged-in start. setUp registers a fresh
 * phone number, logs the app in and opens the tab; tearDown closes the app. Each test taps rows by
 * their label text through SettingTestSupport. It then checks what the views show, what the server
 * keeps (read with serverData using the account's phone and password) and, where the user changes,
 * the Room copy of the current user. The warning-temperature test also connects a roaster from
 * AppDriver over Wi-Fi to check what reaches the device.
 */
package com.evledex.mycoffee.main.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.Data.local.CoffeeDataBase;
import com.evledex.mycoffee.login.LoginActivity;
import com.evledex.mycoffee.login.LoginFragment;
import com.evledex.mycoffee.main.MainActivity;
import com.evledex.mycoffee.main.setting.UserSetting.UserSettingActivity;
import com.evledex.mycoffee.main.setting.aboutUs.AboutUsActivity;
import com.evledex.mycoffee.main.setting.feedBack.FeedBackActivity;
import com.evledex.mycoffee.main.setting.generalSetting.GeneralSettingActivity;
import com.evledex.mycoffee.search.SearchActivity;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.utils.PreferencesUtil;
import com.evledex.mycoffee.utils.SpUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.roaster.Roaster;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "me" tab and the screens it opens, from the app's start, logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * Password of the account registered in setUp; the password test later changes it on the
     * server.
     */
    private static final String PSW = "pass1234";

    /**
     * JUnit creates the folder before each test and removes it afterwards; it holds the avatar
     * image file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AppDriver app;
    private String phone;
    /**
     * Filled by setUp with the me tab's view; reassigned when a test reopens the tab after
     * returning to the main screen.
     */
    private View me;

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
        phone = SettingTestSupport.newPhone();
        AppDriver.registerOnServer(phone, PSW);
        app = new AppDriver();
        // Logs the app in with the freshly registered account.
        app.startLoggedIn(phone, PSW, true);
        me = SettingTestSupport.openMeTab(app);
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Waits for the activity and its row list together, since the activity can be on top before
     * its rows exist.
     */
    private Activity openProfile() {
        AppDriver.tap(me.findViewById(R.id.tv_user_name));
        app.until("profile", 5000, () -> app.top() instanceof UserSettingActivity
                && app.top().findViewById(R.id.user_setting_recycle) != null);
        return app.top();
    }

    private RecyclerView profileRows(Activity profile) {
        return profile.findViewById(R.id.user_setting_recycle);
    }

    /**
     * Room is read off the main thread, as the app reads it, using the id of the user the
     * application holds as current.
     */
    private User localUser() throws Exception {
        String id = CoffeeApplication.getINSTANCE().getCurrentUserId();
        return AppDriver.offMain(() -> CoffeeDataBase.getINSTANCE(RuntimeEnvironment.getApplication())
                .CoffeeDao().getUserById(id));
    }

    @Test
    public void meTabShowsTheUserAndItsDeviceRowOpensTheDeviceList() {
        TextView name = me.findViewById(R.id.tv_user_name);
        assertEquals(phone, name.getText().toString());
        RecyclerView rows = me.findViewById(R.id.setting_recycle);
        // The me tab lists six rows.
        assertEquals(6, rows.getAdapter().getItemCount());
        // The label is read from the app's resources, so the row is found in whichever language is
        // active.
        SettingTestSupport.clickRow(rows, app.top().getString(R.string.setting_main_device));
        app.until("device list", 5000, () -> app.top() instanceof SearchActivity);
    }

    private Activity openGeneralSettings() {
        SettingTestSupport.clickRow(me.findViewById(R.id.setting_recycle), app.top().getString(R.string.setting_main_general_setting));
        app.until("general settings", 5000, () -> app.top() instanceof GeneralSettingActivity
                && app.top().findViewById(R.id.setting_general_recycle) != null);
        return app.top();
    }

    /** Taps the row and waits until it shows the new value (set once the server has taken it). */
    private void change(Activity settings, int row, Runnable choose, String shown) {
        // row is a string resource id; its text serves both to find the row and as the label whose
        // shown value is awaited.
        RecyclerView rows = settings.findViewById(R.id.setting_general_recycle);
        String label = settings.getString(row);
        SettingTestSupport.clickRow(rows, label);
        // Gives the popup or picker opened by the tap time to appear before choose acts on it.
        app.run(200);
        choose.run();
        // The row only shows the new value once the server has accepted it, so waiting on the row
        // also waits for the save.
        app.until(label + " " + shown, 5000, () -> shown.equals(SettingTestSupport.rowValue(rows, label)));
    }

    @Test
    public void generalSettingsAreSavedOnTheServerAndUsedByTheScreens() throws Exception {
        Activity main = app.top();
        Activity settings = openGeneralSettings();
        // Each change waits for its row before the next starts, so the settings are saved one at a
        // time.
        change(settings, R.string.setting_general_weight_unit, () -> SettingTestSupport.chooseInPopup("g"), "g");
        change(settings, R.string.setting_general_temp_unit, () -> SettingTestSupport.chooseInPopup("℉"), "℉");
        // Of the colour scales only agron is offered; the others are greyed and a tap leaves the list open.
        change(settings, R.string.setting_general_agron, () -> {
            SettingTestSupport.chooseInPopup("tonino");
            app.run(300);
            SettingTestSupport.chooseInPopup("agron");
        }, "agron");
        change(settings, R.string.setting_general_time_axis, () -> SettingTestSupport.chooseInPicker("20"), "20min");
        // The axis is set in ℉ because the unit was switched above. The server keeps it as 300,
        // since (572 − 32) × 5 / 9 = 300.
        change(settings, R.string.setting_general_temp_axis, () -> SettingTestSupport.chooseInPicker("572"), "572℉");
        change(settings, R.string.setting_general_ror_smooth, () -> SettingTestSupport.chooseInPicker("2"), "2");
        // Opened again, the smoothing picker starts at the value in use.
        SettingTestSupport.clickRow(settings.findViewById(R.id.setting_general_recycle), settings.getString(R.string.setting_general_ror_smooth));
        app.run(200);
        assertEquals("2", SettingTestSupport.pickerShows());

        JsonObject saved = SettingTestSupport.serverData(phone, PSW, "coffee/setting");
        assertEquals("g", saved.get("weightUnit").getAsString());
        assertEquals("℉", saved.get("tempUnit").getAsString());
        assertEquals("agron", saved.get("roasterChroma").getAsString());
        assertEquals(20, saved.get("timer").getAsInt());
        assertEquals(300, saved.get("temp").getAsInt());
        assertEquals(20, saved.get("tempRateSmooth").getAsInt());

        // The roasting tab shows temperatures in ℉; back on the main screen the bean tab weighs in g.
        assertEquals("℉", ((TextView) main.findViewById(R.id.bake_bean_temp_unit)).getText().toString());
        // Closing settings with the toolbar's left icon returns to the main screen, whose bean tab
        // is checked next.
        AppDriver.tap(((SimpleToolbar) settings.findViewById(R.id.setting_general_toolbar)).getMyLeftIcon());
        app.returnTo(main);
        TextView total = main.findViewById(R.id.beans_top_total_weight);
        // "kg" also ends in "g", so the second check is what makes this mean grams.
        app.until("weight in g", 5000, () -> total.getText().toString().endsWith("g")
                && !total.getText().toString().endsWith("kg"));
    }

    @Test
    public void aChosenLanguageRestartsTheAppInIt() throws Exception {
        SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        // The current language is kept so the finally block can put it back, whatever the test's
        // outcome.
        String before = sp.getString("language");
        try {
            Activity settings = openGeneralSettings();
            // The test switches to the other language: Chinese with code "zh" if the current one
            // is "en", otherwise English with code "en", which covers a missing value too.
            String other = "en".equals(before) ? "简体中文" : "English";
            String code = "en".equals(before) ? "zh" : "en";
            SettingTestSupport.clickRow(settings.findViewById(R.id.setting_general_recycle),
                    settings.getString(R.string.setting_general_language));
            app.run(200);
            SettingTestSupport.chooseInPopup(other);
            // Changing the language restarts the app through the login screen, which then logs in
            // again on its own.
            app.until("restarted at the login screen", 5000, () -> app.top() instanceof LoginActivity);
            app.until("main screen again", 15000, () -> app.top() instanceof MainActivity);
            Activity main = app.top();
            // The expected label comes from a context with the new locale, so no translation is
            // written into the test.
            android.content.res.Configuration conf = new android.content.res.Configuration();
            conf.setLocale(new java.util.Locale(code));
            String expected = RuntimeEnvironment.getApplication().createConfigurationContext(conf).getString(R.string.table_my);
            assertEquals(code, sp.getString("language"));
            assertEquals(expected, main.getString(R.string.table_my));
            assertTrue(AppDriver.dump(main.findViewById(R.id.bottomBar), "").contains(expected));
            // The server keeps the language's display name, the same text chosen in the popup, not
            // the locale code.
            assertEquals(other, SettingTestSupport.serverData(phone, PSW, "coffee/setting").get("language").getAsString());
        } finally {
            sp.putString("language", before);
        }
    }

    @Test
    public void theWarningTemperatureIsSentToTheConnectedRoaster() throws Exception {
        // Uses the first roaster AppDriver provides. Its serial is registered on the server and
        // Wi-Fi is joined so the device list can find and connect it.
        Roaster roaster = AppDriver.roasters[0];
        SettingTestSupport.addRoasterOnServer(phone, PSW, roaster.getSn());
        AppDriver.joinWifi(AppDriver.SSID);
        SettingTestSupport.clickRow(me.findViewById(R.id.setting_recycle), app.top().getString(R.string.setting_main_device));
        SettingTestSupport.connectInDeviceList(app, roaster.getSn());
        // Connecting returns to the main screen, so the me tab is fetched again below before
        // opening settings.
        app.until("connected, main screen", 10000, () -> app.top() instanceof MainActivity
                && SocketTcpService.getInstance().isConnect());
        me = SettingTestSupport.openMeTab(app);
        Activity settings = openGeneralSettings();
        String label = settings.getString(R.string.setting_general_warning_temp);
        // The value is chosen to differ from the roaster's current one, so the wait below can only
        // pass after the app sends it. The dialog takes whole degrees, so 2150 becomes 215 typed.
        int tenths = roaster.getWarningTenths() == 2150 ? 2200 : 2150;
        SettingTestSupport.clickRow(settings.findViewById(R.id.setting_general_recycle), label);
        app.until("warning dialog", 3000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_warning_temp) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_warning_temp)).setText(String.valueOf(tenths / 10));
        AppDriver.tap(dialog.findViewById(R.id.bt_warning_confirm));
        app.until("roaster warning " + tenths, 5000, () -> roaster.getWarningTenths() == tenths);
        RecyclerView rows = settings.findViewById(R.id.setting_general_recycle);
        // The row shows tenths / 10f with a "℃" suffix. For example, 2150 shows as "215.0℃".
        app.until("row shows it", 5000, () -> (tenths / 10f + "℃").equals(SettingTestSupport.rowValue(rows, label)));
        assertTrue(!dialog.isShowing());
        // in the other unit the row shows the same warning at once
        change(settings, R.string.setting_general_temp_unit, () -> SettingTestSupport.chooseInPopup("℉"), "℉");
        // After the unit switch the row converts the same warning with AppUtils.tempCtoF; no new
        // value is sent to the roaster.
        assertEquals(AppUtils.tempCtoF(tenths / 10f) + "℉", SettingTestSupport.rowValue(rows, label));
    }

    @Test
    public void feedbackGoesToTheServerAndAnEmptyOneIsRefused() throws Exception {
        SettingTestSupport.clickRow(me.findViewById(R.id.setting_recycle), app.top().getString(R.string.setting_main_feedback));
        app.until("feedback screen", 5000, () -> app.top() instanceof FeedBackActivity);
        Activity feedback = app.top();
        // An empty submit is refused with a toast at once, and after half a second the server
        // still holds the same number of feedback entries.
        int before = AppDriver.server.feedback().size();
        AppDriver.tap(feedback.findViewById(R.id.feed_back_submit));
        assertEquals(feedback.getString(R.string.feed_back_empty), ShadowToast.getTextOfLatestToast());
        app.run(500);
        assertEquals(before, AppDriver.server.feedback().size());

        // The message ends with the account's phone, so this test's entry can be told apart from
        // any other feedback the server holds.
        String message = "烘焙曲线在夜间模式下看不清楚，希望能调亮一点 " + phone;
        ((TextView) feedback.findViewById(R.id.feed_back_content)).setText(message);
        ((TextView) feedback.findViewById(R.id.feed_back_contact)).setText("me@example.com");
        AppDriver.tap(feedback.findViewById(R.id.feed_back_submit));
        app.until("feedback sent", 5000, feedback::isFinishing);
        JsonObject sent = null;
        for (JsonObject f : AppDriver.server.feedback()) {
            if (message.equals(f.get("content").getAsString())) sent = f;
        }
        assertTrue("on the server: " + AppDriver.server.feedback(), sent != null);
        assertEquals("me@example.com", sent.get("contact").getAsString());
        // The mobile is not typed by the user; the app sends the logged-in account's phone with
        // the feedback.
        assertEquals(phone, sent.get("mobile").getAsString());
        assertEquals(feedback.getString(R.string.feed_back_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsTheAppsNameAndVersion() {
        SettingTestSupport.clickRow(me.findViewById(R.id.setting_recycle), app.top().getString(R.string.setting_main_about_us));
        app.until("about screen", 5000, () -> app.top() instanceof AboutUsActivity);
        Activity about = app.top();
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.about_us_app_name)).getText().toString());
        // The version text is the about_us_version resource formatted with "1.0".
        assertEquals(about.getString(R.string.about_us_version, "1.0"),
                ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());
    }

    @Test
    public void logOutAfterConfirmingLeavesForTheLoginScreen() {
        Activity main = app.top();
        RecyclerView rows = me.findViewById(R.id.setting_recycle);
        String label = main.getString(R.string.setting_main_out_login);
        SettingTestSupport.clickRow(rows, label);
        app.run(300);
        // Answering no to the confirmation leaves the main screen on top; only the second,
        // confirmed attempt leaves it.
        SettingTestSupport.answerDialog(main, false);
        app.run(300);
        assertEquals(main, app.top());

        SettingTestSupport.clickRow(rows, label);
        app.run(300);
        SettingTestSupport.answerDialog(main, true);
        app.until("login screen", 5000, () -> app.top() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        // and it logs in again
        AppDriver.tap(app.top().findViewById(R.id.btn_login));
        app.until("main screen again", 15000, () -> app.top() instanceof MainActivity && app.top() != main);
    }

    @Test
    public void checkUpdateOpensTheDownloadInTheBrowser() {
        SettingTestSupport.clickRow(me.findViewById(R.id.setting_recycle), app.top().getString(R.string.setting_main_update));
        // The update row starts a VIEW intent with an http link, which Robolectric records instead
        // of opening a browser.
        Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("the browser opened", download != null && Intent.ACTION_VIEW.equals(download.getAction()));
        assertTrue(download.getDataString(), download.getDataString().startsWith("http"));
    }

    @Test
    public void aPickedAvatarIsUploadedSavedAndShown() throws Exception {
        File image = tmp.newFile("avatar.png");
        // An image of 37×23 is used so the avatar shown later can be recognised by the bitmap's
        // size.
        ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", image);
        Activity profile = openProfile();
        AppDriver.tap(profile.findViewById(R.id.iv_user_icon));
        SettingTestSupport.pickInGallery(profile, image.getPath());
        SettingTestSupport.tapToolbarRight(profile, R.id.user_setting_toolbar);
        app.until("profile closed", 15000, profile::isFinishing);

        String url = SettingTestSupport.serverData(phone, PSW, "coffee/user").get("image").getAsString();
        // The uploaded image's address is on the local server the app talks to.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        // The same address must reach the application's current user and the Room copy.
        assertEquals(url, CoffeeApplication.getINSTANCE().getCurrentUser().getImage());
        assertEquals(url, localUser().getImage());
        ImageView avatar = me.findViewById(R.id.iv_user_icon);
        app.until("avatar from " + url, 10000, () -> {
            Drawable d = avatar.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 37
                    && ((BitmapDrawable) d).getBitmap().getHeight() == 23;
        });
    }

    @Test
    public void aNewNickNameIsSavedAndShown() throws Exception {
        Activity profile = openProfile();
        String label = profile.getString(R.string.complate_nick_name);
        SettingTestSupport.clickRow(profileRows(profile), label);
        app.until("nick name screen", 3000, () -> profile.findViewById(R.id.et_nick_name) != null);
        ((TextView) profile.findViewById(R.id.et_nick_name)).setText("烘焙师");
        SettingTestSupport.tapToolbarRight(profile, R.id.nick_name_toolbar);
        app.until("back on profile", 5000, () -> profile.findViewById(R.id.et_nick_name) == null);

        // The new name must be on the server, in Room, in the profile row and on the me tab.
        assertEquals("烘焙师", SettingTestSupport.serverData(phone, PSW, "coffee/user").get("userName").getAsString());
        assertEquals("烘焙师", localUser().getUserName());
        app.until("profile row", 5000, () -> "烘焙师".equals(SettingTestSupport.rowValue(profileRows(profile), label)));
        assertEquals("烘焙师", ((TextView) me.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void thePasswordChangesWithTheOldOneAndTheNextAutomaticLoginUsesTheNew() throws Exception {
        Activity profile = openProfile();
        SettingTestSupport.clickRow(profileRows(profile), profile.getString(R.string.user_setting_change_psw));
        app.until("password screen", 3000, () -> profile.findViewById(R.id.et_old_psw) != null);
        ((TextView) profile.findViewById(R.id.et_old_psw)).setText("wrong123");
        ((TextView) profile.findViewById(R.id.et_new_psw)).setText("newpass99");
        ((TextView) profile.findViewById(R.id.et_new_psw_again)).setText("newpass99");
        AppDriver.tap(profile.findViewById(R.id.btn_change_psw));
        // A wrong old password is refused with a toast and the form stays open for another try.
        app.until("wrong old password", 5000, () -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) profile.findViewById(R.id.et_old_psw)).setText(PSW);
        AppDriver.tap(profile.findViewById(R.id.btn_change_psw));
        app.until("password changed", 5000, () -> profile.findViewById(R.id.et_old_psw) == null);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Reading the server data with the new password confirms the server accepted the change.
        SettingTestSupport.serverData(phone, "newpass99", "coffee/user");

        // changed once more and the screen left before the answer: the saved password follows it too
        SettingTestSupport.clickRow(profileRows(profile), profile.getString(R.string.user_setting_change_psw));
        app.until("password screen again", 3000, () -> profile.findViewById(R.id.et_old_psw) != null);
        ((TextView) profile.findViewById(R.id.et_old_psw)).setText("newpass99");
        ((TextView) profile.findViewById(R.id.et_new_psw)).setText("newpass77");
        ((TextView) profile.findViewById(R.id.et_new_psw_again)).setText("newpass77");
        // The screen is left right after the tap. The new password must still reach the server and
        // the saved login, which the new AppDriver's automatic login below relies on.
        AppDriver.tap(profile.findViewById(R.id.btn_change_psw));
        profile.onBackPressed();
        app.run(1000);
        SettingTestSupport.serverData(phone, "newpass77", "coffee/user");

        AppDriver again = new AppDriver();
        again.launch();
        again.until("automatic login", 20000, () -> again.top() instanceof MainActivity);
    }

    @Test
    public void theMobileChangesWithACodeToTheOldNumberThenOneToTheNew() throws Exception {
        String newPhone = SettingTestSupport.newPhone();
        Activity profile = openProfile();
        String label = profile.getString(R.string.user_setting_change_mobile);
        // The row's value arrives asynchronously, so the test waits for it before opening the
        // form.
        app.until("mobile shown", 5000, () -> !SettingTestSupport.rowValue(profileRows(profile), label).isEmpty());
        SettingTestSupport.clickRow(profileRows(profile), label);
        app.until("mobile screen", 3000, () -> profile.findViewById(R.id.et_verify_code_before) != null);

        // The first code goes to the old number, and the form for the new number opens only after
        // it is entered.
        AppDriver.tap(profile.findViewById(R.id.register_verify_code_send_before));
        app.until("code to the old number", 5000, () -> AppDriver.server.lastSmsCode(phone) != null);
        ((TextView) profile.findViewById(R.id.et_verify_code_before)).setText(AppDriver.server.lastSmsCode(phone));
        app.run(0); // ButterKnife takes one click per frame
        AppDriver.tap(profile.findViewById(R.id.btn_change_phone));
        app.until("new number form", 5000, () -> profile.findViewById(R.id.et_phone).isShown());

        ((TextView) profile.findViewById(R.id.et_phone)).setText(newPhone);
        AppDriver.tap(profile.findViewById(R.id.register_verify_code_send));
        app.until("code to the new number", 5000, () -> AppDriver.server.lastSmsCode(newPhone) != null);
        ((TextView) profile.findViewById(R.id.et_verify_code)).setText(AppDriver.server.lastSmsCode(newPhone));
        app.run(0);
        AppDriver.tap(profile.findViewById(R.id.btn_change_phone));
        app.until("back on profile", 5000, () -> profile.findViewById(R.id.et_phone) == null);

        // Reading the server data with the new number shows the account now logs in by it.
        assertEquals(newPhone, SettingTestSupport.serverData(newPhone, PSW, "coffee/user").get("mobile").getAsString());
        // localUser throws a checked exception, which the until condition can't pass on, so it is
        // wrapped.
        app.until("local user", 5000, () -> {
            try {
                return newPhone.equals(localUser().getMobile());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The phone saved for the login screen's user name follows the change.
        assertEquals(newPhone, PreferencesUtil.getInstance(profile).getString(LoginFragment.USER_NAME, null));
        // The row masks the number: the first three digits, five stars, then everything from index
        // 7. For example, 13912345678 shows as "139*****5678".
        app.until("profile row", 5000, () -> SettingTestSupport.rowValue(profileRows(profile), label)
                .equals(newPhone.substring(0, 3) + "*****" + newPhone.substring(7)));
    }
}
