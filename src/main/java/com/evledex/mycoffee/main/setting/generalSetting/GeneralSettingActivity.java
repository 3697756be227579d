/*
 * Hosts GeneralSettingFragment as the single fragment of a SingleFragmentActivity.
 */
package com.evledex.mycoffee.main.setting.generalSetting;

import com.evledex.mycoffee.base.SingleFragmentActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Hosts GeneralSettingFragment. Both overrides below refer to that same fragment type.
 */
public class GeneralSettingActivity extends SingleFragmentActivity<GeneralSettingFragment> {

    @Override
    protected Class<GeneralSettingFragment> finFragmentClass() {
        return GeneralSettingFragment.class;
    }

    @Override
    protected SupportFragment createFragment() {
        // A new fragment made through its factory method.
        return GeneralSettingFragment.newInstance();
    }
}
