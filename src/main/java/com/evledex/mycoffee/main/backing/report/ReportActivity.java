/*
 * Hosts the report screen by reading a report id and a caller code from its intent. On first
 * creation it loads either a settings fragment (caller code 1) or a ReportFragment as the root of
 * fl_container, and wires a presenter to it. A restored ReportFragment gets a fresh presenter but
 * is not loaded again.
 */
package com.evledex.mycoffee.main.backing.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.utils.MyLog;

public class ReportActivity extends BaseActivity {
    private static final String TAG = "Bake";
    private ReportFragment reportFragment;
    private ReportContract.Presenter reportPresenter;
    private ReportSettingFragment reportSettingFragment;

    /**
     * These extra keys must match the ones read in onCreate; fromWho 1 opens the settings page
     * first, and any other value opens the report.
     */
    public static Intent newIntent(Context context, String reportId, int fromWho) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("com.evledex.mycoffee.main.backing.report.reportFragment.fromWho", fromWho);
        intent.putExtra("com.evledex.mycoffee.main.backing.report.reportFragment.reportId", reportId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        String reportId = getIntent().getStringExtra("com.evledex.mycoffee.main.backing.report.reportFragment.reportId");
        // A missing extra defaults to 0, which takes the report branch.
        int fromWho = getIntent().getIntExtra("com.evledex.mycoffee.main.backing.report.reportFragment.fromWho", 0);
        ReportFragment fragment = findFragment(ReportFragment.class);
        // After a configuration change the restored fragment is found here, so no new fragment
        // is created or loaded; only its presenter is attached again.
        if (fragment == null) {
            MyLog.i(TAG,"ReportActivity:creat"+reportId+"   ---   "+fromWho);
            if (fromWho == 1) {
                // true is passed here, whereas ReportPresenter.toSettingPage passes false when it
                // opens the same page from the report.
                ReportSettingFragment reportSettingFragment = ReportSettingFragment.newInstance(true);
                ReportSettingPresenter reportSettingPresenter = new ReportSettingPresenter(reportSettingFragment,
                        BakingDataRepository.getInstance(), this, reportId);
                loadRootFragment(R.id.fl_container, reportSettingFragment);
            } else {
                reportFragment = ReportFragment.newInstance(reportId, fromWho);
                // reportFragment must be assigned before setPresenter, because setPresenter passes
                // it to ReportPresenter.
                setPresenter(reportId);
                loadRootFragment(R.id.fl_container, reportFragment);
            }
        } else {
            reportFragment = fragment;
            setPresenter(reportId);
        }
    }

    /**
     * ReportPresenter's constructor calls setPresenter on the fragment, so building it is enough
     * to connect the two; the field only keeps a reference.
     */
    private void setPresenter(String reportId) {
        reportPresenter = new ReportPresenter(
                BakingDataRepository.getInstance(),
                reportFragment,
                this,
                reportId);
    }
}
