/*
 * Checks the rules behind the bean library without any screen. BeansSearch and DetailsSearch
 * filter lists by a key. IndexBar sorts a bean list in place and tags each bean with its group
 * letter. AppUtils.checkWeight validates a typed weight.
 */
package com.evledex.mycoffee.main.bean;

import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.main.bean.BeansDetails.Search.DetailsSearch;
import com.evledex.mycoffee.main.bean.IndexBar.widget.IndexBar;
import com.evledex.mycoffee.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the bean library rests on: search match, index grouping, the weight check. */
@RunWith(RobolectricTestRunner.class)
public class BeanRulesTest {

    /**
     * Wraps each name in a BeanInfo; names reads them back through getTarget, so results can be
     * compared as plain strings.
     */
    private static List<BeanInfo> beans(String... names) {
        List<BeanInfo> list = new ArrayList<>();
        for (String name : names) list.add(new BeanInfo(name, "user"));
        return list;
    }

    private static List<String> names(List<BeanInfo> beans) {
        List<String> names = new ArrayList<>();
        for (BeanInfo b : beans) names.add(b.getTarget());
        return names;
    }

    @Test
    public void searchMatchesPartOfTheNameInAnyCaseAndAnEmptyKeyMatchesNothing() {
        // A bean with a null name is included to show it is skipped, neither matched nor causing a
        // failure.
        List<BeanInfo> all = beans("Kenya AA", "kenya peaberry", null, "耶加雪菲", "Brazil");
        BeansSearch search = new BeansSearch();
        assertEquals(Arrays.asList("Kenya AA", "kenya peaberry"), names(search.getResult(all, "KENYA")));
        assertEquals(Collections.singletonList("耶加雪菲"), names(search.getResult(all, "雪")));
        // An empty key gives an empty result, not the whole list.
        assertTrue(search.getResult(all, "").isEmpty());
        assertTrue(search.getResult(all, "Colombia").isEmpty());
        // the detail lists (grade, process, species) match case-sensitively
        List<String> grades = Arrays.asList("SHB", "Supremo", "G1");
        // Supremo contains up, so it matches; SHB does not match shb because case counts here.
        assertEquals(Collections.singletonList("Supremo"), new DetailsSearch().getResult(grades, "up"));
        assertTrue(new DetailsSearch().getResult(grades, "shb").isEmpty());
    }

    @Test
    public void theIndexGroupsByFirstPinyinLetterWithOthersLast() {
        List<BeanInfo> list = beans("kona", "巴拿马", "9 Mountain", "Antigua", "阿里山", null);
        // Passing the list to the index bar reorders that same list, so the assertions read it
        // afterwards.
        new IndexBar(RuntimeEnvironment.getApplication()).setmSourceDatas(list);
        // Letters come first in A, B, K order, with Chinese names under their pinyin letter. The
        // null name and the name starting with a digit both go last under #.
        assertEquals(Arrays.asList("阿里山", "Antigua", "巴拿马", "kona", null, "9 Mountain"), names(list));
        List<String> tags = new ArrayList<>();
        for (BeanInfo b : list) tags.add(b.getSuspensionTag());
        assertEquals(Arrays.asList("A", "A", "B", "K", "#", "#"), tags);
    }

    @Test
    public void aWeightIsDigitsWithAnOptionalFraction() {
        for (String good : new String[]{"0", "12", "2.5", "1800.25"}) {
            assertTrue(good, AppUtils.checkWeight(good));
        }
        // Each rejected input breaks one rule: empty, a comma, a sign, no digit before or after
        // the point, an exponent, a leading space, or trailing letters.
        for (String bad : new String[]{"", "2,5", "-1", ".5", "3.", "1e3", " 2", "2kg"}) {
            assertFalse(bad, AppUtils.checkWeight(bad));
        }
    }
}
