/*
 * Hosts BeanInfoFragment for one bean. newIntent stores the bean id under
 * BeanAddFragment.BEAN_ID_ARG, and onCreate reads it back and hands it to the fragment.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseActivity;

public class BeanInfoActivity extends BaseActivity {

    private BeanInfoFragment beanInfoFragment;

    public static Intent newIntent(Context packageContext, String beanId){
        Intent intent = new Intent(packageContext,BeanInfoActivity.class);
        intent.putExtra(BeanAddFragment.BEAN_ID_ARG,beanId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);

        String beanId = getIntent().getStringExtra(BeanAddFragment.BEAN_ID_ARG);

        BeanInfoFragment fragment = findFragment(BeanInfoFragment.class);

        // A new fragment is loaded into fl_container only when findFragment returns null, so an
        // existing one is not added twice.
        if(fragment==null){
            beanInfoFragment = BeanInfoFragment.newInstance(beanId);
            loadRootFragment(R.id.fl_container,beanInfoFragment);
        }
    }
}
