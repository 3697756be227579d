/*
 * Pairs the chart list view with its presenter. The presenter loads a user's reports, filters them
 * by radio type, imports a shared report from a scanned QR string and deletes reports. The view
 * gets back reload requests, filtered lists, a loading state and results for sharing and deleting.
 */
package com.evledex.mycoffee.main.chart;

import com.evledex.mycoffee.base.BasePresenter;
import com.evledex.mycoffee.base.BaseView;
import com.evledex.mycoffee.common.pojo.CurveReport;

import java.util.List;

public interface ChartContract {

    interface View extends BaseView<Presenter> {

        void loadOriginReports();

        void showNoReport();

        void onShowReportLoad(List<CurveReport> reportList);

        void loadingShared(boolean isLoading);

        void onGetSharedFinish(boolean isSuccess,String msg);

        void onDeleteFinish(boolean isSuccess);
    }

    interface Presenter extends BasePresenter {

        void getReportByUserId(String userId);

        void getShowReport(@ChartFragment.RadioType int radioType);

        void querySharedReport(String qrString);

        void deleteReportById(String reportId, boolean shared);
    }
}
