/*
 * Pairs the report screen's view and presenter: the presenter fetches report, bean and event data
 * and pushes it through the view's show methods. The report, beans-in-report and event results
 * each have a matching empty-case method.
 */
package com.evledex.mycoffee.main.backing.report;

import com.github.mikephil.charting.data.Entry;
import com.evledex.mycoffee.base.BasePresenter;
import com.evledex.mycoffee.base.BaseView;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public interface ReportContract {
    interface View extends BaseView<Presenter> {
        /**
         * ReportPresenter checks this in its report and bean callbacks and drops results once it
         * returns false.
         */
        boolean isActive();

        void setLoadingIndicator(boolean active);

        void showReport(CurveReport report);//显示曲线

        void showNoReport();//没曲线

        /**
         * An array of entry lists, one list per chart line, produced by AppUtils.transTemps in
         * ReportPresenter.
         */
        void showCurveData(List<Entry>[] lineData);//显示曲线数据列表

        void showBeansInReport(List<ReportsAndBeans> reportsAndBeans);

        void showNoBeans();

        void showBeansInfoList(List<BeanInfo> infoList);

        void showEvents(List<ReportAndEvent> list);

        void showNoEvents();
    }

    interface Presenter extends BasePresenter {
        /**
         * Takes the report-bean links already shown and resolves each bean's details, answering
         * through showBeansInfoList.
         */
        void getBeansInfoList(List<ReportsAndBeans> infoList);

        void getEventInfo();

        void initUI();

        void toSettingPage(SupportFragment from);
    }
}
