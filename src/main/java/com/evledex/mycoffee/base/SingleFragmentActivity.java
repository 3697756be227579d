/*
 * Activity that hosts one root fragment in the fl_container view of its layout. onCreate sets the
 * status bar text color and the layout, then looks for an existing fragment of the class returned
 * by finFragmentClass. It loads createFragment() only when none is found, so a fragment restored
 * after recreation is not added a second time.
 */
package com.evledex.mycoffee.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.utils.AppUtils;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Function:布局包含一个fragment的Activity
 */

public abstract class SingleFragmentActivity<T extends SupportFragment> extends BaseActivity {

    /**
     * 由子类创建根Fragment
     */
    protected abstract SupportFragment createFragment();

    /**
     *  T声明的Fragment,泛型未初始化,所以不能再其内部使用T.class,因此将T.class丢给了子类
     */
    protected abstract Class<T> finFragmentClass();
    /**
     * 允许子类重写改变布局,而不丢失@SingleFragmentActivity的功能
     */
    protected int getLayoutResId() {
        return R.layout.activity_fragment_layout;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.changeStatusBarTextColor(true, this);
        // The content view must be set before the fragment lookup and load. Any layout returned by
        // an override of getLayoutResId must still contain R.id.fl_container.
        setContentView(getLayoutResId());
        // 直接从布局中取出FrameLayout,添加fragment
        T fragment = findFragment(finFragmentClass());
        if (fragment == null)
            loadRootFragment(R.id.fl_container, createFragment());
    }

}
