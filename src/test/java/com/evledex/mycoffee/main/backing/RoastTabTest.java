/*
 * Robolectric tests that drive the roast tab through AppDriver while the app is connected to the
 * first roaster in AppDriver.roasters. Each test gets a fresh user from RoastingHelper.newUser and
 * connects with RoastingHelper.connect. It then takes the view of the BackingFragment and polls
 * with app.until until the screen reflects the change. Checks compare both the tab's text and the
 * Roaster object's own state. tearDown clears the roasting state that BakingDataRepository keeps
 * for the whole process.
 */
package com.evledex.mycoffee.main.backing;

import android.view.View;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.roaster.Roaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The roast tab with the stand-in roaster connected: live readings and the controls. */
@RunWith(RobolectricTestRunner.class)
public class RoastTabTest {

    /**
     * JUnit builds a new test instance for each test method, so every test drives its own app.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Besides closing the app, this clears the bean choice and the reference curve held by
        // BakingDataRepository, which would otherwise leak into the next test in the same process.
        RoastingHelper.close(app);
    }

    @Test
    public void showsTheRoastersLiveReadingsInTheUsersUnit() throws Exception {
        // Passing "℉" makes newUser PUT a server setting naming that unit, so the tab must
        // convert: 25 × 9 / 5 + 32 = 77.0.
        RoastingHelper.connect(app, RoastingHelper.newUser("℉"));
        View tab = RoastingHelper.backing(app).getView();
        // The pattern needs a leading non-zero digit and the unit, so a blank or zero placeholder
        // shown before the first reading does not end the wait.
        app.until("live temperatures", 10000, () -> AppDriver.text(tab, R.id.bake_temp_environ).matches("[1-9].*℉"));
        // the stand-in's room is at 25 ℃
        assertEquals("77.0℉", AppDriver.text(tab, R.id.bake_temp_environ));
        assertEquals("℉", AppDriver.text(tab, R.id.bake_bean_temp_unit));
        String ror = AppDriver.text(tab, R.id.bake_bean_ror);
        // One decimal, an optional minus for a falling rate, and the unit per minute.
        assertTrue(ror, ror.matches("-?\\d+\\.\\d℉/min"));
        // The expected label is chosen from the roaster's own power flag, so the check holds
        // whichever power state the reset left.
        String state = app.top().getString(AppDriver.roasters[0].isPowerOn() ? R.string.bake_power_on : R.string.bake_power_off);
        assertEquals(state, AppDriver.text(tab, R.id.device_state));
    }

    @Test
    public void powerHeatStirAndFanDriveTheRoaster() throws Exception {
        RoastingHelper.connect(app, RoastingHelper.newUser(null));
        Roaster roaster = AppDriver.roasters[0];
        View tab = RoastingHelper.backing(app).getView();
        String on = app.top().getString(R.string.bake_power_on);
        // Waits only until the state text leaves the "no connection" label, before any button is
        // tapped.
        app.until("the power state", 10000, () -> !AppDriver.text(tab, R.id.device_state)
                .equals(app.top().getString(R.string.bake_device_noConnect)));
        RoastingHelper.tap(app, tab.findViewById(R.id.bake_bt_power));
        // Toggling power goes through a confirmation dialog.
        RoastingHelper.confirm(app, true);
        app.until("power on", 5000, () -> on.equals(AppDriver.text(tab, R.id.device_state)));
        assertTrue(roaster.isPowerOn());
        double before = roaster.getBeanTemp();
        RoastingHelper.tap(app, tab.findViewById(R.id.bake_bt_fire));
        app.until("heat on", 5000, () -> AppDriver.text(tab, R.id.bake_tv_fire)
                .equals(app.top().getString(R.string.bake_fire_stop)));
        assertTrue(roaster.isHeatOn());
        // The beans must rise more than one degree above the reading taken before heat was
        // switched on.
        app.until("the beans warming", 8000, () -> roaster.getBeanTemp() > before + 1);

        RoastingHelper.tap(app, tab.findViewById(R.id.bake_bt_stir));
        String stop = app.top().getString(R.string.bake_cooling_stop);
        app.until("stir on", 5000, () -> stop.equals(AppDriver.text(tab, R.id.bake_tv_stir)));
        // With stir on the roaster reports cooling 2, and with the fan also on it reports 3. Both
        // buttons show the same stop label on their own text views.
        assertEquals(2, roaster.getCooling());
        RoastingHelper.tap(app, tab.findViewById(R.id.bake_bt_fun));
        app.until("fan on", 5000, () -> stop.equals(AppDriver.text(tab, R.id.bake_tv_colling)));
        assertEquals(3, roaster.getCooling());

        RoastingHelper.tap(app, tab.findViewById(R.id.bake_bt_fire));
        app.until("heat off", 5000, () -> !roaster.isHeatOn());
        // Heat is switched off before power, and the final check confirms that heat stays off once
        // power is off.
        RoastingHelper.tap(app, tab.findViewById(R.id.bake_bt_power));
        RoastingHelper.confirm(app, true);
        app.until("power off", 5000, () -> !roaster.isPowerOn());
        assertFalse(roaster.isHeatOn());
    }
}
