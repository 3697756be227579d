/*
 * Loads a cup-test report by id through the bean data manager and shows it, then fetches the
 * report's linked bean rows and hands the report to AppUtils.transTemps, whose chart lists are
 * posted back to the view on the main thread. A second entry point resolves each report-bean row
 * to its bean info and shows the collected list once every lookup has answered. Success and
 * failure both count toward that point, through a counter field shared by all callbacks. The
 * current user is read once at construction, and its id scopes the bean-row query.
 */
package com.evledex.mycoffee.main.cupTest.SecondPage;

import android.content.Context;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

import java.util.LinkedList;
import java.util.List;

public class CupTestSecondPresenter implements SecondContract.Presenter {

    private static final String TAG = "CupTestLog" ;
    SecondContract.View mView;
    private Context mContext;
    private BeanDataManger manger;
    /**
     * Counts answered bean lookups for the running getBeansInfoList call. It is reset to zero when
     * the total is reached, so the next call starts counting fresh.
     */
    private int getBeansTimes;
    private User mCurrentUser;
    /**
     * Registers itself with the view right away, so the view holds its presenter as soon as this
     * constructor returns.
     */
    public CupTestSecondPresenter(SecondContract.View view, Context context){
        mContext=context;
        mView=view;
        mView.setPresenter(this);
        manger= DataGetter.provideBeanDataManger(context);
        // Read only once. getBeansInReport reads the user id from it, so it must be non-null by
        // the time a report loads.
        mCurrentUser= CoffeeApplication.getINSTANCE().getCurrentUser() ;

    }

    @Override
    public void subscribe() {


    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void showReport(String reportId) {
        MyLog.i(TAG, "getReportById: "+ reportId);
       // A null id never reaches the data layer; the empty state is shown directly.
       if(reportId==null){
           mView.showNoReport();
           return;
       }
        manger.getBakeReportById(reportId, new BeanDataSource.GetPortCallback() {
            @Override
            public void onRePortLoad(CurveReport report) {
                mView.onShowReport(report);
                // Bean rows are requested only after the report itself loaded, so a missing report
                // never triggers this second query.
                getBeansInReport(reportId);
                //多线程转化为图标数据
                AppUtils.transTemps(report, new AppExecutors.NormalCallback<List[]>() {
                    @Override
                    public void onFinish(List[] lists) {
                        // The conversion callback may arrive off the UI thread, so the chart
                        // update is posted to the main thread.
                        AppExecutors.getInstance().mainThread().execute(()->{
                            mView.showCurveData(lists);
                        });
                    }
                });

            }

            @Override
            public void onDataNotAvailable() {
                MyLog.i(TAG, "report 加载失败！");
                mView.showNoReport();
            }
        });
    }

    /**
     * Loads the report-bean rows for this report and the current user. Failure shows the same
     * empty state as a failed report load.
     */
    final void getBeansInReport(String reportId){
        MyLog.i(TAG, "getBeansInReport: "+reportId);
        manger.getReportAndBeans(reportId, mCurrentUser.getUserId(), new BeanDataManger.getCallback<ReportsAndBeans>() {
            @Override
            public void onLoad(List<ReportsAndBeans> list) {
               mView.showBeansInReport(list);

            }

            @Override
            public void onDataNotAvailable() {
                mView.showNoReport();
            }
        });
    }

    @Override
    public void getBeansInfoList(List<ReportsAndBeans> reportsAndBeans) {
            MyLog.i(TAG, "getBeansInfo ");

        // Shared by all callbacks below. Entries appear in the order the answers arrive, not in
        // input order.
        List<BeanInfo> beanInfos= new LinkedList<>();
//       循环遍历多线程获取 Beanlist
        for (ReportsAndBeans beansAndReport : reportsAndBeans) {
            manger.getBeanById(beansAndReport.getBeanId(), new BeanDataSource.GetBeanCallback() {
                @Override
                public void onBeanLoaded(BeanInfo beanInfo) {
                    beanInfos.add(beanInfo);
                    // Each answer counts once, found or not. Example: with 3 rows where 2 beans
                    // load and 1 is missing, the third answer shows a list of 2. An empty input
                    // starts no lookups, so the view is never called.
                    if (checkFinish(reportsAndBeans.size())){
                        getBeansTimes=0;
                        mView.showBeansInfoList(beanInfos);
                    }

                }

                @Override
                public void onDataNotAvailable() {
                    if (checkFinish(reportsAndBeans.size())){
                        getBeansTimes=0;
                        mView.showBeansInfoList(beanInfos);
                    }
                }
            });
        }
    }

//    判断多线程是否完成
    private boolean checkFinish(int i) {
        // Increments before comparing, so this returns true exactly on the i-th call since the
        // last reset.
        getBeansTimes++;
        if (getBeansTimes==i){
            return true;
        }else {
            return false;
        }
    }
}
