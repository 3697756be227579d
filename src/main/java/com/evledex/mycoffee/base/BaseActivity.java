/*
 * Base activity that records each created instance in one static list shared by all subclasses, so
 * destroyAllOnExit can finish them together. onCreate adds the instance and applies the default
 * density setup. onDestroy removes it, so between those two calls the list holds the activity.
 * attachBaseContext runs first and wraps the incoming context through LanguageUtil, using the
 * "language" value read through SpUtil. The lifecycle callbacks log the instance for tracing.
 */
package com.evledex.mycoffee.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.utils.Density;
import com.evledex.mycoffee.utils.LanguageUtil;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.SpUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Function: Activity的基类
 */

public class BaseActivity extends SupportActivity{

    private static final String TAG = "BaseActivity";
    // 配置一些全局的变量
    protected Activity mActivity;
    protected Application mApplication;
    /**
     * A LinkedList in a static field, so it outlives any single activity. Only this class's
     * lifecycle callbacks and destroyAllOnExit change it.
     */
    private static List<BaseActivity> activityList = new LinkedList<BaseActivity>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mApplication = getApplication();
        // setOrientation passes mActivity to Density, so mActivity has to be assigned before this
        // call or Density would receive null.
        setOrientation();
        Log.i(TAG, this.toString() +"----onCreate");
        activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityList.remove(this);
        MyLog.i(TAG, this.toString() + "----onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, this.toString() + "----onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, this.toString() + "----onResume");
    }

    /*
     * 关闭所有已创建的活动
     */
    public static void destroyAllOnExit() {
        Iterator<BaseActivity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            BaseActivity act = iterator.next();
            act.finish();
            // Removing through the iterator is required, because calling activityList.remove
            // directly inside this loop would throw ConcurrentModificationException. When
            // onDestroy later calls remove(this), the instance is already gone, so that call does
            // nothing.
            iterator.remove();
        }
    }

    /**
     * 设置默认的屏幕密度适配
     */
    public void setOrientation() {
        Density.setDefault(mActivity);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.i(TAG, this.toString() + "+attachBaseContext: 刷新");
        // This runs before onCreate, so mActivity and mApplication are still null here. That is
        // why the preferences are reached through CoffeeApplication.getContext().
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, SpUtil.getInstance(CoffeeApplication.getContext()).getString("language")));
    }
}
