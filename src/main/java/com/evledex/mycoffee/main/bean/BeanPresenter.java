/*
 * Presenter that links the bean view to the bean data. It binds itself to the view at
 * construction, subscribes to EventBus in start and leaves in destroy. Between those two calls it
 * reloads the current user's beans whenever a BeanInfoChange event arrives. Loading and deleting
 * go through the manager from DataGetter, not through the one passed in.
 */
package com.evledex.mycoffee.main.bean;

import android.content.Context;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.common.EventBus.BeanInfoChange;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.pojo.BeanInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeanPresenter implements BeanContract.Presenter {

    private BeanDataManger mManger;
    private BeanContract.View mView;
    private Context mContext;

    public BeanPresenter(BeanContract.View view, BeanDataManger manger, Context context) {
        this.mManger = manger;
        this.mView = view;
        this.mContext = context;

        // The view holds its presenter as soon as the presenter is constructed.
        mView.setPresenter(this);
    }


    @Override
    public void start() {
        EventBusUtil.register(this);
    }

    @Override
    public void destroy() {
        EventBusUtil.unregister(this);
    }

    @Override
    public void getBeans() {
        // Needs a logged-in current user, whose id scopes the query to that user's beans.
        String userId = CoffeeApplication.getINSTANCE().getCurrentUser().getUserId();
        DataGetter.provideBeanDataManger(mContext).getBeans(userId, new BeanDataSource.LoadBeansCallback() {
            @Override
            public void onBeansLoaded(List<BeanInfo> beans) {
                mView.onLoadBeans(beans);
            }

            @Override
            public void onDataNotAvailable() {
                // On failure the view gets this fixed message string as it is.
                mView.onLoadBeansFailed("没有豆子加载");
            }
        });


    }

    @Override
    public void deleteBeans(String id) {
        DataGetter.provideBeanDataManger(mContext).deleteBeanInfo(id);
    }

    /**
     * Runs on the main thread; any non-null change event triggers a full reload rather than an
     * update to the shown list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBeanUpdate(BeanInfoChange infoChange) {
        if (infoChange != null) {
            getBeans();
        }
    }


}
