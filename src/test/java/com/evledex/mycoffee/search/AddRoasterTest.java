package com.evledex.mycoffee.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;
import com.evledex.mycoffee.search.add.ChooseTypeFragment;
import com.evledex.mycoffee.search.add.ConformWifiFragment;
import com.evledex.mycoffee.search.add.EspConnectFragment;
import com.evledex.mycoffee.search.newList.NewListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.roaster.Roaster;

import static org.junit.Assert.assertEquals;

/** Adding the roaster that waits for provisioning, by EspTouch and in AP mode. */
@RunWith(RobolectricTestRunner.class)
public class AddRoasterTest {
    /** The roaster that waits for provisioning (AppDriver.roasters[1]). */
    private static final String SN = "B5C6D7E8";
    private DeviceJobs jobs;

    @After
    public void tearDown() {
        if (jobs != null) jobs.close();
    }

    /** From the device list through the Wi-Fi and type pages to the connect page of the add flow. */
    private EspConnectFragment openAddFlow(DeviceJobs jobs, String password, int typeRow) {
        NewListFragment list = jobs.openDeviceList();
        AppDriver.tap(list.getView().findViewById(R.id.devices_toolbar).findViewById(R.id.toolbar_first_icon));
        jobs.app.until("Wi-Fi page", 5000, () -> jobs.app.topFragment() instanceof ConformWifiFragment);
        View wifi = jobs.app.topFragment().getView();
        assertEquals(AppDriver.SSID, ((EditText) wifi.findViewById(R.id.etSSID)).getText().toString());
        ((EditText) wifi.findViewById(R.id.wifi_et_Psw)).setText(password);
        AppDriver.tap(wifi.findViewById(R.id.wifi_bt_next));
        jobs.app.until("type page", 5000, () -> jobs.app.topFragment() instanceof ChooseTypeFragment);
        View types = jobs.app.topFragment().getView();
        RecyclerView typeList = types.findViewById(R.id.choose_type_recycleView);
        jobs.app.until("types listed", 5000, () -> typeList.getChildCount() > typeRow);
        AppDriver.tap(typeList.getChildAt(typeRow));
        AppDriver.tap(types.findViewById(R.id.choose_type_bt_next));
        jobs.app.until("connect page", 5000, () -> jobs.app.topFragment() instanceof EspConnectFragment);
        return (EspConnectFragment) jobs.app.topFragment();
    }

    /** Ticks "the roaster is ready" and presses connect, a moment apart as a user does. */
    private static void pressConnect(DeviceJobs jobs, View page) {
        jobs.app.run(300);
        AppDriver.tap(page.findViewById(R.id.rb_state_confirm));
        jobs.app.run(300);
        AppDriver.tap(page.findViewById(R.id.btn_esp_connect));
    }

    /** Back on the list, the new roaster is online under its type's name, and the server has it. */
    private static void assertListedAndRegistered(DeviceJobs jobs, CoffeeDeviceType type) throws Exception {
        jobs.untilPaced("device list", 30000, () -> jobs.app.topFragment() instanceof NewListFragment);
        RecyclerView online = jobs.app.topFragment().getView().findViewById(R.id.wifi_online_device_recycle_view);
        jobs.app.until("new roaster online", 30000, () -> DeviceJobs.sns(online).contains(SN));
        assertEquals(type.getDescription(jobs.app.top()), jobs.serverName(SN));
        assertEquals(type.getDescription(jobs.app.top()), DeviceJobs.rowName(online, SN));
    }

    @Test
    public void espTouchProvisionsTheRoasterAndTheAppRegistersAndListsIt() throws Exception {
        jobs = new DeviceJobs();
        Roaster roaster = AppDriver.roasters[1];
        roaster.resetNetwork();
        EspConnectFragment page = openAddFlow(jobs, "secret-1", 1);
        pressConnect(jobs, page.getView());
        jobs.app.until("roaster provisioned", 15000, () -> AppDriver.SSID.equals(roaster.getSsid()));
        assertEquals("secret-1", roaster.getPassword());
        assertListedAndRegistered(jobs, CoffeeDeviceType.values()[1]);
        assertEquals(1, jobs.serverRoasters().size());
    }

    @Test
    public void apModeSendsTheWifiToTheRoasterWhichReportsItsRouteAndTheAppListsIt() throws Exception {
        jobs = new DeviceJobs();
        Roaster roaster = AppDriver.roasters[1];
        roaster.resetNetwork();
        System.setProperty("mycoffee.ap.broadcast", "127.0.0.255");
        EspConnectFragment page = openAddFlow(jobs, "secret-2", 2);
        AppDriver.tap(page.getView().findViewById(R.id.esp_connect_toolbar).findViewById(R.id.toolbar_right_text));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tv_go_to_wifi_connect).getVisibility());
        // The user joins the roaster's own hotspot; the roaster on the router is out of its reach.
        Roaster onRouter = AppDriver.roasters[0];
        onRouter.stop();
        try {
            AppDriver.joinWifi("ESP-HB");
            pressConnect(jobs, page.getView());
            // The app gives up after 60 s on its clock; the roaster's route reaches the server in real time.
            jobs.untilPaced("roaster provisioned", 20000, () -> AppDriver.SSID.equals(roaster.getSsid()));
            assertEquals("secret-2", roaster.getPassword());
        } finally {
            // The hotspot is gone: the phone is back on its Wi-Fi, with the other roaster.
            AppDriver.joinWifi(AppDriver.SSID);
            onRouter.start();
            System.clearProperty("mycoffee.ap.broadcast");
        }
        assertListedAndRegistered(jobs, CoffeeDeviceType.values()[2]);
        assertEquals(1, jobs.serverRoasters().size());
    }
}
