/*
 * Drives the app under Robolectric through an AppDriver to test logging in and resetting a
 * password. Each test registers a new phone on the server, launches the app, types into and clicks
 * views by id, and waits with until, awaitTop or awaitFragment for the expected screen, toast or
 * server state. Assertions read shared singletons, namely the current user on CoffeeApplication
 * and the token and user settings on Setting, and check the server through ServerSteps.call and
 * reply. One test changes a private static field of Setting by reflection and restores it in a
 * finally block.
 */
package com.evledex.mycoffee.login;

import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.LauncherActivity;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.UserSetting;
import com.evledex.mycoffee.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.evledex.mycoffee.login.AccountSteps.awaitFragment;
import static com.evledex.mycoffee.login.AccountSteps.awaitTop;
import static com.evledex.mycoffee.ServerSteps.call;
import static com.evledex.mycoffee.ServerSteps.reply;
import static com.evledex.mycoffee.login.AccountSteps.click;
import static com.evledex.mycoffee.login.AccountSteps.smsCode;
import static com.evledex.mycoffee.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Logging in by password (remembered or not, and its refusals), by SMS code, and resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        AccountSteps.startStandIns();
        AppDriver.preparePhone(true);
    }

    /**
     * Expected toasts come from the app's own string resources, so the assertions follow whatever
     * those resources hold.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** With "remember" ticked, the next launch of the app logs in by itself. */
    @Test
    public void aRememberedLoginLogsInByItselfAtTheNextLaunch() throws Exception {
        String phone = AccountSteps.newPhone();
        AppDriver.registerOnServer(phone, "secret123");
        // The last argument ticks "remember", which is what the launch below relies on.
        AccountSteps.logIn(app, phone, "secret123", true);

        // A second driver stands for the next launch; reaching MainActivity without typing
        // anything shows the automatic login, and the current user must be this phone.
        AppDriver next = new AppDriver();
        next.launch();
        awaitTop(next, MainActivity.class, 20000);
        assertEquals(phone, com.evledex.mycoffee.CoffeeApplication.getINSTANCE().getCurrentUser().getMobile());
    }

    /** An empty password, a wrong password and an unknown phone each get the code's own message. */
    @Test
    public void refusedLoginsShowTheirMessages() throws Exception {
        String phone = AccountSteps.newPhone();
        AppDriver.registerOnServer(phone, "secret123");
        app.launch();
        // With nothing remembered, the launch ends on the login screen.
        awaitTop(app, LoginActivity.class, 10000);

        // Only the phone is typed; the password is left empty.
        type(app, R.id.et_username, phone);
        click(app, R.id.btn_login);
        // This is asserted straight after the click with no wait, so the empty-password refusal
        // has to show its toast at once.
        assertEquals(text(R.string.register_psw_tip), ShadowToast.getTextOfLatestToast());

        type(app, R.id.et_password, "wrong-one");
        click(app, R.id.btn_login);
        // The expected text is the error string, a space, then 4, which is the count the app
        // appends after this first wrong try.
        String tries = text(R.string.toast_login_error) + " 4";
        app.until("wrong password toast", 5000, () -> tries.equals(ShadowToast.getTextOfLatestToast()));
        // A refused password also clears the password field.
        assertEquals("", ((TextView) AccountSteps.view(app, R.id.et_password)).getText().toString());

        // A new, unregistered phone with a correct-looking password; its toast is compared with a
        // literal rather than a resource, and the user stays on LoginActivity.
        type(app, R.id.et_username, AccountSteps.newPhone());
        type(app, R.id.et_password, "secret123");
        click(app, R.id.btn_login);
        app.until("unknown phone toast", 5000, () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.top() instanceof LoginActivity);
    }

    /** The code screen logs in with the SMS code and hands the user back to the login screen's flow. */
    @Test
    public void anSmsCodeLogsIn() throws Exception {
        String phone = AccountSteps.newPhone();
        AppDriver.registerOnServer(phone, "secret123");
        app.launch();
        awaitTop(app, LoginActivity.class, 10000);
        // This button opens the code login fragment inside LoginActivity.
        click(app, R.id.login_bt_verify);
        awaitFragment(app, LoginByCodeFragment.class, 5000);
        type(app, R.id.et_phone, phone);
        click(app, R.id.register_verify_code_send);
        // Polls until a code has been issued for this phone; the next line reads it again once it
        // is known to be non-null.
        app.until("SMS code", 5000, () -> smsCode(phone) != null);
        type(app, R.id.et_verify_code, smsCode(phone));
        click(app, R.id.btn_verify);
        awaitTop(app, MainActivity.class, 20000);
        assertEquals(phone, com.evledex.mycoffee.CoffeeApplication.getINSTANCE().getCurrentUser().getMobile());
    }

    /** Forgot password: the app restarts at the splash, and the new password logs in, the old one not. */
    @Test
    public void aResetPasswordLogsIn() throws Exception {
        String phone = AccountSteps.newPhone();
        AppDriver.registerOnServer(phone, "secret123");
        app.launch();
        awaitTop(app, LoginActivity.class, 10000);
        // Forgot password opens RegisterFragment, the same fragment that registration uses, so it
        // has the same field ids.
        click(app, R.id.et_forget_psw);
        awaitFragment(app, RegisterFragment.class, 5000);
        type(app, R.id.et_phone, phone);
        click(app, R.id.register_verify_code_send);
        app.until("SMS code", 5000, () -> smsCode(phone) != null);
        type(app, R.id.et_verify_code, smsCode(phone));
        type(app, R.id.et_psw, "newSecret1");
        type(app, R.id.et_psw_again, "newSecret1");
        click(app, R.id.btn_register);
        // A successful reset sends the app back to LauncherActivity with the success toast.
        awaitTop(app, LauncherActivity.class, 5000);
        assertEquals(text(R.string.psw_change_success), ShadowToast.getTextOfLatestToast());
        // Logging in on the server with the old password must be refused with errno 1.
        assertEquals(1, reply("POST", "coffee/user/login", null, "{\"mobile\":\"" + phone
                + "\",\"password\":\"secret123\",\"nowMobile\":\"x\"}").get("errno").getAsInt());

        // From the launcher the app goes on to the login screen, where the new password is typed.
        awaitTop(app, LoginActivity.class, 10000);
        type(app, R.id.et_username, phone);
        type(app, R.id.et_password, "newSecret1");
        click(app, R.id.btn_login);
        awaitTop(app, MainActivity.class, 20000);
    }

    /**
     * The settings saved on the server come into the app at login, and the token is renewed on the
     * timer (its 30 minutes shortened to one second here) with a token the server takes.
     */
    @Test
    public void settingsLoadAtLoginAndTheTokenIsRefreshed() throws Exception {
        String phone = AccountSteps.newPhone();
        AppDriver.registerOnServer(phone, "secret123");
        // Saves settings from another phone's session before this phone logs in, so they can only
        // arrive through the login.
        String other = AccountSteps.loginFromOtherPhone(phone, "secret123");
        call("PUT", "coffee/setting", other, "{\"weightUnit\":\"lb\",\"tempUnit\":\"℉\",\"roasterChroma\":\"agron\","
                + "\"language\":\"English\",\"timer\":20,\"temp\":400,\"tempCurveSmooth\":10,\"tempRateSmooth\":20}");

        // First checks the default of 30 × 60 × 1000 = 1,800,000 ms, then shortens it to 1000 ms
        // before logging in, so the refresh timer fires inside the 10-second wait below.
        Field delay = AccountSteps.staticField(Setting.class, "sTokenDelay");
        assertEquals(30 * 60 * 1000L, delay.getLong(null));
        delay.setLong(null, 1000L);
        // The field is static and would keep its shortened value for later tests in the same JVM,
        // so the finally block stops the refresh and restores the default.
        try {
            AccountSteps.logIn(app, phone, "secret123", false);
            String first = Setting.getInstance().getToken();
            // The JSON fields timer and temp end up as timeX 20 and tempY 400.
            UserSetting loaded = Setting.getInstance().getUserSetting();
            assertEquals("℉", loaded.getTempUnit());
            assertEquals(20, loaded.getTimeX());
            assertEquals(400, loaded.getTempY());
            // Polls until the token differs from the one issued at login.
            app.until("token refreshed", 10000, () -> !first.equals(Setting.getInstance().getToken()));
            String renewed = Setting.getInstance().getToken();
            assertNotEquals(first, renewed);
            // Reading the settings with the renewed token returns the "lb" saved earlier, which
            // shows the server accepts the new token.
            assertEquals("lb", call("GET", "coffee/setting", renewed, null).getAsJsonObject().get("weightUnit").getAsString());
        } finally {
            Setting.getInstance().stopTokenRefresh();
            delay.setLong(null, 30 * 60 * 1000L);
        }
    }
}
