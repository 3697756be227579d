package com.evledex.mycoffee.main.cupTest;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterBaseReportInfoBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterReportEventsBody;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.ServerSteps;
import com.evledex.mycoffee.Data.local.CoffeeDao;
import com.evledex.mycoffee.Data.local.CoffeeDataBase;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.common.pojo.TempJson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Cup-test jobs' helper: an account on the stand-in server whose data was made "on another phone"
 * (uploaded over the server's HTTP API in the bodies the app sends), so that the app's own login
 * brings it in; and a look at what the server keeps.
 */
final class CupTestsHelper {
    private final String userId;
    private final String token;

    /** Registers the account and logs in over HTTP from another phone (the app's login then syncs). */
    static CupTestsHelper otherPhone(String phone, String password) throws Exception {
        AppDriver.registerOnServer(phone, password);
        JsonObject user = ServerSteps.login(phone, password, "other-phone-" + phone);
        return new CupTestsHelper(user.get("userId").getAsString(), user.get("token").getAsString());
    }

    private CupTestsHelper(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /** A bean and a roast report with it, uploaded as the roasting screen uploads them; returns the curveUid. */
    String uploadReport(String reportName) throws Exception {
        JsonObject bean = new JsonObject();
        bean.addProperty("name", "耶加雪菲");
        bean.addProperty("stock", 1000f);
        String beanUid = api("POST", "coffee/bean", bean.toString()).getAsJsonObject().get("beanUid").getAsString();

        RegisterBaseReportInfoBody base = new RegisterBaseReportInfoBody();
        base.mac = "A1B2C3D4";
        base.reportName = reportName;
        base.roasterName = "MyCoffee";
        base.light = 60;
        base.rawBean = 0.2f;
        base.cooked = 0.17f;
        base.beans.add(new RegisterBaseReportInfoBody.BeanItem(beanUid, 0.2f));
        float[] bean4 = {25f, 120f, 180f, 205f};
        TempJson temps = new TempJson(bean4, new float[]{30f, 90f, 150f, 190f}, new float[]{200f, 220f, 230f, 235f},
                new float[]{25f, 25f, 26f, 26f}, new float[]{0f, 1f, 2f, 3f});
        RegisterReportEventsBody events = new RegisterReportEventsBody();
        events.events.add(new RegisterReportEventsBody.EventsItem(0, 0, "", 25f));
        return ServerSteps.uploadReport(token, base, temps, events);
    }

    /** A cup test uploaded as the cup-test page uploads it (its JSON without id, user and time); returns its cupUid. */
    String uploadCupTest(String name, float each, float defectEach) throws Exception {
        JsonObject cup = new JsonObject();
        cup.addProperty("name", name);
        cup.addProperty("roastDegree", 55);
        for (String s : new String[]{"aroma", "flavor", "aftertaste", "acidity", "taste", "sweetness", "balance", "overall"}) {
            cup.addProperty(s, each);
        }
        for (String s : new String[]{"undevelopment", "overdevelopment", "baked", "scorched", "tipped", "faced"}) {
            cup.addProperty(s, defectEach);
        }
        float score = each * 10;
        cup.addProperty("score", score);
        cup.addProperty("defects", defectEach * 3);
        cup.addProperty("total", score - defectEach * 3);
        return api("POST", "coffee/cupping", cup.toString()).getAsJsonObject().get("cupUid").getAsString();
    }

    /** The cup tests the server keeps for this account: [{cupUid,creatTime,name,total}]. */
    JsonArray serverCupTests() throws Exception {
        return api("GET", "coffee/cupping/list", null).getAsJsonArray();
    }

    /** One cup test as the server keeps it. */
    JsonObject serverCupTest(String cupUid) throws Exception {
        return api("GET", "coffee/cupping?cupUid=" + cupUid, null).getAsJsonObject();
    }

    String userId() {
        return userId;
    }

    private JsonElement api(String method, String path, String json) throws Exception {
        return ServerSteps.call(method, path, token, json);
    }

    /** Opens the cup-test tab of the main screen as the user would (the fourth tab of the bottom bar). */
    static CupTestListFragment openCupTab(AppDriver app) {
        Activity main = app.top();
        android.view.ViewGroup bar = main.findViewById(R.id.bottomBar);
        bar.getChildAt(3).performClick();
        app.run(300);
        return AppDriver.visible((FragmentActivity) main, CupTestListFragment.class);
    }

    /** The cup tests in the phone's database (Room, read off the main thread as the app reads it). */
    static List<CupTest> dbCupTests(String userId) throws Exception {
        CoffeeDao dao = CoffeeDataBase.getINSTANCE(RuntimeEnvironment.getApplication()).CoffeeDao();
        return AppDriver.offMain(() -> dao.getCupTests(userId));
    }

    /** The rows a recycler view shows now (its laid-out children). */
    static int rows(RecyclerView list) {
        AppDriver.layout(list.getRootView());
        return list.getChildCount();
    }
}
