/*
 * Tests the app's start under Robolectric. With the permissions granted, the launcher leads to the
 * login screen with both input fields shown. With one permission reported as denied, the launcher
 * shows its own dialog naming that permission and stays on top. Each test first resets the phone,
 * so no state carries over from an earlier test.
 */
package com.evledex.mycoffee;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.evledex.mycoffee.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: from the launcher activity to the login screen, and the denied-permission path. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server and roasters only on the first call in this JVM; later tests reuse
        // them.
        AppDriver.startStandIns();
    }

    @Test
    public void grantedPermissionsLeadToTheLoginScreen() throws Exception {
        AppDriver.preparePhone(true);
        AppDriver app = new AppDriver();
        app.launch();
        // Steps the main looper 100 ms at a time, bringing up each started activity, and fails if
        // login is not on top within 10 seconds.
        app.until("login screen", 10000, () -> app.top() instanceof LoginActivity);
        Activity login = app.top();
        View phone = login.findViewById(R.id.et_username);
        View password = login.findViewById(R.id.et_password);
        assertNotNull(phone);
        assertNotNull(password);
        // isShown() is true only when the view and all its ancestors are visible in an attached
        // window.
        assertTrue(phone.isShown() && password.isShown());
    }

    @Test
    public void aDeniedPermissionShowsTheAppsOwnDialog() throws Exception {
        AppDriver.preparePhone(false);
        AppDriver app = new AppDriver();
        Activity launcher = app.launch();
        String[] asked = {Manifest.permission.CAMERA};
        // Delivers the denial straight to the launcher's callback, as the system would after
        // asking the user.
        launcher.onRequestPermissionsResult(LauncherActivity.REQUEST_CODE, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog's message must name the permission that was denied.
        assertTrue(message.getText().toString().contains(Manifest.permission.CAMERA));
        app.run(2000);
        // After two seconds of running, no later unfinished activity exists, so the launcher has
        // not moved on.
        assertEquals(launcher, app.top());
    }
}
