/*
 * Shows a full-screen launch screen, makes sure the app holds its dangerous runtime permissions,
 * then opens the login screen after a 1.5-second delay. On API 23 and later, checkPermission
 * requests any missing permissions through EasyPermissions and posts the delayed message once all
 * are held. A static Handler that holds the activity weakly then starts LoginActivity with a fade
 * and finishes this screen. If any permission is denied, a dialog lists the denied ones and ends
 * the process when dismissed.
 */
package com.evledex.mycoffee;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.login.LoginActivity;
import com.evledex.mycoffee.utils.MyLog;

import java.lang.ref.WeakReference;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LauncherActivity extends BaseActivity {


    private static final String TAG = "LauncherActivity";

    public static final int REQUEST_CODE = 1911;


    /**
     * A single Message is reused for the delayed jump; its what is 0 so that onDestroy can remove
     * it by that code.
     */
    private Message toNextPage;


    private static String[] permissions = {//需要动态申请的危险权限
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,//相机
            Manifest.permission.READ_EXTERNAL_STORAGE,//读存储
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写存储
            Manifest.permission.ACCESS_FINE_LOCATION,//可以获得细致的位置信息，例如 GPS
            Manifest.permission.RECORD_AUDIO};//录音


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_launcher);

        // 设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Created before either branch below posts toNextPage, since both use it.
        msgHandler = new MsgHandler(this);


        toNextPage = Message.obtain();
        toNextPage.what = 0;


        // Runtime permissions exist from API 23; older versions grant them at install, so the
        // delay starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission();
        } else {
            msgHandler.sendMessageDelayed(toNextPage, 1500);
        }


    }


    private Handler msgHandler;

    private void login() {
    }


    /**
     * Static, with a WeakReference, so a queued message does not keep the activity alive. It
     * ignores msg.what, so any message delivered here opens the login screen.
     */
    private static class MsgHandler extends Handler {

        private WeakReference<LauncherActivity> activityWeakReference;

        public MsgHandler(LauncherActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LauncherActivity activity = activityWeakReference.get();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.overridePendingTransition(R.anim.in_fade, R.anim.out_fade);
            activity.finish();
        }
    }

    /**
     * EasyPermissions calls this again once every permission for REQUEST_CODE is granted; the else
     * branch then schedules the jump.
     */
    @AfterPermissionGranted(REQUEST_CODE)
    private void checkPermission() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            Log.i(TAG, "checkPermission: ");
            EasyPermissions.requestPermissions(this, getString(R.string.launcher_request_permission_state),
                    REQUEST_CODE, permissions);
        } else {
            msgHandler.sendMessageDelayed(toNextPage, 1500);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        StringBuilder sb = new StringBuilder();
        boolean denied = false;
        // grantResults lines up index by index with permissions, and each denied name is added on
        // its own line; for example, a denied camera permission adds
        // "android.permission.CAMERA\n".
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                sb.append(permissions[i]);
                sb.append("\n");
                denied = true;
            }
        }
        if (denied) {
            new AlertDialog.Builder(this)
                    .setTitle("没有相应权限...")
                    .setMessage("抱歉，没有以下权限\n" + sb.toString() + "若需要恢复使用，请前往 应用设置-MyCoffee-权限 进行开启")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Kills the process and exits, so the app does not go on without the
                            // listed permissions.
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                        }
                    })
                    .create()
                    .show();

        }


        // Forwarding lets EasyPermissions run the @AfterPermissionGranted method when everything
        // was granted; it passes REQUEST_CODE whatever requestCode came in.
        EasyPermissions.onRequestPermissionsResult(REQUEST_CODE, permissions,
                grantResults, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending jump so that LoginActivity is not started after this screen is gone.
        msgHandler.removeMessages(0);
    }


    @TargetApi(23)
    private void getOverlayPermission() {
        // Opens the system overlay-permission screen for this package; its result arrives in
        // onActivityResult with request code 0.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.i(TAG, "requestCode: " + requestCode + "---resultCode: " + resultCode);
        // Checks the runtime permissions again for any returning activity, whatever the request or
        // result code.
        checkPermission();
    }
}
