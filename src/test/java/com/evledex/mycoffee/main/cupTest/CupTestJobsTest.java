package com.evledex.mycoffee.main.cupTest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.CupTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cup-test jobs from the app's start, logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CupTestJobsTest {
    private static final String PASSWORD = "abc12345";

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
    }

    private static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    private static List<String> names(List<CupTest> tests) {
        List<String> names = new ArrayList<>();
        for (CupTest t : tests) names.add(t.getCupTestName());
        return names;
    }

    @Test
    public void theListShowsTheCupTestsByNameWithIndexAndNarrowsBySearch() throws Exception {
        String phone = newPhone();
        CupTestsHelper other = CupTestsHelper.otherPhone(phone, PASSWORD);
        other.uploadCupTest("Yirgacheffe", 8f, 0f);
        other.uploadCupTest("巴拿马", 7.5f, 1f);
        other.uploadCupTest("Kenya AA", 7f, 0f);
        AppDriver app = new AppDriver();
        app.startLoggedIn(phone, PASSWORD);

        CupTestListFragment list = CupTestsHelper.openCupTab(app);
        View root = list.getView();
        RecyclerView rv = root.findViewById(R.id.cup_test_list_recycle);
        BaseQuickAdapter<CupTest, ?> adapter = (BaseQuickAdapter<CupTest, ?>) rv.getAdapter();
        app.until("three cup tests listed", 5000, () -> adapter.getData().size() == 3);
        assertEquals(3, CupTestsHelper.rows(rv));

        root.findViewById(R.id.cup_top_name_bt).performClick();
        app.run(300);
        assertEquals(View.VISIBLE, root.findViewById(R.id.cup_test_indexBar).getVisibility());
        assertEquals(1, rv.getItemDecorationCount());
        assertEquals(java.util.Arrays.asList("巴拿马", "Kenya AA", "Yirgacheffe"), names(adapter.getData()));
        CupTestsHelper.layout(root);
        TextView firstName = rv.getChildAt(0).findViewById(R.id.cup_test_item_name);
        assertEquals("巴拿马", firstName.getText().toString());

        list.cupTestToolbar.getMyRightIcon2().performClick();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        EditText search = pop.getContentView().findViewById(R.id.et_search);
        search.setText("ken");
        RecyclerView results = pop.getContentView().findViewById(R.id.search_recycle_view);
        assertEquals(java.util.Arrays.asList("Kenya AA"), names(((BaseQuickAdapter<CupTest, ?>) results.getAdapter()).getData()));
    }
}
