package com.evledex.mycoffee.main.backing.report;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.ServerSteps;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.main.ChartPreviewActivity;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.chart.ChartFragment;
import com.evledex.mycoffee.main.chart.ReportsOnServer;
import com.evledex.mycoffee.search.Service.CalculationROR;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A report opened from the curves tab: chart, beans, events, temperature table, and its settings. */
@RunWith(RobolectricTestRunner.class)
public class ReportPageTest {
    /**
     * The same password registers the user on the server and logs the app in.
     */
    private static final String PASSWORD = "pass1234";

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
    }

    /** Logs in (the app syncs the report from the server) and opens it from the curves tab. */
    static ReportFragment openReport(AppDriver app, String phone, String name) {
        app.startLoggedIn(phone, PASSWORD);
        ChartFragment tab = ReportsOnServer.openCurvesTab(app);
        View root = tab.getView();
        AppDriver.tap(root.findViewById(R.id.radio_all));
        RecyclerView list = root.findViewById(R.id.chart_recycle_view);
        // The list fills in from the server after login, so the test lays it out and polls until
        // the name appears. Tapping it at once could miss the row.
        app.until("report listed", 5000, () -> { ReportsOnServer.layout(list); return ReportsOnServer.names(list).contains(name); });
        // The name's index in names(list) is taken as the child index, which assumes both follow
        // the same order.
        AppDriver.tap(list.getChildAt(ReportsOnServer.names(list).indexOf(name)).findViewById(R.id.report_item_item));
        app.until("report page", 5000, () -> app.top() instanceof ReportActivity && app.topFragment() instanceof ReportFragment);
        ReportFragment page = (ReportFragment) app.topFragment();
        // The report is ready only when the chart has line data and all three events (start, first
        // crack, stop) have rows. The test assertions read both.
        app.until("report shown", 5000, () -> {
            LineChart chart = page.getView().findViewById(R.id.report_chart);
            RecyclerView events = page.getView().findViewById(R.id.report_events_recycle_view);
            return chart.getLineData() != null && ReportsOnServer.rows(events).size() == 3;
        });
        return page;
    }

    @Test
    public void showsTheReportAndSavesItsSettings() throws Exception {
        String phone = ReportsOnServer.freshPhone();
        ReportsOnServer mine = ReportsOnServer.newUser(phone, PASSWORD);
        // The returned id is matched later against each server report's curveUid to find this
        // report after the rename.
        String report = mine.uploadReport("Morning roast", "A1B2C3D4", mine.addBean("Yirgacheffe", 1.0f));
        // weights in grams
        String token = ServerSteps.token(phone, PASSWORD);
        // The whole setting object is read, only weightUnit is changed, and the whole object is
        // PUT back, so every other setting keeps its server value.
        JsonObject setting = ServerSteps.call("GET", "coffee/setting", token, null).getAsJsonObject();
        setting.addProperty("weightUnit", "g");
        ServerSteps.call("PUT", "coffee/setting", token, setting.toString());

        AppDriver app = new AppDriver();
        ReportFragment page = openReport(app, phone, "Morning roast");
        View root = page.getView();

        // The curve chart: bean, inlet, outlet, environment and RoR, one point a sample.
        LineChart chart = root.findViewById(R.id.report_chart);
        assertEquals(5, chart.getLineData().getDataSets().size());
        assertEquals(ReportsOnServer.SAMPLES, ((com.github.mikephil.charting.data.LineDataSet) chart.getLineData().getDataSets().get(0)).getValues().size());
        // The beans: the bean used and its weights (0.2 kg raw, 0.17 kg roasted, 15% lost).
        assertEquals("Yirgacheffe", AppDriver.text(root, R.id.report_beans_top_beans_name));
        // (0.2 − 0.17) / 0.2 = 0.15, shown with one decimal as "15.0%".
        assertEquals("15.0%", AppDriver.text(root, R.id.report_beans_top_out_water_rate));
        RecyclerView beans = root.findViewById(R.id.report_beans_recycle_view);
        assertEquals("Yirgacheffe", AppDriver.text(ReportsOnServer.rows(beans).get(0), R.id.report_beans_item_name));
        // The events: start, first crack at 120 s, stop at 180 s; development 60 s of 180 s.
        assertEquals("03:00", AppDriver.text(root, R.id.report_report_form_bake_time));
        assertEquals("01:00", AppDriver.text(root, R.id.report_report_form_dev_time));
        // 60 / 180 = 0.333…, shown as "33.3%".
        assertEquals("33.3%", AppDriver.text(root, R.id.report_report_form_dev_rate));
        // The temperature table: a row every 30 samples, each with the RoR at its own time.
        RecyclerView temps = root.findViewById(R.id.report_bottom_temps_recycle);
        List<View> rows = ReportsOnServer.rows(temps);
        // Seven rows cover samples 0, 30, … 180. Row 0 is not checked in the loop below.
        assertEquals(7, rows.size());
        // The expected RoR is rebuilt from the same bean-temperature formula and the app's own RoR
        // count setting, so the check holds whatever that count is.
        CalculationROR ror = new CalculationROR(Setting.getInstance().getTempRORCount());
        // Sample i has bean temperature 100 + 2.5·i − 0.01·i² at time index i. For example, i = 30
        // gives 100 + 75 − 9 = 166.
        for (int i = 0; i < ReportsOnServer.SAMPLES; i++) ror.calculateRor(100 + 2.5f * i - 0.01f * i * i, i);
        List<Entry> rorValues = ror.getBeanTempsRoR();
        // One decimal place, so 166 is expected as "166.0".
        DecimalFormat df = new DecimalFormat("0.0");
        for (int row = 1; row < rows.size(); row++) {
            // 0.01·900·row² is 0.01·(30·row)², the same formula taken at sample 30·row. Row 6
            // gives 100 + 450 − 324 = 226.0.
            assertEquals(df.format(100 + 2.5f * 30 * row - 0.01f * 900 * row * row), AppDriver.text(rows.get(row), R.id.report_temps_bean));
            // Index 30·row picks the RoR entry for that row's sample, which relies on one RoR
            // entry per sample fed above.
            assertEquals(df.format(rorValues.get(30 * row).getY()), AppDriver.text(rows.get(row), R.id.report_ror));
        }

        // Settings from the toolbar: a new name, saved, shows on the report and on the server.
        AppDriver.tap(((SimpleToolbar) root.findViewById(R.id.report_toolbar)).getMyRightIcon1());
        app.until("settings page", 5000, () -> app.topFragment() instanceof ReportSettingFragment);
        Fragment settings = app.topFragment();
        EditText name = settings.getView().findViewById(R.id.report_et_name);
        // Waiting until the field shows the stored name means the page has loaded the report
        // before the test types the new name.
        app.until("settings filled", 5000, () -> "Morning roast".equals(name.getText().toString()));
        name.setText("Light morning roast");
        // The settings page is laid out so its bean list has rows that can be read.
        ReportsOnServer.layout(settings.getView());
        // more of the bean than there is: the row is cut to the bean's 1 kg of stock and this report's 200 g
        app.until("the bean's stock", 5000, () -> !((ReportSettingFragment) settings).beanInfoes.isEmpty()
                && ((ReportSettingFragment) settings).beanInfoes.get(0) != null);
        EditText used = ReportsOnServer.rows(settings.getView().findViewById(R.id.report_bean_recycle_view)).get(0)
                .findViewById(R.id.report_baked_bean_weight);
        // 5000 is far above the 1 kg of stock plus the 200 g this report already used.
        used.setText("5000");
        AppDriver.tap(((SimpleToolbar) settings.getView().findViewById(R.id.main_toolbar)).getMyRightText());
        app.until("back on the report", 5000, () -> app.topFragment() == page);
        app.until("new title", 5000, () -> "Light morning roast".equals(AppDriver.text(root, R.id.toolbar_title)));
        String onServer = null;
        // onServer stays null if no server report has this id, so the assertion below then fails.
        for (JsonObject item : mine.reportList()) {
            if (item.get("curveUid").getAsString().equals(report)) onServer = item.get("name").getAsString();
        }
        assertEquals("Light morning roast", onServer);
        // With weightUnit set to "g", the cap shows as 1000 + 200 = 1200 grams, written "1200.0".
        assertEquals("1200.0", used.getText().toString());
        JsonObject pageOne = ServerSteps.call("GET", "coffee/roastCurve/allReport?curveUid=" + report + "&num=0", token, null)
                .getAsJsonObject().getAsJsonObject("roastReportPageOne");
        // The server keeps the same amount in kilograms, 1200 g = 1.2.
        assertEquals(1.2f, pageOne.getAsJsonArray("beans").get(0).getAsJsonObject().get("used").getAsFloat(), 0.001f);
    }

    @Test
    public void previewShowsTheCurvesWithTheirEventsInLandscape() throws Exception {
        String phone = ReportsOnServer.freshPhone();
        ReportsOnServer mine = ReportsOnServer.newUser(phone, PASSWORD);
        mine.uploadReport("Morning roast", "A1B2C3D4", mine.addBean("Yirgacheffe", 1.0f));

        AppDriver app = new AppDriver();
        ReportFragment page = openReport(app, phone, "Morning roast");
        AppDriver.tap(page.getView().findViewById(R.id.report_curve_find_more_layout));
        app.until("preview", 5000, () -> app.top() instanceof ChartPreviewActivity);
        Activity preview = app.top();
        // The system turns it to landscape as its manifest entry asks.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                preview.getPackageManager().getActivityInfo(preview.getComponentName(), 0).screenOrientation);
        LineChart chart = preview.findViewById(R.id.lineChart);
        // The preview fills in after it starts, so the test waits for the development time. Once
        // it shows, the other texts are read directly.
        app.until("development time", 5000, () -> "01:00".equals(AppDriver.text(preview.getWindow().getDecorView(), R.id.roasting_develop_time)));
        assertEquals("33.3%", AppDriver.text(preview.getWindow().getDecorView(), R.id.roasting_develop_rate));
        assertEquals("03:00", AppDriver.text(preview.getWindow().getDecorView(), R.id.roasting_time));
        // Five curves; the bean curve carries a mark for each event.
        List<ILineDataSet> sets = chart.getLineData().getDataSets();
        assertEquals(5, sets.size());
        List<String> marks = new ArrayList<>();
        // Only entries with isShowTag set are collected, in curve order, so the list must hold
        // exactly the three events in time order.
        for (Entry e : ((LineDataSet) sets.get(0)).getValues()) {
            if (e.isShowTag()) marks.add(e.getTag());
        }
        assertEquals(Arrays.asList(BaseEventSEnum.START_BACKING.getDescription(), BaseEventSEnum.FIRST_BOOM_START.getDescription(),
                BaseEventSEnum.STOP_BACKING.getDescription()), marks);
        // x is minutes: the sample of the first crack's second stands at its minute with its mark, on a 10 min axis
        Entry crack = ((LineDataSet) sets.get(0)).getValues().get(ReportsOnServer.FIRST_CRACK);
        // There is one entry per sample, so index FIRST_CRACK is that second. Its x is the second
        // divided by 60, for example 120 s gives 2.0 min.
        assertEquals(ReportsOnServer.FIRST_CRACK / 60f, crack.getX(), 1e-4f);
        assertEquals(BaseEventSEnum.FIRST_BOOM_START.getDescription(), crack.getTag());
        assertEquals(10f, chart.getXAxis().maxOr(0), 0f);
    }
}
