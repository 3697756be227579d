/*
 * Checks ChartPresenter on its own, with Screen as a fake view that records what the presenter
 * calls. The first test saves four reports to the local store and loads them by user id. It then
 * asks for each tab filter and reads the sorted names the presenter passes back. The second test
 * feeds malformed share codes and checks the calls made before any server request.
 */
package com.evledex.mycoffee.main.chart;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.common.pojo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules under the curves tab: the tab filters and the parse of a scanned share code. */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    /** What the curves tab is told, in order. */
    static class Screen implements ChartContract.View {
        /**
         * Records each callback in order, so a test can assert the exact sequence.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set only by the latest onShowReportLoad; the names are sorted so assertions do not
         * depend on the order the presenter gives.
         */
        List<String> shown;

        @Override
        public void loadOriginReports() {
            calls.add("loaded");
        }

        @Override
        public void showNoReport() {
            calls.add("none");
        }

        @Override
        public void onShowReportLoad(List<CurveReport> reportList) {
            shown = new ArrayList<>();
            for (CurveReport r : reportList) shown.add(r.getReportName());
            Collections.sort(shown);
        }

        @Override
        public void loadingShared(boolean isLoading) {
            calls.add("loading " + isLoading);
        }

        @Override
        public void onGetSharedFinish(boolean isSuccess, String msg) {
            calls.add("shared " + isSuccess + " " + msg);
        }

        @Override
        public void onDeleteFinish(boolean isSuccess) {
            calls.add("deleted " + isSuccess);
        }

        @Override
        public void setPresenter(ChartContract.Presenter presenter) {
        }
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
    }

    @After
    public void tearDown() {
        // Clears the connected roaster set by the first test, so later tests start with none.
        Setting.getInstance().setCurrentConnectDevice(null);
    }

    private static CurveReport report(String id, String name, String user, String sn, String sharedName) {
        // The fixed time and the caller-given fields make the reports differ only where a filter
        // looks.
        CurveReport r = new CurveReport(id, name, "2026-01-01 10:00:00", user, sn);
        r.setSharedName(sharedName);
        return r;
    }

    @Test
    public void tabsShowOwnReportsThisRoastersOwnReportsAndSharedOnes() throws Exception {
        BeanDataManger data = DataGetter.provideBeanDataManger(RuntimeEnvironment.getApplication());
        // A user id built from the clock keeps reports saved by earlier runs out of this user's
        // result.
        String user = "u" + System.nanoTime();
        data.saveUserInfo(new User(user, "phone", "me"));
        // A one-slot array lets the save callback record a value from inside the lambda.
        String[] done = {null};
        for (CurveReport r : Arrays.asList(
                report(user + "1", "own here", user, "A1B2C3D4", null),
                report(user + "2", "own elsewhere", user, "B5C6D7E8", null),
                report(user + "3", "shared from here", user, "A1B2C3D4", "13900000000"),
                report(user + "4", "own, no roaster", user, null, null))) {
            data.saveBakeReportToDb(r, () -> done[0] = r.getReportName());
        }
        AppDriver app = new AppDriver();
        // Saving is asynchronous, so the test waits for the callback of the last report before
        // loading.
        app.until("saved", 5000, () -> "own, no roaster".equals(done[0]));
        Screen screen = new Screen();
        ChartPresenter presenter = new ChartPresenter(screen, data);
        presenter.getReportByUserId(user);
        // getReportByUserId loads asynchronously and reports back through loadOriginReports.
        app.until("loaded", 5000, () -> screen.calls.contains("loaded"));

        // The all tab lists the user's reports that have no shared name. That is three of the
        // four, with or without a roaster serial.
        presenter.getShowReport(ChartFragment.sRadioAll);
        assertEquals(Arrays.asList("own elsewhere", "own here", "own, no roaster"), screen.shown);
        presenter.getShowReport(ChartFragment.sRadioShare);
        assertEquals(Collections.singletonList("shared from here"), screen.shown);
        // This roaster: nothing while none is connected, then the own reports made on it.
        presenter.getShowReport(ChartFragment.sRadioCurrent);
        assertEquals(Collections.emptyList(), screen.shown);
        // The connected device carries serial A1B2C3D4. Two reports have that serial, but only the
        // own one is listed here; the shared one stays on its own tab.
        Setting.getInstance().setCurrentConnectDevice(new Device("127.0.0.2", "A1B2C3D4", 0, 8080));
        presenter.getShowReport(ChartFragment.sRadioCurrent);
        assertEquals(Collections.singletonList("own here"), screen.shown);
    }

    @Test
    public void aShareCodeIsNameColonReportIdOrItFailsBeforeAnyRequest() {
        // No colon, an empty id, three parts and two empty parts all fail. A null data manager is
        // enough because the parse fails first. Each code still turns loading on then off and
        // reports failure with error msg.
        for (String code : new String[]{"13900000000:", "13900000000", "a:b:c", ":"}) {
            Screen screen = new Screen();
            new ChartPresenter(screen, null).querySharedReport(code);
            assertEquals(code, Arrays.asList("loading true", "loading false", "shared false error msg"), screen.calls);
        }
    }
}
