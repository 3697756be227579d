/*
 * Base fragment that puts a back arrow on a given toolbar. A tap notifies an optional listener and
 * then calls the host activity's onBackPressed. Subclasses that bind views assign unbinder, which
 * is released in onDestroyView. onDestroy hands the fragment to the application's leak watcher.
 */
package com.evledex.mycoffee.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import butterknife.Unbinder;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Function:带 返回按钮的Fragment
 */

public class BaseBackFragment extends SupportFragment {

    private static final String TAG = "BaseBackFragment";
    protected Unbinder unbinder;
    private onBackClickListener listener;

    // toolbar返回栈
    protected void initToolbarNav(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before onBackPressed, while this fragment is still shown. With
                // no listener set, the tap only triggers the back press.
                if (listener != null)
                    listener.onBackClick();
                _mActivity.onBackPressed();
            }
        });
    }

    public void setOnBackClickListener(onBackClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only by subclasses, so null means no views were bound.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, this.toString() + "----onCreate");
    }

    @Override
    public void onDestroy() {
        // After super.onDestroy, the leak watch is skipped when getContext() returns null, which
        // is the case once the fragment is detached.
        super.onDestroy();
        // 监测Fragment的内存泄漏
        if (getContext() != null) {
            CoffeeApplication.getRefWatcher(getContext()).watch(this);
        }
    }

    public interface onBackClickListener {
        void onBackClick();
    }


}
