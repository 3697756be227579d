/*
 * Hosts a single UserEventsFragment: createFragment supplies a new instance and finFragmentClass
 * reports that class to the base activity.
 */
package com.evledex.mycoffee.main.setting.UserEvent;

import com.evledex.mycoffee.base.SingleFragmentActivity;

import me.yokeyword.fragmentation.SupportFragment;

public class UerEventActivity extends SingleFragmentActivity {

    @Override
    protected SupportFragment createFragment() {

        return UserEventsFragment.newInstance();
    }

    @Override
    protected Class finFragmentClass() {
        return UserEventsFragment.class;
    }

}
