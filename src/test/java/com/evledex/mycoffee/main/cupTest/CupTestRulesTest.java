/*
 * Plain JUnit checks, with no Android runner, of the rules the cup-test screens use:
 * CupTest.clcTotal's weighting and floor, CupTestSeekBarItem's clamping and tenths,
 * CupTestSearch's matching, and ViewPagerFragment.findType's choice of mode.
 */
package com.evledex.mycoffee.main.cupTest;

import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.main.cupTest.FirstPage.CupTestSeekBarItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the cup-test jobs rest on: the total from scores and defects, the slider's value, the search, the mode. */
public class CupTestRulesTest {

    private static CupTest cup(String name) {
        CupTest t = new CupTest();
        t.setCupTestName(name);
        return t;
    }

    @Test
    public void theTotalWeighsEachScoreAndTakesOffHalfTheDefects() {
        CupTest t = cup("a");
        t.setAroma(8);
        t.setFlavor(6);
        t.setAfterTaste(7);
        t.setAcidity(9);
        t.setTaste(5);
        t.setSweetness(4);
        t.setBalance(3);
        t.setOverall(2);
        t.setUndevelopment(1);
        t.setOverdevelopment(2);
        t.setFaced(3);
        // A score set beforehand is replaced, which shows clcTotal recomputes the score instead of
        // keeping a stored one.
        t.setScore(99);
        t.clcTotal();
        // 8/2 + 6/2 + 7 + 9*2 + 5*2 + 4*2 + 3 + 2 = 55; (1 + 2 + 3) / 2 = 3
        assertEquals(55f, t.getScore(), 0.0001f);
        assertEquals(3f, t.getDefects(), 0.0001f);
        // The total is the score minus the halved defects: 55 − 3 = 52.
        assertEquals(52f, t.getTotal(), 0.0001f);

        // The defects rise to (1 + 2 + 3 + 120) / 2 = 63, more than the score of 55. The total
        // becomes exactly 0, not −8.
        t.setScorched(120);
        t.clcTotal();
        assertEquals(0f, t.getTotal(), 0.0f);
    }

    @Test
    public void aSliderKeepsTenthsWithinZeroToTen() {
        // A new item starts at 5.
        CupTestSeekBarItem item = new CupTestSeekBarItem(0, "aroma", true);
        assertEquals(5f, item.getFloatNum(), 0.0f);
        // 7.25 keeps one decimal as 7.2, split into "7" and "2" for the two text views.
        item.setSeekProgress(7.25f);
        assertEquals(7.2f, item.getFloatNum(), 0.0001f);
        assertEquals("7", item.getIntegerNumString());
        assertEquals("2", item.getDecimalNumString());
        // Out-of-range input is clamped: 12 gives 10 and −3 gives 0.
        item.setSeekProgress(12f);
        assertEquals(10f, item.getFloatNum(), 0.0f);
        item.setSeekProgress(-3);
        assertEquals("0", item.getIntegerNumString());
    }

    @Test
    public void theSearchMatchesPartOfTheNameInAnyCaseAndNothingForNoText() {
        List<CupTest> all = new ArrayList<>(Arrays.asList(cup("Kenya AA"), cup(null), cup("Yirgacheffe"), cup("kenya peaberry")));
        CupTestSearch search = new CupTestSearch();
        // "KEN" matches both Kenya names regardless of case, in the input's order. The entry with
        // a null name is skipped without failing.
        List<CupTest> found = search.getResult(all, "KEN");
        assertEquals(2, found.size());
        assertEquals("Kenya AA", found.get(0).getCupTestName());
        assertEquals("kenya peaberry", found.get(1).getCupTestName());
        assertEquals(1, search.getResult(all, "ach").size());
        // An empty or null query finds nothing rather than everything, and the input list keeps
        // all 4 entries.
        assertTrue(search.getResult(all, "").isEmpty());
        assertTrue(search.getResult(all, null).isEmpty());
        assertEquals(4, all.size());
    }

    @Test
    public void theModeFollowsTheIdAndTheEditFlag() {
        // The edit flag with no id means a new cup test, an id without the flag means showing it,
        // and both together mean editing. Neither gives null.
        assertEquals(ViewPagerFragment.CupTestType.ADD_NEW, ViewPagerFragment.findType(true, null));
        assertEquals(ViewPagerFragment.CupTestType.SHOW_OLD, ViewPagerFragment.findType(false, "id"));
        assertEquals(ViewPagerFragment.CupTestType.EDIT_OLD, ViewPagerFragment.findType(true, "id"));
        assertNull(ViewPagerFragment.findType(false, null));
    }
}
