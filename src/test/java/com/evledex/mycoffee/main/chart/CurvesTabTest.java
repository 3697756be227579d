/*
 * Runs the curves tab end to end through the app and the server. ReportsOnServer sets up two
 * accounts. The user uploads two reports on different roasters, a second user uploads one, and the
 * user takes that one as a share. The app then logs in and syncs them. The test walks the three
 * radio filters, the search popup, and deleting a report through the confirm dialog, then checks
 * the local database and the server list.
 */
package com.evledex.mycoffee.main.chart;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.Data.local.CoffeeDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The curves tab: the user's reports synced from the server, the three tabs, search and delete. */
@RunWith(RobolectricTestRunner.class)
public class CurvesTabTest {
    private static final String PASSWORD = "pass1234";

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
    }

    @Test
    public void listsSwitchesSearchesAndDeletesReports() throws Exception {
        // A fresh phone number keeps this account apart from those of other tests on the same
        // server.
        String phone = ReportsOnServer.freshPhone();
        ReportsOnServer mine = ReportsOnServer.newUser(phone, PASSWORD);
        String bean = mine.addBean("Yirgacheffe", 1.0f);
        String morning = mine.uploadReport("Morning roast", "A1B2C3D4", bean);
        mine.uploadReport("Evening roast", "B5C6D7E8", bean);
        String other = ReportsOnServer.freshPhone();
        ReportsOnServer friend = ReportsOnServer.newUser(other, PASSWORD);
        String shared = friend.uploadReport("Friend's roast", "C0FFEE00", friend.addBean("Sidamo", 1.0f));
        // The user takes the second user's report, naming that user's phone as sharer, so it
        // appears on the shared tab after sync.
        mine.share(shared, other);

        AppDriver app = new AppDriver();
        // Logging in syncs the reports and beans from the server.
        app.startLoggedIn(phone, PASSWORD);
        ChartFragment tab = ReportsOnServer.openCurvesTab(app);
        View root = tab.getView();
        RecyclerView list = root.findViewById(R.id.chart_recycle_view);

        // "This roaster" is the first tab shown; no roaster is connected, so it lists nothing.
        assertTrue(((RadioButton) root.findViewById(R.id.radio_now)).isChecked());
        ReportsOnServer.layout(root);
        assertEquals(Collections.emptyList(), ReportsOnServer.names(list));

        AppDriver.tap(root.findViewById(R.id.radio_all));
        // The synced reports arrive asynchronously, so each poll lays the tab out to make the rows
        // exist as views.
        app.until("own reports listed", 5000, () -> {
            ReportsOnServer.layout(root);
            return ReportsOnServer.names(list).size() == 2;
        });
        // Only membership is checked, because the row order of the two reports is not asserted.
        assertTrue(ReportsOnServer.names(list).containsAll(Arrays.asList("Morning roast", "Evening roast")));

        AppDriver.tap(root.findViewById(R.id.radio_share));
        app.run(200);
        ReportsOnServer.layout(root);
        // The shared tab lists only the report taken from the other user.
        assertEquals(Collections.singletonList("Friend's roast"), ReportsOnServer.names(list));

        // The search popup narrows the reports by name.
        AppDriver.tap(root.findViewById(R.id.radio_all));
        app.run(200);
        // The second right icon of the tab's toolbar opens the search popup.
        AppDriver.tap(tab.reportsToolbar.getMyRightIcon2());
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View searchView = popup.getContentView();
        ((EditText) searchView.findViewById(R.id.et_search)).setText("Morn");
        app.run(200);
        RecyclerView results = searchView.findViewById(R.id.search_recycle_view);
        // The popup's content is laid out separately from the tab before its result rows are read.
        ReportsOnServer.layout(searchView);
        assertEquals(Collections.singletonList("Morning roast"), ReportsOnServer.names(results));
        // Cancel closes the popup so the next taps reach the tab again.
        AppDriver.tap(searchView.findViewById(R.id.search_cancel));
        app.run(200);

        // Delete "Morning roast" after confirming.
        ReportsOnServer.layout(root);
        // The row is found by name because the list order is not fixed.
        int row = ReportsOnServer.names(list).indexOf("Morning roast");
        AppDriver.tap(list.getChildAt(row).findViewById(R.id.report_item_delete));
        app.run(200);
        // The delete button opens a confirm dialog under the tag dialog; nothing is deleted until
        // confirm is tapped.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        AppDriver.tap(dialog.getView().findViewById(R.id.dialog_confirm));
        app.until("deleted from the list", 5000, () -> {
            ReportsOnServer.layout(root);
            return ReportsOnServer.names(list).equals(Collections.singletonList("Evening roast"));
        });
        // The deleted report is gone from the local database too, read through AppDriver.offMain.
        assertNull(AppDriver.offMain(() -> CoffeeDataBase.getINSTANCE(RuntimeEnvironment.getApplication()).CoffeeDao().getReportById(morning)));
        List<String> onServer = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject item : mine.reportList()) onServer.add(item.get("name").getAsString());
        // The server still lists two reports, Evening roast and Friend's roast, so the delete
        // reached the server as well.
        assertEquals(2, onServer.size());
        assertTrue(onServer.containsAll(Arrays.asList("Evening roast", "Friend's roast")));
    }
}
