/*
 * Robolectric tests of a roast in RoastingActivity, checked against the Roaster object, the app's
 * Room database and the server through ServerSteps. The first test drives the whole roast from the
 * app: it sets a warning, heats until the warning fires, cools with the fan and starts the roast.
 * It then marks the events and fire/wind, ends the roast and fills in the report page, then reuses
 * the saved report as the next roast's reference curve. The second test starts and stops the roast
 * on the roaster itself and declines the report. It expects nothing left locally or on the server,
 * while the bean stock still drops. The private helpers open the left (controls) or right (events)
 * pop-up before tapping, because RoastingHelper.find only sees views that are shown.
 */
package com.evledex.mycoffee.main.backing;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.ServerSteps;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.MyTemperature;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.TempJson;
import com.evledex.mycoffee.main.MainActivity;
import com.evledex.mycoffee.main.backing.report.ReportActivity;
import com.evledex.mycoffee.main.bean.ChooseBeans.ChooseBeanActivity;
import com.evledex.mycoffee.main.backing.rosting.RoastingActivity;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.utils.WarningActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.roaster.Roaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A roast in RoastingActivity against the stand-in roaster, ended with a saved or a discarded report. */
@RunWith(RobolectricTestRunner.class)
public class RoastingTest {
    /**
     * A new instance per test method, so each test has its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Clears the bean choice and the reference curve that BakingDataRepository holds across
        // tests.
        RoastingHelper.close(app);
    }

    @Test
    public void aRoastFromTheAppWithItsEventsIsSaved() throws Exception {
        // A null unit skips the settings PUT, so the user keeps the server's default settings.
        RoastingHelper.connect(app, RoastingHelper.newUser(null));
        Roaster roaster = AppDriver.roasters[0];
        View tab = RoastingHelper.backing(app).getView();
        app.until("live temperatures", 10000, () -> AppDriver.text(tab, R.id.bake_temp_environ).matches("[1-9].*"));
        // a warning a few degrees above the drum: the warm-up crosses it
        int warning = (int) Math.ceil(roaster.getBeanTemp()) + 6;
        // setWarning walks the settings screens and waits until the roaster holds celsius × 10
        // tenths. For example, a bean reading of 24.3 gives ceil 25 + 6 = 31, written as 310,
        // below the "drum warm" goal of 24.3 + 10 = 34.3.
        RoastingHelper.setWarning(app, warning);
        RoastingHelper.tap(app, tab.findViewById(R.id.bake_to_roasting_page));
        app.until("the roast screen", 5000, () -> app.top() instanceof RoastingActivity);
        // The first roast screen is kept so that, at the end, a second RoastingActivity can be
        // told apart from it.
        Activity roast = app.top();
        LineChart chart = roast.findViewById(R.id.lineChart);

        // heat the drum, then cool it with the fan: the roast starts while the beans' temperature falls
        press(roast, R.id.roasting_left_pop_bt, R.id.roasting_power_bt);
        RoastingHelper.confirm(app, true);
        // The fire button must also be enabled, because heat cannot be pressed before the power
        // state reaches the pop-up.
        app.until("power on", 5000, () -> roaster.isPowerOn() && control(R.id.roasting_fire_bt).isEnabled());
        double cold = roaster.getBeanTemp();
        press(roast, R.id.roasting_left_pop_bt, R.id.roasting_fire_bt);
        app.until("heat on", 5000, roaster::isHeatOn);
        app.until("the drum warm", 20000, () -> roaster.getBeanTemp() > cold + 10);
        // Exactly one WarningActivity must have been started; the report checks later require that
        // it was never opened again.
        app.until("the warning", 5000, () -> app.count(WarningActivity.class) == 1);
        app.until("the warning closed by itself", 10000, () -> app.top() == roast);
        press(roast, R.id.roasting_left_pop_bt, R.id.roasting_fire_bt);
        String heatOn = roast.getString(R.string.bake_fire_stop);
        // The heat state text is compared against the "stop" label, so any other text means heat
        // is off.
        app.until("heat off", 5000, () -> !heatOn.equals(text(R.id.roasting_heatStateText)));
        press(roast, R.id.roasting_left_pop_bt, R.id.roasting_fun_bt);
        String running = roast.getString(R.string.bake_cooling_stop);
        app.until("fan on", 5000, () -> running.equals(text(R.id.roasting_funStateText)));
        // With the fan alone and no heat, the roaster reports cooling 1.
        assertTrue(!roaster.isHeatOn() && roaster.getCooling() == 1);
        // A one-element array lets the lambda keep the peak across polls. For example, after a
        // peak of 40.2 the wait ends at 39.6, which is below 39.7.
        double[] top = {0};
        app.until("the beans cooling", 20000, () -> {
            top[0] = Math.max(top[0], roaster.getBeanTemp());
            return roaster.getBeanTemp() < top[0] - 0.5;
        });
        // the roast (its default kilo) takes most of the sample beans' 1.2 kg in stock
        String sample = Setting.getInstance().getDefaultBeanId();
        float stock = 1.2f;
        // Room refuses queries on the main thread, so db runs this elsewhere; the returned bean is
        // not used.
        RoastingHelper.db(dao -> {
            BeanInfo bean = dao.getBeanById(sample);
            bean.setStock(stock);
            dao.updateBeanInfo(bean);
            return bean;
        });
        press(roast, R.id.roasting_right_pop_bt, R.id.roasting_bt_start);
        // The roaster's timer state confirms that the start reached the device, not just the
        // screen.
        app.until("the roaster's timer running", 5000, () -> roaster.getTimerState() == Roaster.TIMER_RUNNING);
        int before = beans(chart).getValues().size();
        app.run(2500);
        // The chart gains a sample about once per second, so 2.5 s of run time must add at least
        // two.
        assertTrue("the chart grows every second", beans(chart).getValues().size() >= before + 2);
        // the legend: each value's square has the colour of its line
        int[] leds = {R.id.roasting_bean_temp_led, R.id.roasting_in_wind_led, R.id.roasting_out_wind_led,
                R.id.roasting_environ_temp_led, R.id.roasting_ror_led};
        // Relies on datasets 0 to 4 being in the same order as the legend views: bean, inlet,
        // outlet, environment and rate of rise.
        for (int i = 0; i < leds.length; i++) {
            assertEquals(chart.getLineData().getDataSets().get(i).getColor(),
                    ((ColorDrawable) roast.findViewById(leds[i]).getBackground()).getColor());
        }
        // Waits for the cooling to show as a negative rate of rise before heat is switched back
        // on.
        app.until("a falling rate of rise", 10000, () -> BakingDataRepository.getInstance().getCurrentRoR().getY() < 0);
        press(roast, R.id.roasting_left_pop_bt, R.id.roasting_fun_bt);
        app.until("fan off", 5000, () -> !running.equals(text(R.id.roasting_funStateText)));
        press(roast, R.id.roasting_left_pop_bt, R.id.roasting_fire_bt);
        app.until("heat on", 5000, () -> heatOn.equals(text(R.id.roasting_heatStateText)));
        // Fan off and heat on gives cooling 0 on the roaster.
        assertTrue(roaster.isHeatOn() && roaster.getCooling() == 0);
        String turning = roast.getString(R.string.roasting_event_back_temp);
        // The app tags the turning point on the bean line by itself, once the temperature turns
        // back up; no button is pressed for it.
        app.until("the turning point", 30000, () -> tagged(chart, turning));

        mark(roast, R.id.roasting_bt_dry);
        // a declined event keeps its button for the real one
        press(roast, R.id.roasting_right_pop_bt, R.id.roasting_bt_first_boom);
        // Declining the first-crack dialog must leave its button usable, which the next mark
        // relies on.
        RoastingHelper.confirm(app, false);
        mark(roast, R.id.roasting_bt_first_boom);
        mark(roast, R.id.roasting_bt_first_end_boom);
        mark(roast, R.id.roasting_bt_second_boom);
        mark(roast, R.id.roasting_bt_second_end_boom);
        // x is minutes: the sample that carries the last event's mark stands at its second / 60
        String lastEvent = roast.getString(R.string.roasting_event_second_boom_end);
        // The loop keeps the last entry tagged with the final event's label.
        Entry marked = null;
        for (Entry e : beans(chart).getValues()) {
            if (e.isShowTag() && lastEvent.equals(e.getTag())) marked = e;
        }
        boolean atItsMinute = false;
        for (MyTemperature t : new ArrayList<>(BakingDataRepository.getInstance().getTempList())) {
            // Times in the repository are seconds and x is minutes. For example, 150 s maps to
            // 2.5, matched within 1e-5.
            atItsMinute |= Math.abs(t.getTime() / 60f - marked.getX()) < 1e-5f;
        }
        assertTrue(marked.getX() + " min", atItsMinute);
        // fire and wind: drag both bars, close the dialog, confirm the event
        press(roast, R.id.roasting_right_pop_bt, R.id.roasting_bt_wind_fire);
        // The dialog lives in its own window, which is why find searches every window root instead
        // of the activity.
        app.until("the fire and wind dialog", 5000, () -> RoastingHelper.find(R.id.fire_seekBar) != null);
        RoastingHelper.drag(app, RoastingHelper.find(R.id.fire_seekBar), 0.8f);
        RoastingHelper.drag(app, RoastingHelper.find(R.id.wind_seekBar), 0.3f);
        String fire = ((TextView) RoastingHelper.find(R.id.dialog_fire_power)).getText().toString();
        String wind = ((TextView) RoastingHelper.find(R.id.dialog_wind_power)).getText().toString();
        // The bars are dragged to 0.8 and 0.3 of their width, so the fire reading must exceed the
        // wind reading; both texts are kept for the event check.
        assertTrue(fire + " " + wind, Float.parseFloat(fire) > Float.parseFloat(wind));
        ((android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) roast)
                .getSupportFragmentManager().findFragmentByTag("seek_bar_dialog")).getDialog().cancel();
        // Cancelling the seek-bar dialog leads to a confirmation, which is accepted to record the
        // event.
        RoastingHelper.confirm(app, true);
        // Every event of the roast carries the same report id, so the first one is enough.
        String reportId = BakingDataRepository.getInstance().getReportAndEvents().get(0).getReportId();

        press(roast, R.id.roasting_right_pop_bt, R.id.roasting_bt_bake_end);
        app.until("the roaster's timer stopped", 5000, () -> roaster.getTimerState() == Roaster.TIMER_STOPPED);
        // The roaster's timer is already stopped before the save/discard dialog is confirmed.
        RoastingHelper.confirm(app, true);
        // Waits until the report screen's bean list holds exactly one row, the beans the roast
        // used.
        app.until("the report's settings", 10000, () -> app.top() instanceof ReportActivity
                && RoastingHelper.find(R.id.report_bean_recycle_view) != null
                && ((RecyclerView) RoastingHelper.find(R.id.report_bean_recycle_view)).getChildCount() == 1);

        // the settings page: name, Agtron colour, the beans used and the roasted weight
        Activity report = app.top();
        ((TextView) report.findViewById(R.id.report_et_name)).setText("Yirgacheffe light");
        // Dragging to 0.55 of the bar is expected to store a lightness between 40 and 70.
        RoastingHelper.drag(app, report.findViewById(R.id.agtron_seekBar), 0.55f);
        RecyclerView beansUsed = report.findViewById(R.id.report_bean_recycle_view);
        ((TextView) beansUsed.getChildAt(0).findViewById(R.id.report_baked_bean_weight)).setText("0.5");
        ((TextView) report.findViewById(R.id.report_baked_bean_weight)).setText("0.42");
        // No beans were chosen, so the report is linked to the default sample bean.
        String beanId = RoastingHelper.db(dao -> dao.getBeansByReportId(reportId, userId()).get(0).getBeanId());
        assertEquals(sample, beanId);
        RoastingHelper.tap(app, report.findViewById(R.id.toolbar_right_text));
        // Saving finishes the report activity; all later database reads depend on that.
        app.until("the report saved", 10000, report::isFinishing);

        CurveReport saved = RoastingHelper.db(dao -> dao.getReportById(reportId));
        assertEquals("Yirgacheffe light", saved.getReportName());
        assertEquals(0.42f, saved.getBakedBeanWeight(), 0.001f);
        int light = saved.getBakeLight();
        assertTrue(String.valueOf(light), light > 40 && light < 70);
        // The parsed curve's bean temperature count is reused at the end to check the reference
        // line.
        TempJson curve = new com.google.gson.Gson().fromJson(saved.getCurveValue(), TempJson.class);
        assertTrue(curve != null && saved.getCurveValue().length() > 20);
        List<ReportAndEvent> events = RoastingHelper.db(dao -> dao.getEventsByReportId(reportId, userId()));
        Set<String> kinds = new HashSet<>();
        String windFire = null;
        for (ReportAndEvent e : events) {
            kinds.add(e.getEventId());
            if (e.getEventId().equals(BaseEventSEnum.WIND_FIRE_POWER.getUuid())) {
                windFire = e.getEventContent();
            }
        }
        // The number of distinct event ids must equal the number of BaseEventSEnum values, so
        // every kind was recorded, the automatic turning point included.
        assertEquals(BaseEventSEnum.values().length, kinds.size());
        // The stored content joins the dialog's two texts with the "fire:" and "wind:" prefixes
        // and no separator.
        assertEquals("fire:" + fire + "wind:" + wind, windFire);
        assertEquals("the warning opens once", 1, app.count(WarningActivity.class));
        // the beans' stock: the half kilo kept on the settings page is gone from it
        assertEquals(stock - 0.5f, RoastingHelper.db(dao -> dao.getBeanById(beanId).getStock()), 0.001f);

        // Reads the server's copy of the report by its id.
        JsonObject onServer = ServerSteps.call("GET", "coffee/roastCurve/allReport?curveUid=" + reportId + "&num=0",
                Setting.getInstance().getToken(), null).getAsJsonObject();
        JsonObject page = onServer.getAsJsonObject("roastReportPageOne");
        assertEquals("Yirgacheffe light", page.get("name").getAsString());
        assertEquals(light, page.get("light").getAsInt());
        assertEquals(0.42f, page.get("cooked").getAsFloat(), 0.001f);
        assertEquals(0.5f, page.getAsJsonArray("beans").get(0).getAsJsonObject().get("used").getAsFloat(), 0.001f);
        // The server holds as many events as the local database.
        assertEquals(events.size(), onServer.getAsJsonArray("eventList").size());
        assertTrue(onServer.getAsJsonObject("curveData").getAsJsonArray("bean").size() > 5);

        // the saved roast as the reference curve of the next one
        app.until("the main screen", 5000, () -> app.top() instanceof MainActivity);
        // The add-beans button opens ChooseBeanActivity, where a reference curve can be picked.
        RoastingHelper.tap(app, tab.findViewById(R.id.bake_add_beans));
        app.until("the choosing screen", 5000, () -> app.top() instanceof ChooseBeanActivity);
        Activity choose = app.top();
        RoastingHelper.tap(app, choose.findViewById(R.id.switch1));
        RoastingHelper.tap(app, choose.findViewById(R.id.curve_choose));
        // The list can first show its empty view, so the wait needs a real report row.
        app.until("the saved curves", 5000, () -> RoastingHelper.find(R.id.chart_recycle_view) != null
                && ((RecyclerView) RoastingHelper.find(R.id.chart_recycle_view)).getChildCount() > 0
                && ((RecyclerView) RoastingHelper.find(R.id.chart_recycle_view)).getChildAt(0)
                .findViewById(R.id.report_item_item) != null); // not the empty view
        // A fresh user has saved only this one report, so the first row is it.
        RoastingHelper.tap(app, ((RecyclerView) RoastingHelper.find(R.id.chart_recycle_view)).getChildAt(0)
                .findViewById(R.id.report_item_item));
        app.until("the reference chosen", 5000, () -> "Yirgacheffe light".equals(
                ((TextView) choose.findViewById(R.id.tv_curve_choose)).getText().toString()));
        RoastingHelper.tap(app, choose.findViewById(R.id.toolbar_right_text));
        app.until("the choice saved", 5000, choose::isFinishing);
        RoastingHelper.tap(app, tab.findViewById(R.id.bake_to_roasting_page));
        // The new screen must be a different RoastingActivity from the first roast.
        app.until("the roast screen again", 5000, () -> app.top() instanceof RoastingActivity && app.top() != roast);
        LineChart next = app.top().findViewById(R.id.lineChart);
        // Dataset 5 draws the reference curve, with one point per saved bean temperature.
        app.until("the reference curve drawn", 5000, () -> next.getLineData() != null
                && next.getLineData().getDataSets().get(5).getValues().size() == curve.getBeanTemp().length);
    }

    @Test
    public void aRoastStartedAndStoppedOnTheRoasterIsDiscarded() throws Exception {
        RoastingHelper.connect(app, RoastingHelper.newUser(null));
        Roaster roaster = AppDriver.roasters[0];
        View tab = RoastingHelper.backing(app).getView();
        app.until("live temperatures", 10000, () -> AppDriver.text(tab, R.id.bake_temp_environ).matches("[1-9].*"));
        RoastingHelper.tap(app, tab.findViewById(R.id.bake_to_roasting_page));
        app.until("the roast screen", 5000, () -> app.top() instanceof RoastingActivity);
        Activity roast = app.top();
        LineChart chart = roast.findViewById(R.id.lineChart);

        String sample = Setting.getInstance().getDefaultBeanId();
        // The stock is read before the roast, to compare it once the report is discarded.
        float stock = RoastingHelper.db(dao -> dao.getBeanById(sample).getStock());
        // The start comes from the roaster itself, so the app must notice it and open a report
        // without a tap.
        roaster.pressStart();
        // A non-empty event list means a report id exists to check later.
        app.until("the roast started", 10000, () -> BakingDataRepository.getInstance().getBackingFlag()
                && !BakingDataRepository.getInstance().getReportAndEvents().isEmpty());
        String reportId = BakingDataRepository.getInstance().getReportAndEvents().get(0).getReportId();
        app.run(3000);
        assertTrue(beans(chart).getValues().size() >= 2);
        roaster.pressStop();
        // Declining the dialog after the roaster's stop discards the report.
        RoastingHelper.confirm(app, false);
        // One second lets the discard reach the database and the server before the checks.
        app.run(1000);
        CurveReport left = RoastingHelper.db(dao -> dao.getReportById(reportId));
        assertEquals(null, left);
        // ServerSteps.call is expected to throw IllegalStateException for a missing report; a
        // normal return fails the test.
        try {
            ServerSteps.call("GET", "coffee/roastCurve/allReport?curveUid=" + reportId + "&num=0",
                    Setting.getInstance().getToken(), null);
            throw new AssertionError("the discarded report is still on the server");
        } catch (IllegalStateException expected) {
            // gone
        }
        // Discarding leaves the user on the roast screen, with no report page.
        assertEquals(roast, app.top());
        // no beans chosen: the roast took its default kilo of the sample beans, report or not
        assertEquals(stock - 1f, RoastingHelper.db(dao -> dao.getBeanById(sample).getStock()), 0.001f);
    }

    /**
     * The DAO's report queries are filtered by this user id.
     */
    private static String userId() {
        return CoffeeApplication.getINSTANCE().getCurrentUser().getUserId();
    }

