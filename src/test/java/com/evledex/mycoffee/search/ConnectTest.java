/*
 * Robolectric test that connects to a roaster from the device list, checks the data the main
 * screen reads from it, and disconnects again. DeviceJobs owns the app driver and is closed in
 * tearDown. SocketTcpService and BakingDataRepository are singletons that the app fills from the
 * roaster, and the test reads them directly alongside the views. The flow must run in order: list,
 * tap, main screen, a paced polling window, back to the list, then a long press and confirm.
 */
package com.evledex.mycoffee.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.main.MainActivity;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.search.newList.NewListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.roaster.Roaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Connecting to a roaster with a tap, the main screen's live temperatures, and the disconnect. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * Created inside the test, so tearDown closes it only when construction got that far.
     */
    private DeviceJobs jobs;

    @After
    public void tearDown() {
        if (jobs != null) jobs.close();
    }

    @Test
    public void aTapConnectsReadsTheRoasterAndPollsItsTemperaturesUntilALongPressDisconnects() throws Exception {
        jobs = new DeviceJobs("A1B2C3D4");
        Roaster roaster = AppDriver.roasters[0];
        NewListFragment list = jobs.openDeviceList();
        RecyclerView online = list.getView().findViewById(R.id.wifi_online_device_recycle_view);
        jobs.app.until("roaster online", 20000, () -> DeviceJobs.sns(online).contains("A1B2C3D4"));

        AppDriver.tap(DeviceJobs.row(online, "A1B2C3D4").findViewById(R.id.wifi_device_item));
        jobs.app.until("main screen", 10000, () -> jobs.app.top() instanceof MainActivity);
        assertTrue(SocketTcpService.getInstance().isConnect());
        // The state it read: the warning temperature and, on the roasting screen, its name and temperatures.
        jobs.app.until("warning temperature", 5000, () -> BakingDataRepository.getWarningTemp() > 0);
        // The roaster holds tenths, so 2205 tenths would be read as 220.5.
        assertEquals(roaster.getWarningTenths() / 10f, BakingDataRepository.getWarningTemp(), 0.01f);
        View main = jobs.app.top().findViewById(android.R.id.content);
        TextView title = main.findViewById(R.id.main_toolbar).findViewById(R.id.toolbar_title);
        assertEquals("roaster A1B2C3D4", title.getText().toString());
        TextView beanTemp = main.findViewById(R.id.bake_beanTemp);
        // Waits until the field holds only digits and dots; any placeholder text fails the pattern
        // until a real reading arrives.
        jobs.app.until("bean temperature", 5000, () -> beanTemp.getText().toString().matches("[0-9.]+"));
        assertEquals(roaster.getBeanTemp(), Float.parseFloat(beanTemp.getText().toString()), 1f);
        // One temperature read a second (the app's 3 s reply timeout kept at the wall clock's pace).
        int before = SocketTcpService.getInstance().getRevCount();
        // Runs at wall-clock pace, so the app's 3 s reply timeout is not skipped by an advanced
        // clock.
        jobs.runPaced(4000);
        int polled = SocketTcpService.getInstance().getRevCount() - before;
        // About one reply a second gives 4 in 4 s; the range 3 to 5 allows one poll more or less
        // at the window's edges.
        assertTrue("temperature replies in 4 s: " + polled, polled >= 3 && polled <= 5);

        // Back to the list: the roaster is in the header; a long press and a confirm disconnect it.
        AppDriver.tap(main.findViewById(R.id.main_toolbar).findViewById(R.id.toolbar_first_icon));
        jobs.app.until("device list", 10000, () -> jobs.app.topFragment() instanceof NewListFragment);
        View header = jobs.app.topFragment().getView().findViewById(R.id.wifi_device_item_parent_layout);
        // A visible header means the list shows the connected roaster there.
        jobs.app.until("header", 5000, () -> header.getVisibility() == View.VISIBLE);
        DeviceJobs.press(header);
        jobs.confirmDialog();
        // Both must hold: the socket is closed and the header is hidden again.
        jobs.app.until("disconnected", 5000, () -> !SocketTcpService.getInstance().isConnect()
                && header.getVisibility() == View.GONE);
        RecyclerView onlineAgain = jobs.app.topFragment().getView().findViewById(R.id.wifi_online_device_recycle_view);
        // Once disconnected, the roaster returns to the online list, which is re-read from the
        // current fragment.
        jobs.app.until("listed online again", 20000, () -> DeviceJobs.sns(onlineAgain).contains("A1B2C3D4"));
        assertFalse(SocketTcpService.getInstance().isConnect());
    }
}
