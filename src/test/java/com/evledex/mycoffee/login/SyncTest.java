package com.evledex.mycoffee.login;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.evledex.mycoffee.ServerSteps.call;
import static com.evledex.mycoffee.login.AccountSteps.count;
import static org.junit.Assert.assertEquals;

/**
 * Logging in on a phone other than the one the account was last used on: the user's beans, reports
 * and cup tests made on the other phone come down into this phone's database before the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Before
    public void setUp() throws Exception {
        AccountSteps.startStandIns();
        AppDriver.preparePhone(true);
    }

    /** What the app on the other phone sends when it adds a bean; returns the bean's id. */
    private static String addBean(String token, String name) throws Exception {
        return call("POST", "coffee/bean", token, "{\"name\":\"" + name + "\",\"origin\":\"Yunnan\",\"stock\":800.0,"
                + "\"purchaseTime\":\"2026-12-01\"}").getAsJsonObject().get("beanUid").getAsString();
    }

    /** What the app on the other phone sends at the end of a roast; returns the report's id. */
    private static String addReport(String token, String name, String beanUid) throws Exception {
        String curveUid = call("GET", "coffee/roastCurve/id", token, null).getAsJsonObject().get("curveUid").getAsString();
        call("POST", "coffee/roastCurve/report?curveUid=" + curveUid, token, "{\"sn\":\"A1B2C3D4\",\"name\":\"" + name
                + "\",\"roasterName\":\"My roaster\",\"light\":3,\"rawBean\":200,\"cooked\":170,"
                + "\"beans\":[{\"beanUid\":\"" + beanUid + "\",\"used\":200}]}");
        call("POST", "coffee/roastCurve?curveUid=" + curveUid, token, "{\"bean\":[25,120,180,200],\"out\":[30,130,190,210],"
                + "\"in\":[40,150,200,220],\"env\":[20,20,21,21],\"time\":[0,1,2,3]}");
        call("POST", "coffee/roastCurve/event?curveUid=" + curveUid, token, "{\"events\":["
                + "{\"type\":0,\"content\":\"\",\"eventBeanTemp\":25,\"time\":0},"
                + "{\"type\":1,\"content\":\"\",\"eventBeanTemp\":150,\"time\":2}]}");
        return curveUid;
    }

    @Test
    public void loggingInOnAnotherPhoneBringsTheUsersDataDown() throws Exception {
        String phone = AccountSteps.newPhone();
        AppDriver.registerOnServer(phone, "secret123");
        String other = AccountSteps.loginFromOtherPhone(phone, "secret123");
        String kenya = addBean(other, "Kenya AA");
        String yunnan = addBean(other, "Yunnan Catimor");
        addBean(other, "Brazil Santos");
        addReport(other, "Morning roast", kenya);
        addReport(other, "Evening roast", yunnan);
        call("POST", "coffee/cupping", other, "{\"name\":\"Cup one\",\"aroma\":8,\"flavor\":7.5,\"total\":80}");
        call("POST", "coffee/cupping", other, "{\"name\":\"Cup two\",\"aroma\":7,\"flavor\":7,\"total\":76}");

        AccountSteps.logIn(new AppDriver(), phone, "secret123", false);

        String me = CoffeeApplication.getINSTANCE().getCurrentUser().getUserId();
        assertEquals(3, count("SELECT * FROM bean WHERE beanUserId = ? AND mine = 1", me));
        assertEquals(1, count("SELECT * FROM bean WHERE beanId = ? AND beanName = ?", kenya, "Kenya AA"));
        assertEquals(2, count("SELECT * FROM curve_report WHERE reportUserId = ?", me));
        assertEquals(4, count("SELECT * FROM report_event WHERE reportEventUserId = ?", me));
        assertEquals(2, count("SELECT * FROM report_beans WHERE reportBeanUserId = ?", me));
        assertEquals(2, count("SELECT * FROM cupTest WHERE cupTestUserId = ?", me));
    }

    /**
     * Back on this phone after a session on another one: the local copy of the user is replaced by
     * what the server holds, including what the other phone added.
     */
    @Test
    public void comingBackFromAnotherPhoneReplacesTheLocalCopy() throws Exception {
        String phone = AccountSteps.newPhone();
        AppDriver.registerOnServer(phone, "secret123");
        AccountSteps.logIn(new AppDriver(), phone, "secret123", false);
        String me = CoffeeApplication.getINSTANCE().getCurrentUser().getUserId();
        new AppDriver().until("sample bean", 5000, () -> count("SELECT * FROM bean WHERE beanUserId = ?", me) == 1);

        String other = AccountSteps.loginFromOtherPhone(phone, "secret123");
        String kenya = addBean(other, "Kenya AA");
        call("DELETE", "coffee/bean?beanUid=" + Setting.getInstance().getDefaultBeanId(), other, null);

        AccountSteps.logIn(new AppDriver(), phone, "secret123", false);
        assertEquals(1, count("SELECT * FROM user WHERE userId = ?", me));
        assertEquals(1, count("SELECT * FROM bean WHERE beanUserId = ?", me));
        assertEquals(1, count("SELECT * FROM bean WHERE beanId = ? AND beanUserId = ?", kenya, me));
        assertEquals(BaseEventSEnum.values().length, count("SELECT * FROM event WHERE eventUserId = ?", me));
    }
}
