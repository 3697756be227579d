/*
 * Tests the main screen's bottom bar under Robolectric, after logging a registered phone straight
 * into MainActivity. The test checks the five tab labels against string resources in order, then
 * taps tabs in a fixed sequence and checks which page shows and which tab is selected. Tab index i
 * matches index i in the pages list. visiblePage finds the single shown root fragment and fails on
 * none or several; findText reads a tab's label from its first TextView.
 */
package com.evledex.mycoffee.main;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.BottomBarTab;
import com.evledex.mycoffee.main.backing.BackingFragment;
import com.evledex.mycoffee.main.bean.BeanFragment;
import com.evledex.mycoffee.main.chart.ChartFragment;
import com.evledex.mycoffee.main.cupTest.CupTestListFragment;
import com.evledex.mycoffee.main.setting.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the main screen's five tabs; a tap on one shows its page and hides the others. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
    }

    @Test
    public void eachTabShowsItsOwnPage() throws Exception {
        // A fixed phone number rather than a new one for each run.
        String phone = "13800004041";
        AppDriver.registerOnServer(phone, "abc12345");
        AppDriver app = new AppDriver();
        MainActivity main = (MainActivity) app.startLoggedIn(phone, "abc12345");
        // Gives the first page a second to attach before the bar is read.
        app.run(1000);
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        assertEquals(5, bar.getChildCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            titles.add(findText((ViewGroup) bar.getChildAt(i)));
        }
        assertEquals(Arrays.asList(main.getString(R.string.bake_title), main.getString(R.string.chart_list_toolbar_title),
                main.getString(R.string.beans_toolbar_title), main.getString(R.string.cup_test_toolbar_title),
                main.getString(R.string.table_my)), titles);

        // Same order as the bar's children, so pages.get(tab) is the page for that tab.
        List<Class<?>> pages = Arrays.asList(BackingFragment.class, ChartFragment.class, BeanFragment.class,
                CupTestListFragment.class, SettingFragment.class);
        // Before any tap, the roast page is the one shown.
        assertEquals(BackingFragment.class, visiblePage(main).getClass());
        // The sequence visits every tab and then returns to 0 and 2, checking that pages shown
        // earlier come back.
        for (int tab : new int[]{1, 2, 3, 4, 0, 2}) {
            bar.getChildAt(tab).performClick();
            app.run(800);
            Fragment page = visiblePage(main);
            assertEquals(pages.get(tab), page.getClass());
            assertNotNull(page.getView());
            for (int i = 0; i < 5; i++) {
                // Exactly the tapped tab is selected; for tab 2 that is false, false, true, false,
                // false.
                assertEquals(i == tab, bar.getChildAt(i).isSelected());
            }
        }
    }

    /** The one root page shown; fails when none or more than one is. */
    private static Fragment visiblePage(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Null entries are skipped; a page counts only if the fragment is visible and its view
            // is shown, which isShown checks up through its parents.
            if (f != null && f.isVisible() && f.getView() != null && f.getView().isShown()) {
                assertTrue("two pages shown: " + shown + ", " + f, shown == null);
                shown = f;
            }
        }
        assertNotNull(shown);
        return shown;
    }

    /**
     * Also fails if a child isn't a BottomBarTab; returns null when a tab has no TextView, which
     * then fails the label comparison.
     */
    private static String findText(ViewGroup tab) {
        assertTrue(tab instanceof BottomBarTab);
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof TextView) return ((TextView) tab.getChildAt(i)).getText().toString();
        }
        return null;
    }
}
