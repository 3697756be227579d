/*
 * Pairs a screen and a presenter for editing one report and its linked beans. The presenter loads,
 * saves or deletes, and tells the screen the outcome through the view's show and on callbacks.
 */
package com.evledex.mycoffee.main.backing.report;

import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.base.BasePresenter;
import com.evledex.mycoffee.base.BaseView;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;

import java.util.List;

public interface ReportSettingContract {
    interface View extends BaseView<Presenter>{

        boolean isActive();

        void showReport(CurveReport curveReport);

        /**
         * 加载数据错误
         */
        void showLoadReportError();

        /**
         * 显示加载提示
         * @param active
         */
        void showLoading(boolean active);

        /**
         * 保存状态
         * @param success
         */
        void onSaveRecorde(boolean success, String msg);

        /**
         * 删除回调状态
         * @param success
         */
        void onDeleteFinish(boolean success);


        void showBeansInReport(List<ReportsAndBeans> beansList);

        void showNoBeans();

    }
    
    interface Presenter extends BasePresenter{

        void loadReport();

        /**
         * The fragment has already written the report's own fields and each link's kilogram weight
         * before calling this. The result comes back through onSaveRecorde.
         */
        void saveChange(CurveReport curveReport, List<ReportsAndBeans> reportsAndBeans);

        void deleteReport();

        void getBeansInReport();

        /**
         * Bean store that the fragment uses for lookups by id and passes on to the bean picker's
         * presenter.
         */
        BeanDataManger getManager();
    }
}
