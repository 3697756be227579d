/*
 * Robolectric test that puts two beans on the server as a second phone, then logs the app in so
 * they are listed. swipeLeft sends a real touch sequence to a row to slide its delete button into
 * view. Deleting one bean removes it from the list, the total, the server and the local database.
 * Trying to delete the one remaining bean shows a warning and leaves both stores with one bean.
 */
package com.evledex.mycoffee.main.bean;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 5: delete a bean by swiping its row and tapping delete; the last bean is kept. */
@RunWith(RobolectricTestRunner.class)
public class BeanDeleteTest {

    /**
     * The same password registers the user on the server and logs the app in.
     */
    private static final String PASSWORD = "abc12345";

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
    }

    /** Drags the row from its right side to its left, as a finger would. */
    private static void swipeLeft(AppDriver app, View row) {
        // Every event shares this down time, and the event times step forward from it.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // The drag starts 20 px inside the right edge. With the 1080 px default layout width, it
        // runs from x = 1060.
        float from = row.getWidth() - 20;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 60 px, 10 ms apart, each further left than the last.
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * 60, y, 0));
        }
        // The finger lifts at 120 ms after the last move, 600 px left of the start (1060 → 460 at
        // 1080 px width).
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, from - 600, y, 0));
        app.run(300);
    }

    @Test
    public void aSwipedRowIsDeletedEverywhereButTheLastBeanStays() throws Exception {
        String phone = "13800004031";
        AppDriver.registerOnServer(phone, PASSWORD);
        // The beans are added over HTTP before the app logs in, so the app's own login is what
        // brings them into the list.
        String token = BeanLibraryHelper.loginFromOtherPhone(phone, PASSWORD);
        BeanLibraryHelper.addBean(token, "Kenya AA", 1f);
        BeanLibraryHelper.addBean(token, "Mandheling", 2f);
        AppDriver app = new AppDriver();
        View beans = BeanLibraryHelper.openBeansTab(app, app.startLoggedIn(phone, PASSWORD));
        RecyclerView list = beans.findViewById(R.id.beans_recycle_view);
        // The test waits until both beans are listed, then looks up Kenya AA's row by name, so the
        // list's order does not matter.
        app.until("two beans", 5000, () -> BeanLibraryHelper.rowTexts(list, R.id.beans_item_bean_name).size() == 2);
        int row = BeanLibraryHelper.rowTexts(list, R.id.beans_item_bean_name).indexOf("Kenya AA");

        View kenya = BeanLibraryHelper.row(list, row);
        View delete = kenya.findViewById(R.id.beans_item_delete);
        // getLeft is in the row's content coordinates. Subtracting scrollX gives the on-screen
        // offset, and an offset at or past the width means the button is off the right edge.
        assertTrue(delete.getLeft() - kenya.getScrollX() >= kenya.getWidth());   // the menu starts hidden
        swipeLeft(app, kenya);
        assertTrue(delete.getLeft() - kenya.getScrollX() < kenya.getWidth());    // and is swiped into view
        delete.performClick();
        app.until("bean gone", 5000,
                () -> BeanLibraryHelper.rowTexts(list, R.id.beans_item_bean_name).equals(Collections.singletonList("Mandheling")));
        assertEquals("1", AppDriver.text(beans, R.id.beans_top_total));
        // Null from both lookups means the bean is gone from the server and from the local
        // database.
        assertNull(BeanLibraryHelper.serverBean(token, "Kenya AA"));
        assertNull(BeanLibraryHelper.localBean("Kenya AA"));

        // the last bean is refused with the code's own warning
        View last = BeanLibraryHelper.row(list, 0);
        swipeLeft(app, last);
        last.findViewById(R.id.beans_item_delete).performClick();
        app.run(1000);
        assertEquals(beans.getContext().getString(R.string.warning_delete), ShadowToast.getTextOfLatestToast());
        // Both stores still hold exactly one bean after the refused delete.
        assertEquals(1, BeanLibraryHelper.serverBeans(token).size());
        assertEquals(1, BeanLibraryHelper.localBeans().size());
    }
}
