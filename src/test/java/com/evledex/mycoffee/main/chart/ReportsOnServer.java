package com.evledex.mycoffee.main.chart;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterBaseReportInfoBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterReportEventsBody;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.ServerSteps;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.TempJson;
import com.evledex.mycoffee.common.view.BottomBar;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The curve tests' helper: another phone of the same user (or another user) puts beans and roast
 * reports on the stand-in server through its HTTP API, with the app's own request bodies, as the
 * app uploads them after a roast; and reads what the curves tab lists.
 */
public class ReportsOnServer {
    /** Samples in an uploaded curve (one a second); events at these seconds. */
    public static final int SAMPLES = 200;
    public static final int FIRST_CRACK = 120;
    public static final int STOP = 180;

    private final String token;

    private ReportsOnServer(String token) {
        this.token = token;
    }

    /** Registers the user and logs in on "another phone", so the app's own login later syncs. */
    public static ReportsOnServer newUser(String phone, String password) throws Exception {
        AppDriver.registerOnServer(phone, password);
        return login(phone, password);
    }

    public static ReportsOnServer login(String phone, String password) throws Exception {
        return new ReportsOnServer(ServerSteps.login(phone, password, "another-phone").get("token").getAsString());
    }

    public String addBean(String name, float stock) throws Exception {
        BeanInfo bean = new BeanInfo(name, "x");
        bean.setStock(stock);
        bean.setCountry("Kenya");
        return ServerSteps.call("POST", "coffee/bean", token, new Gson().toJson(bean)).getAsJsonObject().get("beanUid").getAsString();
    }

    /**
     * A roast of SAMPLES seconds, its base info (bean used 0.2 kg, 0.17 kg roasted), curve and
     * events (start 0 s, first crack FIRST_CRACK s, stop STOP s), as RoastingControl uploads them.
     */
    public String uploadReport(String name, String sn, String beanUid) throws Exception {
        RegisterBaseReportInfoBody base = new RegisterBaseReportInfoBody();
        base.mac = sn;
        base.reportName = name;
        base.roasterName = "Roaster " + sn;
        base.light = 60;
        base.rawBean = 0.2f;
        base.cooked = 0.17f;
        base.beans.add(new RegisterBaseReportInfoBody.BeanItem(beanUid, 0.2f));
        float[] bean = new float[SAMPLES], out = new float[SAMPLES], in = new float[SAMPLES], env = new float[SAMPLES], time = new float[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            // A rise that slows down: the rate of rise changes from sample to sample.
            bean[i] = 100 + 2.5f * i - 0.01f * i * i;
            out[i] = 150 + i;
            in[i] = 200 + i;
            env[i] = 25;
            time[i] = i;
        }
        RegisterReportEventsBody events = new RegisterReportEventsBody();
        events.events.add(new RegisterReportEventsBody.EventsItem(BaseEventSEnum.START_BACKING.ordinal(), 0, "", bean[0]));
        events.events.add(new RegisterReportEventsBody.EventsItem(BaseEventSEnum.FIRST_BOOM_START.ordinal(), FIRST_CRACK, "", bean[FIRST_CRACK]));
        events.events.add(new RegisterReportEventsBody.EventsItem(BaseEventSEnum.STOP_BACKING.ordinal(), STOP, "", bean[STOP]));
        return ServerSteps.uploadReport(token, base, new TempJson(bean, out, in, env, time), events);
    }

    /** Takes another user's report as the app does after scanning its code (userName:curveUid). */
    public void share(String curveUid, String sharerName) throws Exception {
        ServerSteps.call("POST", "coffee/roastCurve/share?curveUid=" + curveUid + "&sharerName=" + sharerName, token, null);
    }

    /** The report list the server keeps for this user: [{curveUid,name,createTime,sn,sharedName}]. */
    public List<JsonObject> reportList() throws Exception {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ServerSteps.call("GET", "coffee/roastCurve/list", token, null).getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The report names a list shows, in row order. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.chart_item_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    public static String freshPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** The curves tab's fragment, after a click on its tab in the main screen's bottom bar. */
    public static ChartFragment openCurvesTab(AppDriver app) {
        Activity main = app.top();
        BottomBar bar = main.findViewById(R.id.bottomBar);
        AppDriver.tap(bar.getChildAt(1));
        app.run(300);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChartFragment) return (ChartFragment) f;
        }
        throw new AssertionError("no curves tab");
    }

    /** The rows of a list, laid out as the screen would show them. */
    public static List<View> rows(RecyclerView list) {
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Lays out a list so its rows exist as views, as the screen would. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }
}
