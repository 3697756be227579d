/*
 * Hosts BeanAddFragment in a single container and passes it the bean id the activity was started
 * with. newIntent builds the start intent and stores the id under the fragment's argument key,
 * which onCreate reads back.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.utils.AppUtils;

public class AddBeansActivity extends BaseActivity {

    private BeanAddFragment addBeanFragment;

    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, AddBeansActivity.class);
        intent.putExtra(BeanAddFragment.BEAN_ID_ARG, id);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeStatusBarTextColor(true, this);
        setContentView(R.layout.activity_fragment_layout);
        // The id is null when the extra is absent, and it is handed to the fragment as it is.
        String id = this.getIntent().getStringExtra(BeanAddFragment.BEAN_ID_ARG);
        // After a recreation the fragment has already been restored, so a new one is loaded only
        // when none exists; otherwise two would stack in the container.
        BeanAddFragment beanAddFragment = findFragment(BeanAddFragment.class);
        if (beanAddFragment == null) {
            addBeanFragment = BeanAddFragment.newInstance(id);
            loadRootFragment(R.id.fl_container, addBeanFragment);

        }
    }


}
