/*
 * Robolectric test that adds a bean on the server as a second phone, logs the app in, and opens
 * the bean from the beans list. It checks the details screen, then opens the edit form from there
 * and changes the name, the country and the stock. After saving, it checks the same bean's record
 * on the server and in the local database, and checks that both the details screen and the list
 * show the change. Each screen is given fixed time to load before its fields are read.
 */
package com.evledex.mycoffee.main.bean;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.main.bean.BeansDetails.AddBeansActivity;
import com.evledex.mycoffee.main.bean.BeansDetails.BeanInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 4: open a bean to see its details and edit it from there. */
@RunWith(RobolectricTestRunner.class)
public class BeanEditTest {

    /**
     * The same password registers the user on the server and logs the app in.
     */
    private static final String PASSWORD = "abc12345";

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
    }

    @Test
    public void showsABeansDetailsAndSavesAnEdit() throws Exception {
        String phone = "13800004021";
        AppDriver.registerOnServer(phone, PASSWORD);
        String token = BeanLibraryHelper.loginFromOtherPhone(phone, PASSWORD);
        // The returned beanUid is compared after the edit, to show the same bean was changed
        // rather than a new one added.
        String uid = BeanLibraryHelper.addBean(token, "Sidamo", 1.5f);
        AppDriver app = new AppDriver();
        View beans = BeanLibraryHelper.openBeansTab(app, app.startLoggedIn(phone, PASSWORD));
        RecyclerView list = beans.findViewById(R.id.beans_recycle_view);
        // Only one bean exists, so the test waits until position 0 has a row.
        app.until("bean listed", 5000, () -> BeanLibraryHelper.row(list, 0) != null);

        BeanLibraryHelper.row(list, 0).findViewById(R.id.beans_bean_item).performClick();
        app.until("details", 5000, () -> app.top() instanceof BeanInfoActivity);
        Activity info = app.top();
        app.run(1000);
        assertEquals("Sidamo", AppDriver.text(info.getWindow().getDecorView(), R.id.toolbar_title));
        RecyclerView bottom = info.findViewById(R.id.bean_recycle_bottom);
        BeanLibraryHelper.layout(bottom);
        assertEquals("every row of the details shown", 4, bottom.getChildCount());
        // The third row shows the stock with the app's current weight unit after a space, for
        // example "1.5 " followed by the unit.
        assertEquals("1.5 " + com.evledex.mycoffee.Data.Setting.getInstance().getWeightUnit(),
                BeanLibraryHelper.rowTexts(bottom, R.id.tv_beans_add_item_name).get(2));

        info.findViewById(R.id.toolbar_right_text).performClick();
        app.until("edit screen", 5000, () -> app.top() instanceof AddBeansActivity);
        Activity edit = app.top();
        app.run(1000);
        EditText name = edit.findViewById(R.id.tv_beans_add_item_name);
        assertEquals("Sidamo", name.getText().toString());
        RecyclerView up = edit.findViewById(R.id.beans_add_info1_recycleView);
        // Upper row 4 is the stock field, filled from the bean's stored 1.5.
        assertEquals("1.5", ((EditText) BeanLibraryHelper.row(up, 4).findViewById(R.id.beans_add_item_num)).getText().toString());
        name.setText("Sidamo Guji");
        ((EditText) BeanLibraryHelper.row(up, 0).findViewById(R.id.tv_beans_add_item_name)).setText("Ethiopia");
        ((EditText) BeanLibraryHelper.row(up, 4).findViewById(R.id.beans_add_item_num)).setText("0.8");
        // The wait goes past the save button's one-second guard against a second tap.
        app.run(1100);
        edit.findViewById(R.id.toolbar_right_text).performClick();
        // The save returns to the same details activity instance that opened the edit.
        app.until("details again", 10000, () -> app.top() == info);
        app.run(500);

        JsonObject server = BeanLibraryHelper.serverBean(token, "Sidamo Guji");
        assertNotNull(server);
        assertEquals(uid, server.get("beanUid").getAsString());
        assertEquals("Ethiopia", server.get("country").getAsString());
        assertEquals(0.8f, server.get("stock").getAsFloat(), 1e-4);
        // Only one bean on the server confirms the edit did not add a copy.
        assertEquals(1, BeanLibraryHelper.serverBeans(token).size());
        assertEquals(0.8f, BeanLibraryHelper.localBean("Sidamo Guji").getStock(), 1e-4);
        // the details screen and the list show the change
        assertEquals("Sidamo Guji", AppDriver.text(info.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("Ethiopia", BeanLibraryHelper.rowTexts(info.findViewById(R.id.bean_recycle_top), R.id.tv_beans_add_item_name).get(0));
        assertEquals(Arrays.asList("Sidamo Guji"), BeanLibraryHelper.rowTexts(list, R.id.beans_item_bean_name));
        // Only the leading number of the total weight text is checked, 0.8.
        assertTrue(AppDriver.text(beans, R.id.beans_top_total_weight).startsWith("0.8"));
    }
}
