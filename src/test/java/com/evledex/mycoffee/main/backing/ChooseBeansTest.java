/*
 * Tests under Robolectric the screen that chooses beans and weights for the next roast, opened
 * from the roast tab. RoastingHelper supplies the user, the taps, the roast tab fragment and view
 * lookup by id, and tearDown passes the driver to RoastingHelper.close after each test.
 * pickFirstBean opens the bean list from the choosing screen and taps the first bean; a second
 * pick of the same bean is refused. Weights go through a format check, then a stock check, and
 * only an accepted weight finishes the screen. Reopening the screen shows the saved choice, even
 * after a refused save. drawnTextSize catches the text size a view draws through a Canvas
 * subclass.
 */
package com.evledex.mycoffee.main.backing;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.main.bean.ChooseBeans.ChooseBeanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The beans and weights for the next roast, with the weight and stock checks of the choosing screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseBeansTest {
    /**
     * A new driver for each test, which tearDown hands to RoastingHelper.close.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Runs after each test, whether it passed or not.
     */
    @After
    public void tearDown() {
        RoastingHelper.close(app);
    }

    @Test
    public void theSampleBeanIsChosenWithAWeightWithinItsStock() throws Exception {
        // Returns the new user's phone, which logs in with the helper's shared password.
        String phone = RoastingHelper.newUser(null);
        app.startLoggedIn(phone, RoastingHelper.PASSWORD);
        RoastingHelper.tap(app, RoastingHelper.backing(app).getView().findViewById(R.id.bake_add_beans));
        // The choosing screen is its own activity, so the test polls for it on top.
        app.until("the choosing screen", 5000, () -> app.top() instanceof ChooseBeanActivity);
        Activity choose = app.top();
        pickFirstBean(choose);
        RecyclerView rows = choose.findViewById(R.id.add_beans_recycle);
        app.until("a row for it", 5000, () -> rows.getChildCount() == 1);
        // the same beans once more: refused
        pickFirstBean(choose);
        // pickFirstBean has already waited, so the refusal toast and the unchanged single row can
        // be checked at once.
        assertEquals(choose.getString(R.string.bean_choose_repeated), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getChildCount());
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.bean_item_name)).getText().toString();

        TextView weight = rows.getChildAt(0).findViewById(R.id.report_baked_bean_weight);
        // "1..2" is not a number; the toast is the weight-check text formatted with 1.
        weight.setText("1..2");
        RoastingHelper.tap(app, choose.findViewById(R.id.toolbar_right_text));
        assertEquals(String.format(choose.getString(R.string.bean_choose_weight_check), 1), ShadowToast.getTextOfLatestToast());
        // 600 passes the format check but fails the stock check, whose toast names the bean read
        // above.
        weight.setText("600");
        RoastingHelper.tap(app, choose.findViewById(R.id.toolbar_right_text));
        assertEquals(String.format(choose.getString(R.string.bean_choose_remain_check), name), ShadowToast.getTextOfLatestToast());
        // 0.8 is accepted; the screen finishing is the sign that the choice was saved.
        weight.setText("0.8");
        RoastingHelper.tap(app, choose.findViewById(R.id.toolbar_right_text));
        app.until("the choice saved", 5000, choose::isFinishing);
        // the roast tab's bean line is drawn at about the text size of the button beside it
        View tab = RoastingHelper.backing(app).getView();
        // The bean line's drawn text size must be within 1 px of the add-beans button's text size.
        assertEquals(((TextView) tab.findViewById(R.id.bake_add_beans)).getTextSize(), drawnTextSize(tab.findViewById(R.id.beans_show)), 1f);

        // opened again, the screen shows the choice for the next roast
        RoastingHelper.tap(app, RoastingHelper.backing(app).getView().findViewById(R.id.bake_add_beans));
        // The extra check against choose keeps the finishing first instance from being taken for
        // the new one.
        app.until("the choosing screen again", 5000, () -> app.top() instanceof ChooseBeanActivity && app.top() != choose);
        RecyclerView again = app.top().findViewById(R.id.add_beans_recycle);
        // Waits until the row's weight is filled in as well as the row itself.
        app.until("the chosen row", 5000, () -> again.getChildCount() == 1 && ((TextView) again.getChildAt(0)
                .findViewById(R.id.report_baked_bean_weight)).getText().length() > 0);
        assertEquals(name, ((TextView) again.getChildAt(0).findViewById(R.id.bean_item_name)).getText().toString());
        assertEquals("0.8", ((TextView) again.getChildAt(0).findViewById(R.id.report_baked_bean_weight)).getText().toString());

        // a save refused for its weight, then the screen left: the choice saved before stays
        Activity second = app.top();
        ((TextView) again.getChildAt(0).findViewById(R.id.report_baked_bean_weight)).setText("600");
        // This save is refused because 600 is over the stock; back is then tapped without a valid
        // save.
        RoastingHelper.tap(app, second.findViewById(R.id.toolbar_right_text));
        RoastingHelper.tap(app, second.findViewById(R.id.toolbar_back));
        app.until("the screen left", 5000, second::isFinishing);
        RoastingHelper.tap(app, RoastingHelper.backing(app).getView().findViewById(R.id.bake_add_beans));
        // A third instance, checked to be neither earlier one, must still show 0.8.
        app.until("the choosing screen once more", 5000, () -> app.top() instanceof ChooseBeanActivity && app.top() != second);
        RecyclerView third = app.top().findViewById(R.id.add_beans_recycle);
        app.until("the chosen row still", 5000, () -> third.getChildCount() == 1 && ((TextView) third.getChildAt(0)
                .findViewById(R.id.report_baked_bean_weight)).getText().toString().equals("0.8"));
    }

    /** Opens the bean list from the choosing screen and taps its first bean. */
    private void pickFirstBean(Activity choose) {
        // Waits for a list with a first row that holds the tappable bean item.
        RoastingHelper.tap(app, choose.findViewById(R.id.beans_chose));
        app.until("the bean list", 5000, () -> RoastingHelper.find(R.id.beans_recycle_view) != null
                && ((RecyclerView) RoastingHelper.find(R.id.beans_recycle_view)).getChildCount() > 0
                && ((RecyclerView) RoastingHelper.find(R.id.beans_recycle_view)).getChildAt(0)
                .findViewById(R.id.beans_bean_item) != null);
        RecyclerView list = (RecyclerView) RoastingHelper.find(R.id.beans_recycle_view);
        RoastingHelper.tap(app, list.getChildAt(0).findViewById(R.id.beans_bean_item));
        // The list view disappearing marks the return; the extra 300 ms lets the choosing screen
        // apply the pick.
        app.until("back on the choosing screen", 5000, () -> RoastingHelper.find(R.id.beans_recycle_view) == null);
        app.run(300);
    }

    /** The size of the text a view draws. */
    private static float drawnTextSize(View view) {
        // A one-element array lets the anonymous Canvas write the size. Each drawText overwrites
        // it, so the last text drawn wins, and 0 is returned if the view draws none through this
        // overload.
        float[] size = {0};
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                size[0] = paint.getTextSize();
            }
        });
        return size[0];
    }
}
