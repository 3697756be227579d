/*
 * Hosts ChooseBeanFragment in an activity, and newIntent builds the explicit intent that starts
 * it.
 */
package com.evledex.mycoffee.main.bean.ChooseBeans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.utils.AppUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class ChooseBeanActivity extends BaseActivity {
    private ChooseBeanFragment chooseBeanFragment;


    public static Intent newIntent(Context context){
        Intent intent=new Intent(context,ChooseBeanActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeStatusBarTextColor(true,this);
        setContentView(R.layout.activity_fragment_layout);
        // After recreation the fragment manager restores the fragment itself, so a new one is
        // loaded only when none is found; otherwise a second copy would be loaded into
        // fl_container.
        SupportFragment fragment = findFragment(ChooseBeanFragment.class);
        if (fragment==null){
            chooseBeanFragment=ChooseBeanFragment.newInstance();
            loadRootFragment(R.id.fl_container,chooseBeanFragment);
        }
    }
}
