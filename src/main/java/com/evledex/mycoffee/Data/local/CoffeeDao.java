/*
 * Declares the Room queries for a local store of users, beans, curve reports, events, cup tests
 * and the link rows that tie reports to beans and to events. Room generates the implementation.
 * Lookups by id return one row, or null when nothing matches. Per-user queries filter on each
 * table's owner column. Writes either REPLACE on a key conflict, use a plain insert, or update by
 * primary key. Link rows in report_beans can be removed one at a time by their own id, or all at
 * once for a report.
 */
package com.evledex.mycoffee.Data.local;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;
import android.support.annotation.VisibleForTesting;

import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.EventMark;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.User;

import java.util.List;

@Dao
public interface CoffeeDao {

    @Query("SELECT * FROM user")
    List<User> getUsers();

    @Query("SELECT * FROM user WHERE userId = :userID ")
    User getUserById(String userID);

    @Query("SELECT * FROM event WHERE eventUserId = :userId")
    List<EventMark> getUserEvents(String userId);

    @Query("SELECT * FROM bean WHERE beanId = :beanId ")
    BeanInfo getBeanById(String beanId);

    /**
     * Only beans flagged mine = 1 are returned, so other bean rows owned by the same user are left
     * out.
     */
    @Query("SELECT * FROM bean WHERE beanUserId = :userId AND mine = 1")
    List<BeanInfo> getUserBeanInfos(String userId);

    @Query("SELECT * FROM curve_report WHERE reportUserId = :userId")
    List<CurveReport> getUserReports(String userId);

    /**
     * Both the report id and the owner must match, so a link row with the same report id under
     * another user is not returned.
     */
    @Query("SELECT * FROM report_beans WHERE reportId = :reportId AND reportBeanUserId = :userId")
    List<ReportsAndBeans> getBeansByReportId(String reportId, String userId);

    @Query("SELECT * FROM report_event WHERE reportId = :reportId AND reportEventUserId = :userId")
    List<ReportAndEvent> getEventsByReportId(String reportId, String userId);


    /**
     * Unfiltered read of every report/event link row for all users.
     */
    @Query("SELECT * FROM report_event")
    List<ReportAndEvent> getAllEventsAndReport();

    @Query("SELECT * FROM curve_report WHERE reportId = :reportId")
    CurveReport getReportById(String reportId);

    @Query("SELECT * FROM event WHERE eventId = :eventId ")
    EventMark getEventById(String eventId);

    @Query("SELECT * FROM cupTest WHERE cupTestId = :cupTestId ")
    CupTest getCupTestById(String cupTestId);

    @Query("SELECT * FROM cupTest WHERE cupTestUserId = :userId")
    List<CupTest> getCupTests(String userId);

    /**
     * Reads every event across all users with no filter, so it is marked as visible for tests.
     */
    @Query("SELECT * FROM event")
    @VisibleForTesting
    List<EventMark> getEventsAllTest();

    /**
     * REPLACE means that inserting a user whose primary key already exists overwrites that row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(User user);

    /**
     * Without a strategy Room uses ABORT, so a duplicate primary key throws rather than replacing
     * the row; the list overload below behaves the same.
     */
    @Insert
    void insertReportAndEvents(ReportAndEvent reportAndEvent);

    @Insert
    void insertReportAndEvents(List<ReportAndEvent> reportAndEvents);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEvent(EventMark event);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEvents(List<EventMark> eventMarks);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBean(BeanInfo beanInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBeans(List<BeanInfo> beanInfos);

    /**
     * Default ABORT conflict handling applies here too, so re-inserting an existing link row
     * fails.
     */
    @Insert
    void insertReportAndBeans(List<ReportsAndBeans> reportsAndBeans);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReport(CurveReport report);

    @Insert
    void insertAllCupTests(List<CupTest> cupTests);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCupTest(CupTest cupTest);

    @Update
    void updateUser(User user);

    @Update
    void updateCupTest(CupTest cupTest);

    @Update
    void updateReport(CurveReport report);

    @Update
    void updateBeanInfo(BeanInfo beanInfo);

    @Update
    void updateReportAndBeans(ReportsAndBeans reportsAndBeans);

    /**
     * The stock is adjusted inside one SQL statement rather than read, changed and written back;
     * for example, a stock of 2.5 plus 0.5 stores 3.0. An unknown beanId updates nothing.
     */
    @Query("update bean set stock= stock + :addedWeightKg where beanId = :beanId")
    void updateStockAdded(String beanId, float addedWeightKg);

    /**
     * The subtraction has no lower bound; a stock of 1.0 minus 1.5 stores -0.5.
     */
    @Query("update bean set stock= stock - :usedWeightKg where beanId = :beanId")
    void updateStockUsed(String beanId, float usedWeightKg);

    @Query("DELETE FROM cupTest WHERE cupTestId = :cupTestId")
    void deleteCupTestById(String cupTestId);

    @Query("DELETE FROM user WHERE userId = :userId")
    void deleteUserById(String userId);

    @Query("DELETE FROM user")
    void deleteUsers();

    @Query("DELETE FROM bean WHERE beanId = :beanId")
    void deleteBeanInfoById(String beanId);

    @Query("DELETE FROM event WHERE eventId = :eventId")
    void deleteEventById(String eventId);

    @Query("DELETE FROM curve_report WHERE reportId = :reportId")
    void deleteReportById(String reportId);

    /**
     * Removes a single link row by its own id, unlike the next query, which clears every link row
     * for a report.
     */
    @Query("DELETE FROM report_beans WHERE reportsAndBeansId = :id")
    void deleteReportAndBeans(String id);

    @Query("DELETE FROM report_beans WHERE reportId = :reportId")
    void deleteReportAndBeansInReport(String reportId);

}
