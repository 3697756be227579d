/*
 * Pairs the view and presenter of the second cup-test page. The presenter loads a report and its
 * beans. The view renders the report, its chart series, the linked bean rows and the bean details,
 * or an empty state when loading fails.
 */
package com.evledex.mycoffee.main.cupTest.SecondPage;

import com.github.mikephil.charting.data.Entry;
import com.evledex.mycoffee.base.BasePresenter;
import com.evledex.mycoffee.base.BaseView;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;

import java.util.List;

public interface SecondContract {

    interface View extends BaseView<Presenter> {


        void showCurveData(List<Entry>[] lists);

        void showNoReport();

        void onShowReport(CurveReport report);

        void showBeansInReport(List<ReportsAndBeans> list);

        void showBeansInfoList(List<BeanInfo> infos);
    }

    interface Presenter extends BasePresenter {

        void showReport(String reportId);

        void getBeansInfoList(List<ReportsAndBeans> reportsAndBeans);
    }
}
