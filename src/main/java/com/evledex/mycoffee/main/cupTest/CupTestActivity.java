/*
 * Hosts the cup-test detail screen: newIntent packs an optional cup-test id and an edit flag into
 * the intent extras, and onCreate reads them back and loads a ViewPagerFragment built from them as
 * the root fragment in fl_container.
 */
package com.evledex.mycoffee.main.cupTest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;

/**
 * 杯测详细的Activity
 * 根据传入的uuid和是否编辑的参数加载ViewPagerFragment
 */

public class CupTestActivity extends BaseActivity {

    private static final String TAG = "CupTestLog";
    private boolean isEdit;
    private String cupTestId;

    /**
     * The list screen's add button calls this with a null id and edit true, and a row tap calls it
     * with the row's id and edit false.
     */
    public static Intent newIntent(@NonNull Context context,@Nullable String cupTest_uuid,boolean edit_arge){
        Intent intent=new Intent(context,CupTestActivity.class);
        // These extra keys must match the ones read in onCreate; if only one side changes,
        // onCreate falls back to a null id and false.
        intent.putExtra("com.evledex.cuptest.cuptest_uuid",cupTest_uuid);
        intent.putExtra("com.evledex.cuptest.edite_arge",edit_arge);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        isEdit = this.getIntent().getBooleanExtra("com.evledex.cuptest.edite_arge", false);
        cupTestId = this.getIntent().getStringExtra("com.evledex.cuptest.cuptest_uuid");
        // A new pager fragment is created and loaded only when findFragment returns none, so a
        // recreated activity that still holds one does not get a second root.
        ViewPagerFragment tpagerFrag = findFragment(ViewPagerFragment.class);
        if (tpagerFrag == null) {
            tpagerFrag =ViewPagerFragment.newInstance(cupTestId,isEdit);
            loadRootFragment(R.id.fl_container, tpagerFrag);  // 加载根Fragment
        }
    }
}
