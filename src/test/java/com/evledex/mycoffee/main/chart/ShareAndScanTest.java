/*
 * Covers both ends of sharing a roast report by QR code, each test with fresh accounts on the
 * server. The first test opens an uploaded report and its share dialog. It decodes the dialog's QR
 * bitmap with zxing and expects the owner's phone and the report id joined by a colon. A second
 * user then takes the share through the server. The second test writes such a code to a PNG file
 * and points CaptureActivity at it through a system property. Tapping scan then starts the camera
 * screen, and its result is handed back to the main activity, which imports the report.
 */
package com.evledex.mycoffee.main.chart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.Data.local.CoffeeDataBase;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.backing.report.ReportFragment;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Sharing a report as a QR code, and importing another user's shared report by scanning its code. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndScanTest {
    private static final String PASSWORD = "pass1234";

    @Before
    public void setUp() throws Exception {
        AppDriver.startStandIns();
        AppDriver.preparePhone(true);
    }

    @After
    public void tearDown() {
        // Clears the image path so later tests do not scan this file.
        System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
    }

    /**
     * Returns the report's sharedName, null when the server sends JSON null, or not listed when
     * the report is missing. This lets an assertion show which case occurred.
     */
    private static String sharerOf(ReportsOnServer user, String curveUid) throws Exception {
        for (JsonObject item : user.reportList()) {
            if (item.get("curveUid").getAsString().equals(curveUid)) {
                return item.get("sharedName").isJsonNull() ? null : item.get("sharedName").getAsString();
            }
        }
        return "not listed";
    }

    @Test
    public void theShareDialogShowsACodeThatAnotherUserCanTake() throws Exception {
        String phone = ReportsOnServer.freshPhone();
        ReportsOnServer mine = ReportsOnServer.newUser(phone, PASSWORD);
        String report = mine.uploadReport("Morning roast", "A1B2C3D4", mine.addBean("Yirgacheffe", 1.0f));

        AppDriver app = new AppDriver();
        app.startLoggedIn(phone, PASSWORD);
        ChartFragment tab = ReportsOnServer.openCurvesTab(app);
        View root = tab.getView();
        AppDriver.tap(root.findViewById(R.id.radio_all));
        RecyclerView list = root.findViewById(R.id.chart_recycle_view);
        // rows lays the list out on each poll; the synced account has exactly one report.
        app.until("report listed", 5000, () -> ReportsOnServer.rows(list).size() == 1);
        // Tapping the row opens the report screen. The wait checks both that ReportFragment is on
        // top and that its title is the report name.
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.report_item_item));
        app.until("report shown", 5000, () -> app.topFragment() instanceof ReportFragment
                && "Morning roast".equals(((TextView) app.topFragment().getView().findViewById(R.id.toolbar_title)).getText().toString()));
        SimpleToolbar toolbar = app.topFragment().getView().findViewById(R.id.report_toolbar);
        // The report toolbar's second right icon opens the share dialog with the code.
        AppDriver.tap(toolbar.getMyRightIcon2());
        app.run(300);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        // The code is read from the ImageView's bitmap exactly as drawn.
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.getView().findViewById(R.id.report_share_qr)).getDrawable()).getBitmap();

        // Another user's camera reads the code; their app takes the share (name:reportId).
        int w = code.getWidth(), h = code.getHeight();
        // getPixels fills the array row by row, w values per row, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // read as the whole code: zxing's detector alone misses a few percent of clean codes
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The code holds the owner's phone, which is the user name, then a colon and the report
        // id.
        assertEquals(phone + ":" + report, text);
        ReportsOnServer friend = ReportsOnServer.newUser(ReportsOnServer.freshPhone(), PASSWORD);
        // Splitting on the colon gives the report id at index 1 and the sharer's name at index 0,
        // which is the order share takes them in.
        friend.share(text.split(":")[1], text.split(":")[0]);
        // The taker's server list names the owner's phone as sharer.
        assertEquals(phone, sharerOf(friend, report));

        AppDriver.tap(dialog.getView().findViewById(R.id.report_close_bt));
        app.run(200);
        // Closing removes the dialog from the fragment manager.
        assertEquals(null, ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void scanningAnotherUsersCodeImportsTheirReportAsShared() throws Exception {
        String sharer = ReportsOnServer.freshPhone();
        ReportsOnServer friend = ReportsOnServer.newUser(sharer, PASSWORD);
        String report = friend.uploadReport("Friend's roast", "C0FFEE00", friend.addBean("Sidamo", 1.0f));
        // The code on the friend's screen, as the camera will see it.
        File image = File.createTempFile("share", ".png");
        // The file is deleted when the JVM exits, so runs do not leave images behind.
        image.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Builds a 400 by 400 code with the same name:reportId text the share dialog shows.
            CodeUtils.createImage(sharer + ":" + report, 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // CaptureActivity reads the image from this path instead of from a camera.
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, image.getPath());

        String phone = ReportsOnServer.freshPhone();
        // The scanning user is registered and logged in on another phone first; mine reads this
        // user's server list at the end.
        ReportsOnServer mine = ReportsOnServer.newUser(phone, PASSWORD);
        AppDriver app = new AppDriver();
        Activity main = app.startLoggedIn(phone, PASSWORD);
        ChartFragment tab = ReportsOnServer.openCurvesTab(app);
        View root = tab.getView();
        // The first right icon of the tab's toolbar starts the scan for a result.
        AppDriver.tap(tab.reportsToolbar.getMyRightIcon1());
        // The camera screen starts; its result goes back to the curves tab as the system hands it.
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // bring starts the camera screen from that intent; it reads the file and leaves its result
        // on its shadow.
        Activity camera = app.bring(scan.intent);
        ShadowActivity cameraShadow = Shadows.shadowOf(camera);
        // The camera's result code and data are delivered to the main activity together with the
        // original intent.
        Shadows.shadowOf(main).receiveResult(scan.intent, cameraShadow.getResultCode(), cameraShadow.getResultIntent());

        AppDriver.tap(root.findViewById(R.id.radio_share));
        RecyclerView list = root.findViewById(R.id.chart_recycle_view);
        app.until("shared report listed", 10000, () -> {
            ReportsOnServer.layout(list);
            return ReportsOnServer.names(list).equals(Collections.singletonList("Friend's roast"));
        });
        View row = ReportsOnServer.rows(list).get(0);
        // A shared report's device column shows the share heading formatted with the sharer's
        // phone, not a roaster name.
        assertEquals(String.format(main.getString(R.string.chart_share_head), sharer),
                ((TextView) row.findViewById(R.id.chart_item_bake_device)).getText().toString());
        // The local database keeps the report with the sharer's name, read through
        // AppDriver.offMain.
        CurveReport saved = AppDriver.offMain(() ->
                CoffeeDataBase.getINSTANCE(RuntimeEnvironment.getApplication()).CoffeeDao().getReportById(report));
        assertEquals(sharer, saved.getSharedName());
        // The server also records the import as a share from that phone.
        assertEquals(sharer, sharerOf(mine, report));
    }
}
