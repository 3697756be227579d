/*
 * Pairs a bean-list view, which receives loaded beans, failure messages and loading toggles, with
 * a presenter that fetches beans and deletes one by uuid.
 */
package com.evledex.mycoffee.main.bean;

import com.evledex.mycoffee.base.IPresenter;
import com.evledex.mycoffee.base.IView;
import com.evledex.mycoffee.common.pojo.BeanInfo;

import java.util.List;

public interface BeanContract {

    interface View extends IView<Presenter> {

        void onLoadBeans(List<BeanInfo> beanInfos);

        void onLoadBeansFailed(String message);

        void showLoading(boolean show);

    }

    interface Presenter extends  IPresenter {

        void getBeans();

        void deleteBeans(String uuid);
    }
}
