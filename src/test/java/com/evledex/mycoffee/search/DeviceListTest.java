package com.evledex.mycoffee.search;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.search.newList.NewListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import standin.roaster.Roaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device list: the user's roasters from the server, online when found on the Wi-Fi; refresh, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /** A roaster of the user that is not switched on anywhere. */
    private static final String SWITCHED_OFF = "C0FFEE01";
    /** A roaster of the user that has never been on. */
    private static final String NEVER_ON = "C0FFEE03";
    private DeviceJobs jobs;

    @After
    public void tearDown() {
        if (jobs != null) jobs.close();
    }

    @Test
    public void theUsersRoastersAreOnlineWhenFoundAndAPullSearchesAgain() throws Exception {
        jobs = new DeviceJobs("A1B2C3D4", SWITCHED_OFF);
        // The user's second roaster was on this Wi-Fi (the server has its route) and is now switched off.
        Roaster second = new Roaster("127.0.0.4", SWITCHED_OFF, AppDriver.SSID);
        second.start();
        try {
            jobs.until("route of the second roaster", () -> jobs.serverRoute(SWITCHED_OFF) != null);
        } finally {
            second.stop();
        }
        NewListFragment list = jobs.openDeviceList();
        RecyclerView online = list.getView().findViewById(R.id.wifi_online_device_recycle_view);
        RecyclerView offline = list.getView().findViewById(R.id.wifi_offline_device_recycle_view);
        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.wifi_swipeRefresh);
        jobs.app.until("found", 20000, () -> !DeviceJobs.sns(online).isEmpty());
        jobs.app.run(2000);
        assertEquals(Collections.singletonList("A1B2C3D4"), DeviceJobs.sns(online));
        assertEquals(Collections.singletonList(SWITCHED_OFF), DeviceJobs.sns(offline));
        assertEquals("roaster A1B2C3D4", DeviceJobs.rowName(online, "A1B2C3D4"));
        // the offline row shows the adapter's grey, the online one white
        assertEquals(list.getResources().getColor(R.color.bt_end_color2), shownColor(DeviceJobs.row(offline, SWITCHED_OFF)));
        assertEquals(Color.WHITE, shownColor(DeviceJobs.row(online, "A1B2C3D4")));

        // A roaster added from another phone shows after a pull, offline; the found one is online again.
        jobs.addRoaster("C0FFEE02");
        // The pull: the layout shows its spinner and calls its listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        jobs.app.until("second search", 20000, () -> DeviceJobs.sns(offline).size() == 2
                && !DeviceJobs.sns(online).isEmpty());
        jobs.app.run(2000);
        assertEquals(Collections.singletonList("A1B2C3D4"), DeviceJobs.sns(online));
        assertTrue(DeviceJobs.sns(offline).containsAll(Arrays.asList(SWITCHED_OFF, "C0FFEE02")));
    }

    @Test
    public void aRenameAndADeleteReachTheServerAndTheList() throws Exception {
        jobs = new DeviceJobs(NEVER_ON, "A1B2C3D4");
        NewListFragment list = jobs.openDeviceList();
        RecyclerView online = list.getView().findViewById(R.id.wifi_online_device_recycle_view);
        RecyclerView offline = list.getView().findViewById(R.id.wifi_offline_device_recycle_view);
        jobs.app.until("found", 20000, () -> !DeviceJobs.sns(online).isEmpty());

        DeviceJobs.press(DeviceJobs.row(online, "A1B2C3D4").findViewById(R.id.wifi_device_item));
        jobs.app.until("name dialog", 5000, () -> jobs.dialog() != null);
        ((android.widget.EditText) jobs.dialog().getDialog().findViewById(R.id.et_change_name)).setText("Kitchen");
        AppDriver.tap(jobs.dialog().getDialog().findViewById(R.id.dialog_confirm));
        jobs.app.until("renamed", 5000, () -> jobs.dialog() == null);
        jobs.app.run(300);
        assertEquals("Kitchen", DeviceJobs.rowName(online, "A1B2C3D4"));
        assertEquals("Kitchen", jobs.serverName("A1B2C3D4"));

        AppDriver.tap(DeviceJobs.row(offline, NEVER_ON).findViewById(R.id.wifi_item_delete));
        jobs.confirmDialog();
        jobs.app.until("deleted", 5000, () -> DeviceJobs.sns(offline).isEmpty());
        assertEquals(null, jobs.serverName(NEVER_ON));
        assertEquals(1, jobs.serverRoasters().size());
    }

    /** The colour a row shows behind its name: the nearest background from the name up to the row. */
    private static int shownColor(View row) {
        for (View v = row.findViewById(R.id.wifi_device_item_name); ; v = (View) v.getParent()) {
            if (v.getBackground() instanceof ColorDrawable) return ((ColorDrawable) v.getBackground()).getColor();
            if (v == row) return Color.TRANSPARENT;
        }
    }
}
