/*
 * Pairs the first cup-test page view with its presenter. The presenter saves, loads and builds
 * slider labels, then answers through the view's callbacks: onSave after add or update,
 * onLoadSuccess or onLoadFailed after a load, and onInitLabels with the two slider lists.
 */
package com.evledex.mycoffee.main.cupTest.FirstPage;

import com.evledex.mycoffee.base.BasePresenter;
import com.evledex.mycoffee.base.BaseView;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.main.cupTest.ViewPagerFragment;

import java.util.List;

public interface FirstContract {
    interface View extends BaseView<Presenter> {
        void onSave(boolean isSuccess, String msg);
        void onLoadSuccess(CupTest cupTest);
        void onLoadFailed(String failedInfo);
        void onInitLabels (List<CupTestSeekBarItem> items1, List<CupTestSeekBarItem> items2);
    }

    interface Presenter extends BasePresenter {
        void addNewCupTest(CupTest cupTest);
        void updateCupTest(CupTest cupTest);
        void loadCupTest(String cupTestId);
        void prepareLabels(ViewPagerFragment.CupTestType type);
        void setReportId(String id);
    }
}
