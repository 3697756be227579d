/*
 * Drives the app's beans tab under Robolectric against the server the app talks to in tests. Each
 * test first registers a phone number on the server and logs in from another phone. The beans it
 * adds there reach the app only through the app's own login and sync. openBeansTab then logs the
 * app in and returns the tab's root view. That sync is asynchronous, so each test polls with
 * app.until before asserting, and app.run lets clicks and text changes settle.
 */
package com.evledex.mycoffee.main.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: the beans tab lists the user's beans (count, stock, index bar, group headers), searches them, or shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class BeanListTest {

    private static final String PASSWORD = "abc12345";

    /**
     * Runs before each test, so every test starts from the same prepared app and server state.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
    }

    /** Logs in (the user's beans come from the server: the account was used on another phone) and opens the beans tab. */
    private View openBeansTab(AppDriver app, String phone) {
        return BeanLibraryHelper.openBeansTab(app, app.startLoggedIn(phone, PASSWORD));
    }

    @Test
    public void listsCountsGroupsAndSearchesTheUsersBeans() throws Exception {
        String phone = "13800004001";
        AppDriver.registerOnServer(phone, PASSWORD);
        String token = BeanLibraryHelper.loginFromOtherPhone(phone, PASSWORD);
        // Four beans of 0.5 and one of 2 give the total stock checked below: 4 × 0.5 + 2 = 4.0.
        for (String name : new String[]{"Yirgacheffe", "阿拉比卡", "123 Blend", "巴西", "Arusha"}) {
            BeanLibraryHelper.addBean(token, name, name.equals("巴西") ? 2f : 0.5f);
        }
        AppDriver app = new AppDriver();
        View beans = openBeansTab(app, phone);
        RecyclerView list = beans.findViewById(R.id.beans_recycle_view);
        // Rows come from the sync after login, so the test waits until all five names are bound
        // instead of asserting at once.
        app.until("five beans", 10000, () -> BeanLibraryHelper.rowTexts(list, R.id.beans_item_bean_name).size() == 5);

        assertEquals("5", AppDriver.text(beans, R.id.beans_top_total));
        assertEquals("4.0" + Setting.getInstance().getWeightUnit(), AppDriver.text(beans, R.id.beans_top_total_weight));
        // In the default order the index bar is hidden; it appears only once the list is sorted by
        // name.
        assertFalse(beans.findViewById(R.id.beans_indexBar).isShown());

        // by name: index bar, sorted by pinyin, a header above the first bean of each letter
        beans.findViewById(R.id.beans_top_name_bt).performClick();
        app.run(1000);
        assertTrue(beans.findViewById(R.id.beans_indexBar).isShown());
        assertEquals(Arrays.asList("阿拉比卡", "Arusha", "巴西", "Yirgacheffe", "123 Blend"),
                BeanLibraryHelper.rowTexts(list, R.id.beans_item_bean_name));
        // A row whose layout manager reports a top decoration taller than zero carries a group
        // header. 阿拉比卡 and Arusha share one header, so only the first of them has one. 123 Blend
        // starts with a digit and falls into the last group under its own header.
        boolean[] headers = new boolean[5];
        for (int i = 0; i < 5; i++) {
            headers[i] = list.getLayoutManager().getTopDecorationHeight(BeanLibraryHelper.row(list, i)) > 0;
        }
        assertTrue(Arrays.equals(new boolean[]{true, false, true, true, true}, headers));

        // the search popup narrows the list by name
        beans.findViewById(R.id.toolbar_second_icon).performClick();
        app.run(500);
        // The search opens in a popup window, so its views are reached through the last popup
        // Robolectric recorded, not through the tab.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.et_search)).setText("RU");
        // Setting the text filters the list, and the run gives the filter time to apply. RU
        // matches Arusha regardless of case and matches no other name here.
        app.run(500);
        RecyclerView found = content.findViewById(R.id.search_recycle_view);
        assertEquals(Collections.singletonList("Arusha"), BeanLibraryHelper.rowTexts(found, R.id.beans_item_bean_name));
        ((EditText) content.findViewById(R.id.et_search)).setText("巴");
        app.run(500);
        // A single Chinese character is matched as part of a name too.
        assertEquals(Collections.singletonList("巴西"), BeanLibraryHelper.rowTexts(found, R.id.beans_item_bean_name));
    }

    @Test
    public void anEmptyLibraryShowsTheEmptyView() throws Exception {
        String phone = "13800004002";
        AppDriver.registerOnServer(phone, PASSWORD);
        BeanLibraryHelper.loginFromOtherPhone(phone, PASSWORD);
        AppDriver app = new AppDriver();
        View beans = openBeansTab(app, phone);
        RecyclerView list = beans.findViewById(R.id.beans_recycle_view);
        // The list is laid out on every poll so the empty row's views exist and findViewById can
        // reach them.
        app.until("empty view", 10000, () -> {
            BeanLibraryHelper.layout(list);
            View tips = list.findViewById(R.id.tv_no_view_tips);
            return tips != null && tips.isShown();
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.beans_empty),
                AppDriver.text(list, R.id.tv_no_view_tips));
        // The empty view is itself an adapter row, so the count is 1 rather than 0.
        assertEquals(1, list.getAdapter().getItemCount());
        // After syncing an empty library, the local store also holds no beans.
        List<?> local = BeanLibraryHelper.localBeans();
        assertTrue(local.isEmpty());
    }
}
