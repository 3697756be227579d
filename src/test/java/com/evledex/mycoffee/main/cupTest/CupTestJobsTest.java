/*
 * Drives the cup-test tab of the running app under Robolectric, one user job per test. Each test
 * first creates a fresh account through CupTestsHelper and uploads data over the server's HTTP
 * API, so the app's own login sync brings that data in. The test then taps through the list, the
 * add, show and edit screens, or delete, using AppDriver. Results are checked in three places: the
 * views, the phone's Room database and the server's copy. Asynchronous results are awaited with
 * app.until on a condition, not with a fixed pause.
 */
package com.evledex.mycoffee.main.cupTest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.main.chart.ChartFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cup-test jobs from the app's start, logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CupTestJobsTest {
    /**
     * Shared by every account the tests register; the accounts differ by phone number, so one
     * password is enough.
     */
    private static final String PASSWORD = "abc12345";

    /**
     * Runs before each test, so every test begins with the servers up and the phone prepared
     * before any account is registered.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
    }

    /**
     * Builds an 11-digit number: "139" plus the current microseconds modulo 10^8, zero-padded to 8
     * digits. For example, microseconds ending in ...67890123 give "13967890123", and a remainder
     * of 42 gives "13900000042". This lets each test register an account not used before.
     */
    private static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /**
     * Keeps the adapter's order, so comparing the result with a list checks the sort order as well
     * as the contents.
     */
    private static List<String> names(List<CupTest> tests) {
        List<String> names = new ArrayList<>();
        for (CupTest t : tests) names.add(t.getCupTestName());
        return names;
    }

    /**
     * Three cup tests seeded from the other phone must show as three rows, switch to name order
     * with an index bar, and narrow to one match in the search popup.
     */
    @Test
    public void theListShowsTheCupTestsByNameWithIndexAndNarrowsBySearch() throws Exception {
        String phone = newPhone();
        CupTestsHelper other = CupTestsHelper.otherPhone(phone, PASSWORD);
        other.uploadCupTest("Yirgacheffe", 8f, 0f);
        other.uploadCupTest("巴拿马", 7.5f, 1f);
        other.uploadCupTest("Kenya AA", 7f, 0f);
        AppDriver app = new AppDriver();
        app.startLoggedIn(phone, PASSWORD);

        CupTestListFragment list = CupTestsHelper.openCupTab(app);
        View root = list.getView();
        RecyclerView rv = root.findViewById(R.id.cup_test_list_recycle);
        BaseQuickAdapter<CupTest, ?> adapter = (BaseQuickAdapter<CupTest, ?>) rv.getAdapter();
        // The list fills only after the login sync and an asynchronous load, so the test waits on
        // the adapter's data before counting rows.
        app.until("three cup tests listed", 5000, () -> adapter.getData().size() == 3);
        // rows forces a layout first; without it the recycler view would have no child views to
        // count.
        assertEquals(3, CupTestsHelper.rows(rv));

        // The name button switches the list to name order. The assertions below show that this
        // reveals the index bar, adds exactly one item decoration and reorders the data so the
        // Chinese name comes first.
        root.findViewById(R.id.cup_top_name_bt).performClick();
        app.run(300);
        assertEquals(View.VISIBLE, root.findViewById(R.id.cup_test_indexBar).getVisibility());
        assertEquals(1, rv.getItemDecorationCount());
        assertEquals(java.util.Arrays.asList("巴拿马", "Kenya AA", "Yirgacheffe"), names(adapter.getData()));
        // The adapter data is already reordered, but the row views are rebound only after a
        // layout, so child 0 is read after this call.
        AppDriver.layout(root);
        TextView firstName = rv.getChildAt(0).findViewById(R.id.cup_test_item_name);
        assertEquals("巴拿马", firstName.getText().toString());

        // The second right icon opens the search popup. Robolectric's shadow application hands
        // back the latest popup, so no reference from the fragment is needed.
        list.cupTestToolbar.getMyRightIcon2().performClick();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        EditText search = pop.getContentView().findViewById(R.id.et_search);
        // Only the text is set and no button is tapped, so the results list is expected to update
        // as the text changes. "ken" matches "Kenya AA" regardless of case.
        search.setText("ken");
        RecyclerView results = pop.getContentView().findViewById(R.id.search_recycle_view);
        assertEquals(java.util.Arrays.asList("Kenya AA"), names(((BaseQuickAdapter<CupTest, ?>) results.getAdapter()).getData()));
    }

    /**
     * Rebuilds the value a slider row shows from its whole part and its tenths, which sit in
     * separate text views. For example, "7" and "2" become 7.2f.
     */
    private static float shown(View row) {
        return Float.parseFloat(((TextView) row.findViewById(R.id.ct_item_et_num1)).getText() + "."
                + ((TextView) row.findViewById(R.id.ct_item_et_num2)).getText());
    }

    /**
     * A new cup test first picks a roast report, then takes a name, a roast degree, one score and
     * one defect. The saved result is checked locally and on the server against the total computed
     * from the slider values.
     */
    @Test
    public void addACupTestWithScoresDefectsAndALinkedReport() throws Exception {
        String phone = newPhone();
        CupTestsHelper other = CupTestsHelper.otherPhone(phone, PASSWORD);
        // The report's bean name is fixed inside uploadReport; the second page is later expected
        // to show that same name.
        String reportId = other.uploadReport("周一烘焙");
        AppDriver app = new AppDriver();
        app.startLoggedIn(phone, PASSWORD);
        CupTestListFragment list = CupTestsHelper.openCupTab(app);
        // The first right icon of the list's toolbar opens a new CupTestActivity with no cup test
        // id.
        list.cupTestToolbar.getMyRightIcon1().performClick();
        app.until("cup test screen", 5000, () -> app.top() instanceof CupTestActivity);
        CupTestActivity screen = (CupTestActivity) app.top();

        // A new cup test opens the curves list to pick its report at once.
        app.until("report chooser", 5000, () -> app.topFragment() instanceof ChartFragment);
        View chooser = app.topFragment().getView();
        // No roaster is connected, so the user's reports are under "all".
        ((RadioButton) chooser.findViewById(R.id.radio_all)).performClick();
        RecyclerView reports = chooser.findViewById(R.id.chart_recycle_view);
        BaseQuickAdapter<?, ?> reportAdapter = (BaseQuickAdapter<?, ?>) reports.getAdapter();
        // Both conditions are needed: the adapter must hold the synced report, and the row must be
        // laid out so child 0 exists to be clicked.
        app.until("synced report listed", 5000, () -> reportAdapter.getData().size() == 1 && CupTestsHelper.rows(reports) == 1);
        // Choosing a report closes the chooser and returns to the pager, whose second page then
        // shows the report.
        reports.getChildAt(0).findViewById(R.id.report_item_item).performClick();
        app.until("back on the cup test", 5000, () -> app.topFragment() instanceof ViewPagerFragment);
        ViewPagerFragment pager = (ViewPagerFragment) app.topFragment();
        View second = pager.secondFragment.getView();
        app.until("report on the second page", 5000,
                () -> second.findViewById(R.id.cup_test_report_layout).getVisibility() == View.VISIBLE);
        TextView beans = second.findViewById(R.id.report_beans_top_beans_name);
        app.until("the report's beans", 5000, () -> "耶加雪菲".contentEquals(beans.getText()));

        View first = pager.firstFragment.getView();
        // Laying out the root gives the seek bars real sizes; AppDriver.slide positions along the
        // bar, so it needs a measured width.
        AppDriver.layout(first.getRootView());
        ((EditText) first.findViewById(R.id.et_cup_test_name)).setText("新杯测");
        // The roast-degree slider is set to half. The only check on it is that the saved
        // roastDegree is above zero.
        AppDriver.slide(first.findViewById(R.id.agtron_seekBar), 0.5f);
        RecyclerView scores = first.findViewById(R.id.cup_test_up_recycle);
        RecyclerView defects = first.findViewById(R.id.cup_test_down_recycle);
        // The row counts match the eight score fields and the six defect fields that
        // CupTestsHelper uploads.
        assertEquals(8, CupTestsHelper.rows(scores));
        assertEquals(6, CupTestsHelper.rows(defects));
        // The slider-to-value mapping isn't fixed here, so only loose lower bounds are asserted.
        // The values read back from the rows feed the expected total.
        AppDriver.slide(scores.getChildAt(0).findViewById(R.id.cup_test_item_seekBar), 0.9f);
        AppDriver.slide(defects.getChildAt(0).findViewById(R.id.cup_test_item_seekBar), 0.3f);
        float aroma = shown(scores.getChildAt(0));
        float undeveloped = shown(defects.getChildAt(0));
        assertTrue(aroma > 7 && undeveloped > 1);

        // The right text of the pager's toolbar saves the cup test; the activity finishing is the
        // sign that the save ended.
        pager.getmToolbar().getMyRightText().performClick();
        app.until("saved and closed", 10000, () -> screen.isFinishing() || screen.isDestroyed());

        // The seven untouched scores stay at 5 and are weighted as in clcTotal: 5/2 + 5 + 5·2·3 +
        // 5 + 5 = 47.5. The untouched defects add nothing. For example, aroma 9 and undeveloped 3
        // give 4.5 + 47.5 − 1.5 = 50.5.
        float total = aroma / 2 + 47.5f - undeveloped / 2;
        // Room is queried by the user id the server returned at login, which is the same account
        // the app logged in with.
        List<CupTest> db = CupTestsHelper.dbCupTests(other.userId());
        assertEquals(1, db.size());
        CupTest saved = db.get(0);
        assertEquals("新杯测", saved.getCupTestName());
        assertEquals(reportId, saved.getCurveUid());
        assertEquals(aroma, saved.getAroma(), 0.001f);
        assertEquals(total, saved.getTotal(), 0.001f);
        assertTrue(saved.getRoastDegree() > 0);
        // The saved cupTestId is the server's cupUid, so the server copy can be fetched with it
        // directly.
        JsonObject onServer = other.serverCupTest(saved.getCupTestId());
        assertEquals("新杯测", onServer.get("name").getAsString());
        assertEquals(reportId, onServer.get("curveUid").getAsString());
        assertEquals(total, onServer.get("total").getAsFloat(), 0.001f);
        // The list fragment that opened the screen must show the new cup test once it is back.
        RecyclerView rv = list.getView().findViewById(R.id.cup_test_list_recycle);
        app.until("listed", 5000, () -> rv.getAdapter().getItemCount() == 1);
    }

    /**
     * Reads the circle view's mScore field by reflection. The callers compare it with exact float
     * equality where the value is whole.
     */
    private static float circle(View page, int id) {
        return ReflectionHelpers.getField(page.findViewById(id), "mScore");
    }

    /**
     * The seeded cup test has every score at 7 and every defect at 1. This matches clcTotal's
     * weighting: 3.5 + 3.5 + 7 + 14·3 + 7 + 7 = 70 for the scores, 6 / 2 = 3 for the defects, so
     * the total is 67.
     */
    @Test
    public void viewACupTestThenEditAScoreAndSave() throws Exception {
        String phone = newPhone();
        CupTestsHelper other = CupTestsHelper.otherPhone(phone, PASSWORD);
        String cupUid = other.uploadCupTest("Kenya AA", 7f, 1f);
        AppDriver app = new AppDriver();
        app.startLoggedIn(phone, PASSWORD);
        CupTestListFragment list = CupTestsHelper.openCupTab(app);
        RecyclerView rv = list.getView().findViewById(R.id.cup_test_list_recycle);
        // The wait uses the adapter's data, because the rows are laid out only by the rows call on
        // the next line.
        app.until("listed", 5000, () -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1);
        CupTestsHelper.rows(rv);
        rv.getChildAt(0).findViewById(R.id.cup_test_item).performClick();

        app.until("cup test shown", 5000, () -> app.top() instanceof CupTestActivity);
        CupTestActivity shown = (CupTestActivity) app.top();
        app.until("pages", 5000, () -> app.topFragment() instanceof ViewPagerFragment);
        ViewPagerFragment viewPager = (ViewPagerFragment) app.topFragment();
        View viewPage = viewPager.firstFragment.getView();
        app.until("total in its circle", 5000, () -> circle(viewPage, R.id.final_circle) == 67f);
        assertEquals(70f, circle(viewPage, R.id.scoreCircle), 0.001f);
        assertEquals(3f, circle(viewPage, R.id.defect_circle), 0.001f);
        // In show mode the name entry is hidden; only edit and add modes show it.
        assertEquals(View.GONE, viewPage.findViewById(R.id.et_name_layout).getVisibility());

        // In show mode the same toolbar text opens editing as a second CupTestActivity. That is
        // why the wait below requires a top activity other than shown.
        viewPager.getmToolbar().getMyRightText().performClick();
        app.until("edit screen", 5000, () -> app.top() instanceof CupTestActivity && app.top() != shown);
        CupTestActivity editing = (CupTestActivity) app.top();
        app.until("edit pages", 5000, () -> app.topFragment() instanceof ViewPagerFragment);
        ViewPagerFragment editPager = (ViewPagerFragment) app.topFragment();
        View editPage = editPager.firstFragment.getView();
        EditText name = editPage.findViewById(R.id.et_cup_test_name);
        // The edit screen loads the cup test asynchronously; the name matching the seeded one
        // shows the load has finished.
        app.until("loaded for editing", 5000, () -> "Kenya AA".contentEquals(name.getText()));
        RecyclerView scores = editPage.findViewById(R.id.cup_test_up_recycle);
        AppDriver.layout(editPage.getRootView());
        assertEquals(7f, shown(scores.getChildAt(0)), 0.001f);
        AppDriver.slide(scores.getChildAt(0).findViewById(R.id.cup_test_item_seekBar), 0.95f);
        float aroma = shown(scores.getChildAt(0));
        assertTrue(aroma > 8);
        // Lets 1.1 s of scheduled work run before saving.
        app.run(1100);
        editPager.getmToolbar().getMyRightText().performClick();
        app.until("saved and closed", 10000, () -> editing.isFinishing() || editing.isDestroyed());

        // Only aroma changed, and aroma counts half in the total. For example, aroma 9 gives 67 +
        // (9 − 7) / 2 = 68.
        float total = 67f + (aroma - 7f) / 2;
        CupTest saved = CupTestsHelper.dbCupTests(other.userId()).get(0);
        assertEquals(aroma, saved.getAroma(), 0.001f);
        assertEquals(total, saved.getTotal(), 0.001f);
        JsonObject onServer = other.serverCupTest(cupUid);
        assertEquals(aroma, onServer.get("aroma").getAsFloat(), 0.001f);
        assertEquals(total, onServer.get("total").getAsFloat(), 0.001f);
        // The show screen still under the edit screen must reload and show the new total in its
        // circle.
        app.until("the shown cup test reloads", 5000, () -> circle(viewPage, R.id.final_circle) == total);
    }

    /**
     * Deleting the only cup test must clear it from the adapter, the server and Room, and leave
     * the list's empty view.
     */
    @Test
    public void deleteACupTestLeavesTheEmptyView() throws Exception {
        String phone = newPhone();
        CupTestsHelper other = CupTestsHelper.otherPhone(phone, PASSWORD);
        other.uploadCupTest("Kenya AA", 7f, 0f);
        AppDriver app = new AppDriver();
        app.startLoggedIn(phone, PASSWORD);
        CupTestListFragment list = CupTestsHelper.openCupTab(app);
        RecyclerView rv = list.getView().findViewById(R.id.cup_test_list_recycle);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        app.until("listed", 5000, () -> adapter.getData().size() == 1);
        // Called only for its layout, so that child 0 exists to take the delete tap.
        CupTestsHelper.rows(rv);
        rv.getChildAt(0).findViewById(R.id.cup_test_item_delete).performClick();

        app.until("deleted", 5000, () -> adapter.getData().isEmpty());
        AppDriver.layout(list.getView());
        // With no data, child 0 of the recycler view is the adapter's empty view, which holds the
        // tip text.
        TextView tip = rv.getChildAt(0).findViewById(R.id.tv_no_view_tips);
        assertEquals(list.getString(R.string.cup_test_list_empty), tip.getText().toString());
        assertEquals(0, other.serverCupTests().size());
        assertTrue(CupTestsHelper.dbCupTests(other.userId()).isEmpty());
    }
}
