/*
 * Shows the app's label and its version name as the package manager reports them, with a back
 * button that closes the page. A version that cannot be read is only logged, and the version text
 * keeps whatever the layout gives it.
 */
package com.evledex.mycoffee.main.setting.aboutUs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

/**
 * About page: the app's name and version as the package manager reports them.
 */
public class AboutUsActivity extends BaseActivity {

    private static final String TAG = "AboutUsActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeStatusBarTextColor(true, this);
        setContentView(R.layout.about_us_activity_layout);
        findViewById(R.id.about_us_back).setOnClickListener(view -> finish());

        TextView tvAppName = findViewById(R.id.about_us_app_name);
        TextView tvVersion = findViewById(R.id.about_us_version);
        PackageManager packageManager = getPackageManager();
        // The label comes from the app's manifest, through the package manager.
        tvAppName.setText(getApplicationInfo().loadLabel(packageManager));
        try {
            // Flags 0 ask for the basic package info, which includes versionName.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // versionName fills the placeholder of the about_us_version format string.
            tvVersion.setText(getString(R.string.about_us_version, packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e(TAG, "读取版本失败: " + e.getMessage());
        }
    }
}
