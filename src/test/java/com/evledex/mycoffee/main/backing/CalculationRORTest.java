package com.evledex.mycoffee.main.backing;

import com.evledex.mycoffee.search.Service.CalculationROR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rate of rise drawn under the bean curve: degrees per minute, smoothed over the user's sample count. */
@RunWith(RobolectricTestRunner.class)
public class CalculationRORTest {

    @Test
    public void steadyHeatingAndCoolingGiveTheirRatePerMinute() {
        CalculationROR ror = new CalculationROR(30);
        // one sample a second, rising 1 degree a second: 60 degrees a minute
        for (int t = 1; t <= 45; t++) {
            ror.calculateRor(100 + t, t);
        }
        // the last 30 rates are all 60, and so is their mean
        assertEquals(60f, ror.getCurrentRoR().getY(), 0.01f);
        assertEquals(45, ror.getBeanTempsRoR().size());
        // falling half a degree a second: -30 a minute once the heating samples have left the window
        for (int t = 46; t <= 90; t++) {
            ror.calculateRor(145 - (t - 45) * 0.5f, t);
        }
        float falling = ror.getCurrentRoR().getY();
        assertTrue(String.valueOf(falling), Math.abs(falling + 30) < 2);
    }

    @Test
    public void aNewRunStartsFromNothing() {
        CalculationROR ror = new CalculationROR(30);
        for (int t = 1; t <= 20; t++) {
            ror.calculateRor(100 + 2 * t, t);
        }
        assertTrue(ror.getCurrentRoR().getY() > 0);
        // the first sample of a roast (time below one second) forgets the old samples
        ror.calculateRor(50, 0.5f);
        assertEquals(0f, ror.getCurrentRoR().getY(), 0f);
        ror.calculateRor(51, 1.5f);
        ror.calculateRor(52, 2.5f);
        // two differences of 60 a minute and the first 0, halved while the window is short
        assertEquals(20f, ror.getCurrentRoR().getY(), 0.01f);
    }
}