    /** Taps an event button of the right pop and confirms the event. */
    private void mark(Activity roast, int button) {
        press(roast, R.id.roasting_right_pop_bt, button);
        RoastingHelper.confirm(app, true);
        // A short run lets the event reach the chart and repository before the next pop-up is
        // opened.
        app.run(300);
    }

    /** Opens the pop-up that holds the button (the left one the controls, the right one the events), then taps it. */
    private void press(Activity roast, int popButton, int button) {
        // The pop-up is only opened when the button is not already shown, so an open pop-up is
        // reused.
        if (RoastingHelper.find(button) == null) {
            RoastingHelper.tap(app, roast.findViewById(popButton));
        }
        // A disabled button fails here with a message, instead of a click that does nothing.
        assertTrue("a button that can be tapped", RoastingHelper.find(button).isEnabled());
        RoastingHelper.tap(app, RoastingHelper.find(button));
    }

    /** A view of the controls' pop-up, opened if need be. */
    private View control(int id) {
        View v = RoastingHelper.find(id);
        if (v == null) {
            // Only the left pop-up is opened here, so this serves the control buttons and their
            // state texts.
            RoastingHelper.tap(app, app.top().findViewById(R.id.roasting_left_pop_bt));
            v = RoastingHelper.find(id);
        }
        return v;
    }

    private String text(int id) {
        return ((TextView) control(id)).getText().toString();
    }

    /**
     * Dataset 0 is the beans' temperature line, which carries the event tags.
     */
    private static ILineDataSet beans(LineChart chart) {
        return chart.getLineData().getDataSets().get(0);
    }

    /**
     * True once any entry on the bean line shows the given tag.
     */
    private static boolean tagged(LineChart chart, String tag) {
        for (Entry e : beans(chart).getValues()) {
            if (e.isShowTag() && tag.equals(e.getTag())) {
                return true;
            }
        }
        return false;
    }
}
