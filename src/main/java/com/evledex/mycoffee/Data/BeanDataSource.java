/*
 * Declares the data operations the app performs on coffee beans, users, event marks, bake curve
 * reports and cup tests, together with the callbacks that carry their results. Reads answer
 * asynchronously through a callback with a success method and onDataNotAvailable. Most writes
 * either take a BeanDataManger.dbOperateCallback or return nothing. BeanDataManger implements this
 * interface and forwards calls to another implementation of it.
 */
package com.evledex.mycoffee.Data;

import android.support.annotation.NonNull;

import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.EventMark;
import com.evledex.mycoffee.common.pojo.User;

import java.util.List;

public interface BeanDataSource {
    /**
     * Each load callback pairs a success method with onDataNotAvailable, so a caller must handle
     * both the loaded result and the no-data case.
     */
    interface LoadBeansCallback {
        void onBeansLoaded(List<BeanInfo> beans);

        void onDataNotAvailable();
    }

    interface LoadUsersCallback {
        void onUsersLoaded(List<User> users);

        void onDataNotAvailable();
    }

    interface LoadEventsCallback {
        void onEventsLoaded(List<EventMark> events);

        void onDataNotAvailable();
    }

    interface GetBeanCallback {
        void onBeanLoaded(BeanInfo beanInfo);

        void onDataNotAvailable();
    }

    interface GetUserCallback {
        void onUserLoaded(User user);

        void onDataNotAvailable();
    }


    /**
     * Delivers one CurveReport by id; the list variant below delivers all reports of a user.
     */
    interface GetPortCallback {
        void onRePortLoad(CurveReport report);

        void onDataNotAvailable();
    }

    interface GetAllPortsCallback {
        void onReportsLoad(List<CurveReport> reports);

        void onDataNotAvailable();
    }

    /**
     * Unlike the others, the failure method takes a String rather than signalling that no data is
     * available.
     */
    interface postReportCallback {
        void saveSuccess();

        void saveFailed(String report);
    }

    interface GetCupTestCallback {
        void onCupTestLoad(CupTest cupTest);

        void onDataNotAvailable();
    }


    /**
     * Beans are listed per user id, while a single bean is fetched by its bean id.
     */
    void getBeans(@NonNull String userId, LoadBeansCallback callback);


    void getBeanById(@NonNull String beanId, @NonNull GetBeanCallback callback);


    /**
     * Bean writes report completion through dbOperateCallback, except deletion, which takes no
     * callback.
     */
    void saveBeanInfo(@NonNull BeanInfo beanInfo, BeanDataManger.dbOperateCallback callback);

    void deleteBeanInfo(@NonNull String beanId);

    void updateBeanInfo(@NonNull BeanInfo beanInfo, BeanDataManger.dbOperateCallback callback);

    void insertBeanInfos(@NonNull List<BeanInfo> beanInfos, BeanDataManger.dbOperateCallback callback);


    void getUsers(LoadUsersCallback callback);

    void getUserById(@NonNull String userId, @NonNull GetUserCallback callback);

    /**
     * User writes have no callback and no return value.
     */
    void saveUserInfo(@NonNull User userInfo);

    void deleteUserInfo(@NonNull String userId);

    void updateUserInfo(@NonNull User userInfo);


    //EventMark

    void getEvents(@NonNull String eventId, LoadEventsCallback callback);

    /**
     * This is the only read here that returns its result directly instead of through a callback.
     */
    EventMark getEventById(@NonNull String eventId);

    void saveEventInfo(@NonNull EventMark eventMark);

    void deleteEventInfo(@NonNull String eventId);


    /**
     * 本地Bake（烘焙测试信息）增加
     */
    void saveBakeReportToDb(@NonNull CurveReport report, BeanDataManger.dbOperateCallback callback);

    /**
     * 根据Id获取本地的Report
     */
    void getBakeReportById(@NonNull String reportId, @NonNull GetPortCallback callback);

    /**
     * 删除本地的Report
     */
    void deleteReportInDbById(@NonNull String reportId);

    /**
     * 更改本地的CurveReport
     */
    void updateReportInDb(@NonNull CurveReport report, BeanDataManger.dbOperateCallback callback);


    /**
     * @param beanId    要更新的bean的id
     * @param stockUsed 要消耗的数量
     */
    void updateBeanStockUsed(@NonNull String beanId, float stockUsed);

    /**
     * @param beanId   要更新的bean的id
     * @param stockAdd 要添加的数量
     */
    void updateBeanStockAdd(@NonNull String beanId, float stockAdd);

    /**
     * 获取本地保存的用户所有的report
     */
    void getBakeReportsByUserId(@NonNull String userId, @NonNull GetAllPortsCallback callback);

    /**
     * 从本地删除与report关联的beans,以及report本身
     */
    void deleteReportAndBeansInReport(@NonNull String reportId, BeanDataManger.dbOperateCallback callback);


    /**
     * 本地的CupTest增删改查
     */

    void insertCupTest(@NonNull CupTest cupTest, BeanDataManger.dbOperateCallback callback);

    void updateCupTest(@NonNull CupTest cupTest, BeanDataManger.dbOperateCallback callback);

    /**
     * Uses BeanDataManger's generic getCallback, so the success method is onLoad with a list of
     * CupTest.
     */
    void getAllCupTestInDb(@NonNull String userId, BeanDataManger.getCallback<CupTest> callback);

    void deleteCupTestInfo(@NonNull String cupTestId);

    /**
     * Single cup test lookups use their own GetCupTestCallback instead.
     */
    void getCupTestById(@NonNull String cupTestId, GetCupTestCallback callback);

    /**
     * 批量插入CupTest
     */
    void insertAllCupTests(@NonNull List<CupTest> cupTests, BeanDataManger.dbOperateCallback callback);
}
