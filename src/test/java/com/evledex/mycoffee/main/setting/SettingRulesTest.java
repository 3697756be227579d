/*
 * Robolectric tests that drive the profile and general settings screens through an AppDriver and
 * check what the user is shown: toasts, popup windows and the values in list rows. Each test gets
 * a fresh driver after the static AppDriver preparation in setUp, and tearDown closes it. The open
 * helper starts a screen and waits for its list, and SettingTestSupport finds and taps rows by
 * their label. Shared state that a test changes (the baking flag, the stored language) is reset in
 * a finally block, so a failed assertion does not carry it into later tests.
 */
package com.evledex.mycoffee.main.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.main.setting.UserSetting.UserSettingActivity;
import com.evledex.mycoffee.main.setting.generalSetting.GeneralSettingActivity;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks and choices that the profile and general settings rest on: passwords, nick names, units, language. */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {
    /**
     * Created anew in setUp for each test and closed in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Starts the screen by intent and waits, with a limit of 5000, until the top activity holds
     * the list view, so callers can search that list right away; the wait is labelled with the
     * screen's simple class name.
     */
    private Activity open(Class<? extends Activity> screen, int listId) {
        app.bring(new Intent(RuntimeEnvironment.getApplication(), screen));
        app.until(screen.getSimpleName(), 5000, () -> app.top() != null && app.top().findViewById(listId) != null);
        return app.top();
    }

    private void changePassword(Activity profile, String old, String now, String again) {
        ((TextView) profile.findViewById(R.id.et_old_psw)).setText(old);
        ((TextView) profile.findViewById(R.id.et_new_psw)).setText(now);
        ((TextView) profile.findViewById(R.id.et_new_psw_again)).setText(again);
        AppDriver.tap(profile.findViewById(R.id.btn_change_psw));
        // Lets the click handler run so its toast exists before the caller reads the latest toast.
        app.run(50);
    }

    @Test
    public void passwordsOf6To16CharactersThatMatchAloneReachTheServer() {
        Activity profile = open(UserSettingActivity.class, R.id.user_setting_recycle);
        SettingTestSupport.clickRow(profile.findViewById(R.id.user_setting_recycle), profile.getString(R.string.user_setting_change_psw));
        app.until("password screen", 3000, () -> profile.findViewById(R.id.et_old_psw) != null);

        // A 5-character old password is refused even though the new pair is a valid match, so the
        // old field's length is checked too.
        changePassword(profile, "abcde", "abcdef", "abcdef");
        assertEquals("格式不正确", ShadowToast.getTextOfLatestToast());
        // 17 characters is one over the upper limit.
        changePassword(profile, "abcdef", "abcdefghijklmnopq", "abcdefghijklmnopq");
        assertEquals("格式不正确", ShadowToast.getTextOfLatestToast());
        changePassword(profile, "abcdef", "abcdef", "abcdeg");
        // Both new entries have a valid length but differ by their last character, so the mismatch
        // check fires rather than the format check.
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        app.run(500);
        // After a further 500, the count is still 3, so none of the three attempts produced a
        // later toast from a server reply.
        assertEquals(3, ShadowToast.shownToastCount());

        // 6 and 16 characters pass the checks; the server, not the app, judges the old one.
        changePassword(profile, "notmyold", "abcdefghijklmnop", "abcdefghijklmnop");
        // 6 and 16 characters are the inclusive bounds, so this request leaves the app, and only
        // the server's answer about the old password comes back.
        app.until("the server's answer", 5000, () -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the user on the password form.
        assertNotNull(profile.findViewById(R.id.et_old_psw));
    }

    @Test
    public void anEmptyNickNameIsRefusedBeforeAnyRequest() {
        Activity profile = open(UserSettingActivity.class, R.id.user_setting_recycle);
        SettingTestSupport.clickRow(profile.findViewById(R.id.user_setting_recycle), profile.getString(R.string.complate_nick_name));
        app.until("nick name screen", 3000, () -> profile.findViewById(R.id.et_nick_name) != null);
        ((TextView) profile.findViewById(R.id.et_nick_name)).setText("");
        SettingTestSupport.tapToolbarRight(profile, R.id.nick_name_toolbar);
        app.run(50);
        assertEquals("格式错误", ShadowToast.getTextOfLatestToast());
        app.run(1000);
        // Exactly one toast after a further 1000 shows that the empty name never produced a server
        // reply.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNotNull(profile.findViewById(R.id.et_nick_name));
    }

    @Test
    public void theTemperatureUnitIsFixedDuringARoastAndTheWarningNeedsARoaster() {
        Activity settings = open(GeneralSettingActivity.class, R.id.setting_general_recycle);
        RecyclerView rows = settings.findViewById(R.id.setting_general_recycle);
        // The repository is a singleton, so the flag is cleared in finally for the steps and tests
        // that follow.
        BakingDataRepository.getInstance().setBakingFlag(true);
        try {
            SettingTestSupport.clickRow(rows, settings.getString(R.string.setting_general_temp_unit));
            assertEquals("烘焙时不能改变温度单位", ShadowToast.getTextOfLatestToast());
            // While baking, the row gives only the toast and opens no unit list.
            assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            BakingDataRepository.getInstance().setBakingFlag(false);
        }
        SettingTestSupport.clickRow(rows, settings.getString(R.string.setting_general_temp_unit));
        app.run(200);
        // With the flag cleared, the same row opens its popup list.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        SettingTestSupport.clickRow(rows, settings.getString(R.string.setting_general_warning_temp));
        // No roaster is connected in this test, so the warning-temperature row refuses with the
        // not-connected message.
        assertEquals(settings.getString(R.string.bake_device_noConnect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLanguageRowShowsEnglishOnlyForEnAndChineseOtherwise() {
        SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
        // The stored value is restored in finally, even when it was unset before.
        String before = sp.getString("language");
        try {
            sp.putString("language", "en");
            // Each open starts a new activity, which reads the stored language when the list is
            // built.
            Activity settings = open(GeneralSettingActivity.class, R.id.setting_general_recycle);
            assertEquals("English", SettingTestSupport.rowValue(settings.findViewById(R.id.setting_general_recycle),
                    settings.getString(R.string.setting_general_language)));
            sp.putString("language", "fr");
            // Any value other than "en", here "fr", shows the Chinese label.
            Activity again = open(GeneralSettingActivity.class, R.id.setting_general_recycle);
            assertEquals("简体中文", SettingTestSupport.rowValue(again.findViewById(R.id.setting_general_recycle),
                    again.getString(R.string.setting_general_language)));
        } finally {
            sp.putString("language", before);
        }
    }
}
