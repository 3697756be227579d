/*
 * Robolectric test that fills the add-bean form field by field, through text fields, list pickers,
 * the custom-value dialog and the date picker. It first tries three invalid stock or altitude
 * values and checks each is refused with the form's message while the screen stays open. After a
 * valid save it checks the bean on the server, in the local database and in the beans list. The
 * pick, type and save helpers share the add activity and advance AppDriver's clock so each tap's
 * effect has shown before the next step.
 */
package com.evledex.mycoffee.main.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.ServerSteps;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.main.MainActivity;
import com.evledex.mycoffee.main.bean.BeansDetails.AddBeansActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 3: add a bean through the add screen, its pickers and custom value; a bad or empty weight is refused. */
@RunWith(RobolectricTestRunner.class)
public class BeanAddTest {

    /**
     * The same password registers the user on the server and logs the app in.
     */
    private static final String PASSWORD = "abc12345";

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
    }

    /**
     * Returns the row's item view through BeanLibraryHelper.row, which scrolls an off-screen row
     * into view and returns null if no holder appears.
     */
    private static View rowOf(Activity a, int listId, int position) {
        return BeanLibraryHelper.row(a.findViewById(listId), position);
    }

    private static void type(Activity a, int listId, int position, int fieldId, String text) {
        ((EditText) rowOf(a, listId, position).findViewById(fieldId)).setText(text);
    }

    /** Taps a picker row of the add form and then the entry at index of the list it opens. */
    private static void pick(AppDriver app, Activity a, int listId, int position, int index) {
        // Tapping the row opens the choice list, and run(500) lets it appear before the list is
        // looked up.
        rowOf(a, listId, position).findViewById(R.id.click).performClick();
        app.run(500);
        RecyclerView choices = a.findViewById(R.id.beans_simple_recycle);
        // A negative index counts from the end: with six choices, −1 becomes 6 − 1 = 5, the last
        // entry.
        BeanLibraryHelper.row(choices, index < 0 ? choices.getAdapter().getItemCount() + index : index).performClick();
        app.run(500);
    }

    private static void save(AppDriver app, Activity a) {
        app.run(1100); // the save button ignores a second tap within a second
        a.findViewById(R.id.toolbar_right_text).performClick();
        app.run(500);
    }

    @Test
    public void addsABeanToTheServerTheDatabaseAndTheList() throws Exception {
        String phone = "13800004011";
        AppDriver.registerOnServer(phone, PASSWORD);
        AppDriver app = new AppDriver();
        Activity main = app.startLoggedIn(phone, PASSWORD);
        View beans = BeanLibraryHelper.openBeansTab(app, main);
        beans.findViewById(R.id.toolbar_first_icon).performClick();
        app.until("add screen", 5000, () -> app.top() instanceof AddBeansActivity);
        Activity add = app.top();
        app.run(500);

        // The form is split over two lists. Positions below refer to rows of the upper (up) or
        // lower (down) list.
        int up = R.id.beans_add_info1_recycleView;
        int down = R.id.beans_add_info2_recycleView;
        BeanLibraryHelper.layout(add.findViewById(down));
        // The lower list is laid out and must hold all 7 rows, because later steps type into its
        // rows up to position 6.
        assertEquals("every row of the form there", 7, ((RecyclerView) add.findViewById(down)).getChildCount());
        pick(app, add, up, 2, 0);             // grade: SHB
        pick(app, add, down, 2, 7);           // species: Geisha
        pick(app, add, up, 3, -1);            // process: the custom entry opens the input dialog
        // The custom entry's input dialog is found by the tag "dialog" in the activity's support
        // fragment manager.
        DialogFragment other = (DialogFragment) ((FragmentActivity) add).getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) other.getDialog().findViewById(R.id.et_other_change_name)).setText("Carbonic maceration");
        other.getDialog().findViewById(R.id.dialog_confirm).performClick();
        app.run(500);

        rowOf(add, down, 3).findViewById(R.id.click).performClick();    // purchase date
        app.run(300);
        // The latest alert dialog is the date picker opened by the tap above.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from zero, so month index 4 is stored later as the fifth month.
        findDatePicker(picker.getWindow().getDecorView()).updateDate(2024, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(300);

        ((EditText) add.findViewById(R.id.tv_beans_add_item_name)).setText("Huila Supremo");
        type(add, up, 0, R.id.tv_beans_add_item_name, "Colombia");
        type(add, up, 1, R.id.tv_beans_add_item_name, "Huila");
        type(add, down, 0, R.id.tv_beans_add_item_name, "La Esperanza");
        type(add, down, 1, R.id.tv_beans_add_item_name, "Green Co");
        type(add, down, 4, R.id.beans_add_item_num, "11.5");
        type(add, down, 6, R.id.beans_add_item_num, "120");

        // a bad, then an empty weight, then an altitude above 9999: the form's own message, nothing saved
        String invalid = add.getString(R.string.toast_math_style);
        // Each case is a pair of stock and altitude: a stock with a comma and unit letters, an
        // empty stock, and a valid stock with too high an altitude.
        for (String[] stockAndAltitude : new String[][]{{"2,5kg", "1800"}, {"", "1800"}, {"2.5", "12000"}}) {
            type(add, up, 4, R.id.beans_add_item_num, stockAndAltitude[0]);
            type(add, down, 5, R.id.beans_add_item_num, stockAndAltitude[1]);
            // The toast record is reset before each save, so the latest toast can only come from
            // this save.
            ShadowToast.reset();
            save(app, add);
            assertEquals(invalid, ShadowToast.getTextOfLatestToast());
            // The top activity is still the add screen, so the refused save did not leave the
            // form.
            assertTrue(app.top() == add);
        }

        // Stock keeps "2.5" from the last loop case, so restoring the altitude is enough to make
        // the form valid.
        type(add, down, 5, R.id.beans_add_item_num, "1800");
        save(app, add);
        app.until("back on the list", 10000, () -> app.top() instanceof MainActivity);

        String token = ServerSteps.token(phone, PASSWORD);
        JsonObject server = BeanLibraryHelper.serverBean(token, "Huila Supremo");
        assertNotNull(server);
        assertEquals("Colombia", server.get("country").getAsString());
        assertEquals("Huila", server.get("origin").getAsString());
        assertEquals("SHB", server.get("grade").getAsString());
        assertEquals("Carbonic maceration", server.get("processingMethod").getAsString());
        assertEquals("La Esperanza", server.get("farm").getAsString());
        assertEquals("Green Co", server.get("supplier").getAsString());
        assertEquals("Geisha", server.get("species").getAsString());
        // The month picked as index 4 appears as month 05 here.
        assertEquals("2024-05-20", server.get("purchaseTime").getAsString());
        assertEquals(2.5f, server.get("stock").getAsFloat(), 1e-4);
        assertEquals(11.5f, server.get("waterContent").getAsFloat(), 1e-4);
        assertEquals(1800f, server.get("altitude").getAsFloat(), 1e-4);
        assertEquals(120f, server.get("price").getAsFloat(), 1e-4);

        BeanInfo local = BeanLibraryHelper.localBean("Huila Supremo");
        assertNotNull(local);
        // The local row carries the server's beanUid, so both records are the same bean.
        assertEquals(server.get("beanUid").getAsString(), local.getUuid());
        assertEquals("Carbonic maceration", local.getProcess());
        assertEquals("2024-05-20", local.getBuyTime());

        RecyclerView list = beans.findViewById(R.id.beans_recycle_view);
        app.until("new bean listed", 5000,
                () -> BeanLibraryHelper.rowTexts(list, R.id.beans_item_bean_name).contains("Huila Supremo"));
        assertEquals("2", AppDriver.text(beans, R.id.beans_top_total));
    }

    /**
     * Depth-first search through the view tree. Returns the first DatePicker found, or null if
     * none is inside.
     */
    private static DatePicker findDatePicker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker d = findDatePicker(((ViewGroup) v).getChildAt(i));
                if (d != null) return d;
            }
        }
        return null;
    }
}
