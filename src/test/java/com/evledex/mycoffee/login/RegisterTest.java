/*
 * Robolectric tests of registering from the login screen. setUp launches the app, waits for
 * LoginActivity, taps register and waits for RegisterFragment, so every test starts on the
 * register screen. registerUpToTheNickNameScreen fills in the phone, the SMS code, both passwords
 * and the agreement and ends on CompleteInfoFragment; two tests start from it. The checks read the
 * local database through AccountSteps.count, the server through ServerSteps with the token held by
 * Setting, and the current user from CoffeeApplication.
 */
package com.evledex.mycoffee.login;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.search.SearchActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evledex.mycoffee.login.AccountSteps.awaitFragment;
import static com.evledex.mycoffee.login.AccountSteps.awaitTop;
import static com.evledex.mycoffee.ServerSteps.call;
import static com.evledex.mycoffee.ServerSteps.reply;
import static com.evledex.mycoffee.login.AccountSteps.click;
import static com.evledex.mycoffee.login.AccountSteps.count;
import static com.evledex.mycoffee.login.AccountSteps.smsCode;
import static com.evledex.mycoffee.login.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registering from the login screen, the agreement and privacy texts, and a wrong SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * A new driver for each test, because JUnit makes a new instance per test method.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        AccountSteps.startStandIns();
        AppDriver.preparePhone(true);
        app.launch();
        awaitTop(app, LoginActivity.class, 10000);
        click(app, R.id.login_bt_register);
        awaitFragment(app, RegisterFragment.class, 5000);
    }

    /** Phone, code from the SMS, password twice, the agreement ticked: the screens and data that follow. */
    @Test
    public void registeringLogsInAndLeadsToTheDeviceList() throws Exception {
        registerUpToTheNickNameScreen();
        // Registering has already logged the user in, so the token and user id are read from the
        // singletons.
        String token = Setting.getInstance().getToken();
        String userId = com.evledex.mycoffee.CoffeeApplication.getINSTANCE().getCurrentUser().getUserId();
        // The sample bean's row is polled for, so it may be written after the nick name screen
        // appears; exactly one is expected.
        app.until("sample bean saved", 5000, () -> count("SELECT * FROM bean WHERE beanUserId = ?", userId) == 1);
        assertEquals(1, count("SELECT * FROM user WHERE userId = ?", userId));
        // One event row for each BaseEventSEnum constant, so adding a constant changes this count.
        assertEquals(BaseEventSEnum.values().length, count("SELECT * FROM event WHERE eventUserId = ?", userId));
        JsonObject beans = call("GET", "coffee/bean/list", token, null).getAsJsonObject();
        // The first bean on the server is the sample bean, compared with its literal name.
        assertEquals("样品豆", beans.getAsJsonArray("beans").get(0).getAsJsonObject().get("name").getAsString());
        // Its beanUid must equal the default bean id kept locally, tying the local default bean to
        // the server copy.
        assertEquals(Setting.getInstance().getDefaultBeanId(),
                beans.getAsJsonArray("beans").get(0).getAsJsonObject().get("beanUid").getAsString());
        // A new account's settings on the server start with "kg".
        assertEquals("kg", call("GET", "coffee/setting", token, null).getAsJsonObject().get("weightUnit").getAsString());

        // a nick name of fewer than two characters can't be confirmed
        assertFalse(AccountSteps.view(app, R.id.btn_complete_confirm).isEnabled());
        // The confirm button follows every text change: a valid name and then a single character
        // leaves it disabled again.
        type(app, R.id.et_nickName, "Roaster Ann");
        type(app, R.id.et_nickName, "R");
        assertFalse(AccountSteps.view(app, R.id.btn_complete_confirm).isEnabled());
        type(app, R.id.et_nickName, "Roaster Ann");
        click(app, R.id.btn_complete_confirm);
        awaitTop(app, SearchActivity.class, 5000);
        // Confirming saves the nick name on the server as userName.
        assertEquals("Roaster Ann", call("GET", "coffee/user?userId=" + userId, token, null)
                .getAsJsonObject().get("userName").getAsString());
    }

    /**
     * A code that is not the one sent is refused by the server and the user stays on the register
     * screen; with the right code typed in, registering goes on, and "skip" leads to the device list.
     */
    @Test
    public void aWrongCodeIsRefusedAndTheRightOneTakes() throws Exception {
        String phone = AccountSteps.newPhone();
        type(app, R.id.et_phone, phone);
        click(app, R.id.register_verify_code_send);
        app.until("SMS code", 5000, () -> smsCode(phone) != null);
        // Picks a code that can't match the one sent: "111111" if the real code is "000000",
        // otherwise "000000".
        String wrong = smsCode(phone).equals("000000") ? "111111" : "000000";
        type(app, R.id.et_verify_code, wrong);
        type(app, R.id.et_psw, "secret123");
        type(app, R.id.et_psw_again, "secret123");
        // Ticking the agreement leaves the code as the only thing wrong.
        click(app, R.id.cb_register_protocol);
        click(app, R.id.btn_register);

        // The expected toast is the resource failure text followed directly by a literal message.
        String expected = RuntimeEnvironment.getApplication().getString(R.string.register_register_failed) + "验证码错误";
        app.until("error toast", 5000, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // The refusal keeps RegisterFragment on top.
        assertTrue(app.topFragment() instanceof RegisterFragment);
        // A server login refused with errno 1 shows that no account was created by the refused
        // attempt.
        JsonObject login = reply("POST", "coffee/user/login", null,
                "{\"mobile\":\"" + phone + "\",\"password\":\"secret123\",\"nowMobile\":\"x\"}");
        assertEquals(1, login.get("errno").getAsInt());

        // Only the code is typed again; the passwords and the agreement tick from the refused
        // attempt stay.
        type(app, R.id.et_verify_code, smsCode(phone));
        click(app, R.id.btn_register);
        awaitFragment(app, CompleteInfoFragment.class, 15000);
        // The toolbar's right text skips the nick name.
        click(app, R.id.toolbar_right_text);
        awaitTop(app, SearchActivity.class, 5000);
        // With no nick name given, the server's userName is the phone.
        assertEquals(phone, call("GET", "coffee/user?userId="
                + com.evledex.mycoffee.CoffeeApplication.getINSTANCE().getCurrentUser().getUserId(),
                Setting.getInstance().getToken(), null).getAsJsonObject().get("userName").getAsString());
    }

    /** A nick name confirmed and the screen left before the answer: the name is saved and the login screen stays. */
    @Test
    public void leavingWhileTheNickNameIsSavedStaysOnTheLoginScreen() throws Exception {
        // Reaches the nick name screen the same way as the first test.
        registerUpToTheNickNameScreen();

        type(app, R.id.et_nickName, "Roaster Bo");
        click(app, R.id.btn_complete_confirm);
        // Back is pressed right after confirming, before the save has answered.
        app.top().onBackPressed();
        // Runs the app for 1.5 s so the pending save can complete before the checks.
        app.run(1500);
        assertTrue(app.topFragment() instanceof LoginFragment);
        assertEquals("Roaster Bo", call("GET", "coffee/user?userId="
                + com.evledex.mycoffee.CoffeeApplication.getINSTANCE().getCurrentUser().getUserId(),
                Setting.getInstance().getToken(), null).getAsJsonObject().get("userName").getAsString());
    }

    /** Phone, code from the SMS, password twice (refused until the agreement is ticked), the agreement ticked. */
    private void registerUpToTheNickNameScreen() {
        String phone = AccountSteps.newPhone();
        type(app, R.id.et_phone, phone);
        click(app, R.id.register_verify_code_send);
        app.until("SMS code", 5000, () -> smsCode(phone) != null);
        type(app, R.id.et_verify_code, smsCode(phone));
        type(app, R.id.et_psw, "secret123");
        type(app, R.id.et_psw_again, "secret123");
        // With every field filled but the agreement not ticked, the register button is disabled.
        assertFalse(AccountSteps.view(app, R.id.btn_register).isEnabled());
        click(app, R.id.cb_register_protocol);
        click(app, R.id.btn_register);
        // Registering talks to the server, hence the 15-second wait for the nick name screen.
        awaitFragment(app, CompleteInfoFragment.class, 15000);
    }

    /** The two links of the agreement line open the user agreement and the privacy policy. */
    @Test
    public void theAgreementAndPrivacyPolicyOpenFromTheRegisterScreen() {
        // The line's text is a Spanned with exactly two ClickableSpans; the assertions below
        // expect the first to open the agreement and the second the privacy policy.
        TextView line = (TextView) AccountSteps.view(app, R.id.tv_register_protocol);
        ClickableSpan[] links = ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // The span's onClick is called directly with the line as its view, with no touch event.
        links[0].onClick(line);
        awaitFragment(app, UserAgreementFragment.class, 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.layout_agreement_1),
                ((TextView) AccountSteps.view(app, R.id.tv_one)).getText().toString());
        // Going back to RegisterFragment first, so the second link is clicked from the register
        // screen.
        click(app, R.id.toolbar_back);
        awaitFragment(app, RegisterFragment.class, 5000);

        links[1].onClick(line);
        awaitFragment(app, PrivacyAgreementFragment.class, 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_policy_one),
                ((TextView) AccountSteps.view(app, R.id.tv_one)).getText().toString());
    }
}
