/*
 * Hosts UserSettingFragment as the single fragment of a SingleFragmentActivity, giving the base
 * class the fragment's class and a fresh instance.
 */
package com.evledex.mycoffee.main.setting.UserSetting;

import com.evledex.mycoffee.base.SingleFragmentActivity;

import me.yokeyword.fragmentation.SupportFragment;

public class UserSettingActivity extends SingleFragmentActivity<UserSettingFragment> {

    @Override
    protected Class<UserSettingFragment> finFragmentClass() {
        return UserSettingFragment.class;
    }

    @Override
    protected SupportFragment createFragment() {
        return UserSettingFragment.newInstance();
    }
}
