package com.evledex.mycoffee.base;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

/**
 * Function: 主页各个Tab(及登录首页)的Fragment基类
 * As a root page, a back press shows a toast first and finishes the activity when pressed again
 * within two seconds. When the fragment was started as a child page, back pops it.
 */
public class BaseMainFragment extends BaseBackFragment {

    private static final String TAG = "BaseMainFragment";
    // 再点一次退出程序时间设置
    private static final long WAIT_TIME = 2000L;
    private long touchTime = 0;

    @Override
    public boolean onBackPressedSupport() {
        // A page pushed with start() sits on the fragment back stack; root pages are loaded
        // without one.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            pop();
            return true;
        }
        long now = System.currentTimeMillis();
        if (now - touchTime < WAIT_TIME) {
            MyLog.i(TAG, "onBackPressedSupport: finish");
            _mActivity.finish();
        } else {
            touchTime = now;
            ToastUtil.showToast(_mActivity, getString(R.string.main_press_again_exit));
        }
        return true;
    }
}
