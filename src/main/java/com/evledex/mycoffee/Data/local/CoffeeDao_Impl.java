/*
 * Stores and loads the coffee app's users, events, beans, curve reports, report-event links,
 * report-bean links and cup tests in SQLite through Room helpers, implementing CoffeeDao. The
 * constructor builds one helper per operation, each pairing SQL text with a routine that binds
 * object fields to numbered placeholders. Each write method runs one helper inside a database
 * transaction that commits only when setTransactionSuccessful is reached, so a thrown exception
 * rolls that write back. Each reader binds its arguments to a pooled query, maps cursor columns by
 * name into new objects, then closes the cursor and releases the query in a finally block.
 */
package com.evledex.mycoffee.Data.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.EventMark;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked warnings are suppressed because the helper fields below use raw adapter types while
 * each instance is created with a concrete entity type, so the insert and handle calls pass
 * entities through raw references.
 */
@SuppressWarnings("unchecked")
public class CoffeeDao_Impl implements CoffeeDao {
    /**
     * The one database every helper is built on and every transaction and query runs against; no
     * other mutable state is kept on the instance.
     */
    private final RoomDatabase __db;
    /**
     * Insertion helpers, one per entity table, each holding an INSERT statement whose conflict
     * clause (REPLACE or ABORT) is fixed in its SQL text, plus the bind routine that fills its
     * placeholders.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUser;
    private final EntityInsertionAdapter __insertionAdapterOfEventMark;
    private final EntityInsertionAdapter __insertionAdapterOfBeanInfo;
    private final EntityInsertionAdapter __insertionAdapterOfCurveReport;
    private final EntityInsertionAdapter __insertionAdapterOfReportAndEvent;
    private final EntityInsertionAdapter __insertionAdapterOfReportsAndBeans;
    private final EntityInsertionAdapter __insertionAdapterOfCupTest;
    /**
     * A second insertion helper for the cupTest table that differs from the one above only in its
     * conflict clause, so single cup tests overwrite an existing row while lists of cup tests
     * abort on a clash.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCupTestList;
    /**
     * Update helpers rewrite every column of one row found by its key column; their SQL binds that
     * key twice, once among the SET values and once in the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfBeanInfo;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfCurveReport;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfReportsAndBeans;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfCupTest;
    /**
     * Shared statements hold fixed DELETE or stock-adjusting UPDATE text; callers acquire one
     * before binding and release it afterwards so Room can hand the same compiled statement to a
     * later call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteUserById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteUsers;
    private final SharedSQLiteStatement __preparedStmtOfDeleteEventById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteBeanInfoById;
    /**
     * These two stock statements differ only in whether the bound weight is subtracted from or
     * added to the current stock.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateStockUsed;
    private final SharedSQLiteStatement __preparedStmtOfUpdateStockAdded;
    private final SharedSQLiteStatement __preparedStmtOfDeleteReportById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteReportAndBeans;
    private final SharedSQLiteStatement __preparedStmtOfDeleteReportAndBeansInReport;
    private final SharedSQLiteStatement __preparedStmtOfDeleteCupTestById;
    /**
     * Only constructs the helpers around the given database; SQL text reaches Room through each
     * helper's createQuery when a statement is needed, so the constructor runs no SQL itself.
     */
    public CoffeeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, an existing row with the same key is removed and this
                // one inserted, so two insertUser calls with the same userId leave one row holding
                // the second call's values.
                return "INSERT OR REPLACE INTO `user`(`userId`,`mobile`,`userPhoneId`,`userName`,`image`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Placeholders are numbered from 1 in the order of the column list above; a null
                // string is bound with bindNull because it cannot be passed to bindString.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMobile());
                }
                // The third column, userPhoneId, is filled from getLastMobile, and getUsers and
                // getUserById read that column back into the lastMobile constructor argument, so
                // both directions must change together.
                if (value.getLastMobile() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLastMobile());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserName());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImage());
                }
            }

        };
        this.__insertionAdapterOfEventMark = new EntityInsertionAdapter<EventMark>(__db) {
            @Override
            public String createQuery() {
                // Column order eventId, eventText, eventUserId fixes placeholders 1 to 3 below;
                // REPLACE keeps one row per event key, the newest write winning.
                return "INSERT OR REPLACE INTO `event`(`eventId`,`eventText`,`eventUserId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventMark value) {
                // The object's uuid fills the eventId column and its event message fills
                // eventText; the readers map the same columns back through setUuid and
                // setEventMessage.
                if (value.getUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUuid());
                }
                if (value.getEventMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEventMessage());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }
            }

        };
        this.__insertionAdapterOfBeanInfo = new EntityInsertionAdapter<BeanInfo>(__db) {
            @Override
            public String createQuery() {
                // Sixteen columns mean sixteen placeholders, and the bind routine below must fill
                // positions 1 to 16 in the same order; a column added here needs matching changes
                // in this binder, the update helper and both bean readers.
                return "INSERT OR REPLACE INTO `bean`(`beanId`,`beanName`,`country`,`area`,`altitude`,`manor`,`species`,`grade`,`process`,`water`,`supplier`,`price`,`stock`,`buyTime`,`beanUserId`,`mine`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BeanInfo value) {
                if (value.getUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUuid());
                }
                if (value.getBeanName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBeanName());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCountry());
                }
                if (value.getArea() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getArea());
                }
                // Altitude is bound straight with bindDouble, with no null branch, so this column
                // and the other numeric ones always receive a number.
                stmt.bindDouble(5, value.getAltitude());
                if (value.getManor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getManor());
                }
                if (value.getSpecies() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSpecies());
                }
                if (value.getGrade() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGrade());
                }
                if (value.getProcess() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getProcess());
                }
                // Water, price and stock sit at positions 10, 12 and 13 between the text fields;
                // moving a column in the SQL list shifts these indexes.
                stmt.bindDouble(10, value.getWater());
                if (value.getSupplier() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSupplier());
                }
                stmt.bindDouble(12, value.getPrice());
                stmt.bindDouble(13, value.getStock());
                if (value.getBuyTime() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getBuyTime());
                }
                if (value.getBeanUserId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getBeanUserId());
                }
                // SQLite has no boolean type, so mine is stored as 1 for true and 0 for false;
                // getUserBeanInfos filters on mine = 1, and the readers turn any nonzero value
                // back into true.
                final int _tmp;
                _tmp = value.isMine() ? 1 : 0;
                stmt.bindLong(16, _tmp);
            }

        };
        this.__insertionAdapterOfCurveReport = new EntityInsertionAdapter<CurveReport>(__db) {
            @Override
            public String createQuery() {
                // Fourteen columns; reportId is the value REPLACE compares on and the one
                // updateReport later matches in its WHERE clause.
                return "INSERT OR REPLACE INTO `curve_report`(`reportId`,`reportName`,`reportTime`,`deviceName`,`rawBeanWeight`,`bakedBeanWeight`,`outWaterRate`,`bakeLight`,`curveValue`,`bakeTime`,`bakerName`,`reportUserId`,`sharedName`,`sn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CurveReport value) {
                if (value.getReportId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReportId());
                }
                if (value.getReportName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReportName());
                }
                if (value.getReportTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getReportTime());
                }
                if (value.getDeviceName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDeviceName());
                }
                // Weights and the water-loss rate are bound as doubles, while bakeLight and
                // bakeTime go in as integers through bindLong and come back through getInt in the
                // readers.
                stmt.bindDouble(5, value.getRawBeanWeight());
                stmt.bindDouble(6, value.getBakedBeanWeight());
                stmt.bindDouble(7, value.getOutWaterRate());
                stmt.bindLong(8, value.getBakeLight());
                // The curve value is stored as text, or as NULL when the object holds none;
                // nothing here parses or checks its contents.
                if (value.getCurveValue() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCurveValue());
                }
                stmt.bindLong(10, value.getBakeTime());
                if (value.getBakerName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getBakerName());
                }
                if (value.getReportUserId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getReportUserId());
                }
                if (value.getSharedName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSharedName());
                }
                if (value.getSn() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSn());
                }
            }

        };
        this.__insertionAdapterOfReportAndEvent = new EntityInsertionAdapter<ReportAndEvent>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT differs from the user, event, bean and report inserts: a row that
                // clashes with an existing key or constraint makes SQLite abort the statement and
                // raise an exception instead of replacing the stored row.
                return "INSERT OR ABORT INTO `report_event`(`reportAndEventUuid`,`reportId`,`eventId`,`eventHappenTime`,`eventBeanTemp`,`eventName`,`eventContent`,`reportEventUserId`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReportAndEvent value) {
                if (value.getReportAndEventUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReportAndEventUuid());
                }
                if (value.getReportId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReportId());
                }
                if (value.getEventId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEventId());
                }
                // Happen time is bound as an integer and bean temperature as a double; both come
                // from primitive getters, so no null branch is needed.
                stmt.bindLong(4, value.getEventHappenTime());
                stmt.bindDouble(5, value.getEventBeanTemp());
                if (value.getEventName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getEventName());
                }
                if (value.getEventContent() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getEventContent());
                }
                if (value.getReportEventUserId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getReportEventUserId());
                }
            }

        };
        this.__insertionAdapterOfReportsAndBeans = new EntityInsertionAdapter<ReportsAndBeans>(__db) {
            @Override
            public String createQuery() {
                // Also OR ABORT, so a clashing row aborts; since insertReportAndBeans runs inside
                // a transaction, one clash anywhere in a list also discards the rows already
                // inserted from that list.
                return "INSERT OR ABORT INTO `report_beans`(`reportsAndBeansId`,`reportId`,`reportBeanUserId`,`beanId`,`beanWightKg`,`beanName`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReportsAndBeans value) {
                if (value.getReportsAndBeansId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReportsAndBeansId());
                }
                if (value.getReportId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReportId());
                }
                if (value.getReportBeanUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getReportBeanUserId());
                }
                if (value.getBeanId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBeanId());
                }
                // The weight column is spelled beanWightKg in both the table and the getter, and
                // getBeansByReportId looks it up by that exact spelling.
                stmt.bindDouble(5, value.getBeanWightKg());
                if (value.getBeanName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBeanName());
                }
            }

        };
        this.__insertionAdapterOfCupTest = new EntityInsertionAdapter<CupTest>(__db) {
            @Override
            public String createQuery() {
                // Twenty-three columns with REPLACE; insertCupTest uses this helper, so saving a
                // cup test whose cupTestId already exists overwrites the whole stored row.
                return "INSERT OR REPLACE INTO `cupTest`(`cupTestId`,`cupTestName`,`roastDegree`,`aroma`,`flavor`,`afterTaste`,`acidity`,`taste`,`sweetness`,`balance`,`overall`,`undevelopment`,`overdevelopment`,`baked`,`scorched`,`tipped`,`faced`,`score`,`defects`,`total`,`curveUid`,`createTime`,`cupTestUserId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CupTest value) {
                if (value.getCupTestId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCupTestId());
                }
                if (value.getCupTestName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCupTestName());
                }
                // Roast degree is the only integer score and goes through bindLong; the seventeen
                // numbers in positions 4 to 20, aroma through total, are bound as doubles.
                stmt.bindLong(3, value.getRoastDegree());
                stmt.bindDouble(4, value.getAroma());
                stmt.bindDouble(5, value.getFlavor());
                stmt.bindDouble(6, value.getAfterTaste());
                stmt.bindDouble(7, value.getAcidity());
                stmt.bindDouble(8, value.getTaste());
                stmt.bindDouble(9, value.getSweetness());
                stmt.bindDouble(10, value.getBalance());
                stmt.bindDouble(11, value.getOverall());
                stmt.bindDouble(12, value.getUndevelopment());
                stmt.bindDouble(13, value.getOverdevelopment());
                stmt.bindDouble(14, value.getBaked());
                stmt.bindDouble(15, value.getScorched());
                stmt.bindDouble(16, value.getTipped());
                stmt.bindDouble(17, value.getFaced());
                stmt.bindDouble(18, value.getScore());
                stmt.bindDouble(19, value.getDefects());
                stmt.bindDouble(20, value.getTotal());
                // Only the two leading and three trailing text fields can be null; each gets
                // bindNull so all 23 placeholders are still bound.
                if (value.getCurveUid() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCurveUid());
                }
                if (value.getCreateTime() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getCreateTime());
                }
                if (value.getCupTestUserId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCupTestUserId());
                }
            }

        };
        this.__insertionAdapterOfCupTestList = new EntityInsertionAdapter<CupTest>(__db) {
            @Override
            public String createQuery() {
                // Same columns and bind order as the REPLACE helper, but OR ABORT:
                // insertAllCupTests uses it, so any list entry whose key already exists throws and
                // the surrounding transaction undoes every row of that call.
                return "INSERT OR ABORT INTO `cupTest`(`cupTestId`,`cupTestName`,`roastDegree`,`aroma`,`flavor`,`afterTaste`,`acidity`,`taste`,`sweetness`,`balance`,`overall`,`undevelopment`,`overdevelopment`,`baked`,`scorched`,`tipped`,`faced`,`score`,`defects`,`total`,`curveUid`,`createTime`,`cupTestUserId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // This bind routine repeats the REPLACE helper's line for line; a column added to
            // cupTest has to be added to both binders, to the update helper and to both cup test
            // readers.
            @Override
            public void bind(SupportSQLiteStatement stmt, CupTest value) {
                if (value.getCupTestId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCupTestId());
                }
                if (value.getCupTestName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCupTestName());
                }
                stmt.bindLong(3, value.getRoastDegree());
                stmt.bindDouble(4, value.getAroma());
                stmt.bindDouble(5, value.getFlavor());
                stmt.bindDouble(6, value.getAfterTaste());
                stmt.bindDouble(7, value.getAcidity());
                stmt.bindDouble(8, value.getTaste());
                stmt.bindDouble(9, value.getSweetness());
                stmt.bindDouble(10, value.getBalance());
                stmt.bindDouble(11, value.getOverall());
                stmt.bindDouble(12, value.getUndevelopment());
                stmt.bindDouble(13, value.getOverdevelopment());
                stmt.bindDouble(14, value.getBaked());
                stmt.bindDouble(15, value.getScorched());
                stmt.bindDouble(16, value.getTipped());
                stmt.bindDouble(17, value.getFaced());
                stmt.bindDouble(18, value.getScore());
                stmt.bindDouble(19, value.getDefects());
                stmt.bindDouble(20, value.getTotal());
                if (value.getCurveUid() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCurveUid());
                }
                if (value.getCreateTime() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getCreateTime());
                }
                if (value.getCupTestUserId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCupTestUserId());
                }
            }

        };
        this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // Six placeholders, five SET values plus the WHERE key; since the new userId and
                // the matched userId come from the same object, the update cannot move a row to
                // another id, only rewrite the other columns of the row with that id.
                return "UPDATE OR ABORT `user` SET `userId` = ?,`mobile` = ?,`userPhoneId` = ?,`userName` = ?,`image` = ? WHERE `userId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMobile());
                }
                if (value.getLastMobile() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLastMobile());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserName());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImage());
                }
                // Position 6 is the WHERE argument; a null userId binds NULL, and because userId =
                // NULL is never true in SQL, no row is updated.
                if (value.getUserId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserId());
                }
            }

        };
        this.__updateAdapterOfBeanInfo = new EntityDeletionOrUpdateAdapter<BeanInfo>(__db) {
            @Override
            public String createQuery() {
                // Seventeen placeholders: the sixteen SET values plus beanId for the WHERE clause,
                // taken from getUuid just like position 1.
                return "UPDATE OR ABORT `bean` SET `beanId` = ?,`beanName` = ?,`country` = ?,`area` = ?,`altitude` = ?,`manor` = ?,`species` = ?,`grade` = ?,`process` = ?,`water` = ?,`supplier` = ?,`price` = ?,`stock` = ?,`buyTime` = ?,`beanUserId` = ?,`mine` = ? WHERE `beanId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BeanInfo value) {
                if (value.getUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUuid());
                }
                if (value.getBeanName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBeanName());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCountry());
                }
                if (value.getArea() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getArea());
                }
                // The numeric bindings mirror the insert path exactly, positions 5, 10, 12 and 13,
                // so a row written by either helper has the same column layout.
                stmt.bindDouble(5, value.getAltitude());
                if (value.getManor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getManor());
                }
                if (value.getSpecies() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSpecies());
                }
                if (value.getGrade() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGrade());
                }
                if (value.getProcess() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getProcess());
                }
                stmt.bindDouble(10, value.getWater());
                if (value.getSupplier() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSupplier());
                }
                stmt.bindDouble(12, value.getPrice());
                stmt.bindDouble(13, value.getStock());
                if (value.getBuyTime() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getBuyTime());
                }
                if (value.getBeanUserId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getBeanUserId());
                }
                // Same 1/0 encoding of mine as the insert path, so an updated bean stays in the
                // form getUserBeanInfos filters on.
                final int _tmp;
                _tmp = value.isMine() ? 1 : 0;
                stmt.bindLong(16, _tmp);
                // Position 17 repeats the uuid as the WHERE key; for a uuid absent from the table
                // the update changes zero rows and raises no error.
                if (value.getUuid() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getUuid());
                }
            }

        };
        this.__updateAdapterOfCurveReport = new EntityDeletionOrUpdateAdapter<CurveReport>(__db) {
            @Override
            public String createQuery() {
                // Fifteen placeholders: the fourteen report columns, then reportId again for the
                // WHERE clause.
                return "UPDATE OR ABORT `curve_report` SET `reportId` = ?,`reportName` = ?,`reportTime` = ?,`deviceName` = ?,`rawBeanWeight` = ?,`bakedBeanWeight` = ?,`outWaterRate` = ?,`bakeLight` = ?,`curveValue` = ?,`bakeTime` = ?,`bakerName` = ?,`reportUserId` = ?,`sharedName` = ?,`sn` = ? WHERE `reportId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CurveReport value) {
                if (value.getReportId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReportId());
                }
                if (value.getReportName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReportName());
                }
                if (value.getReportTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getReportTime());
                }
                if (value.getDeviceName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDeviceName());
                }
                stmt.bindDouble(5, value.getRawBeanWeight());
                stmt.bindDouble(6, value.getBakedBeanWeight());
                stmt.bindDouble(7, value.getOutWaterRate());
                // bakeLight and, a few lines down, bakeTime use bindLong as on insert, keeping the
                // two columns integral after an update.
                stmt.bindLong(8, value.getBakeLight());
                if (value.getCurveValue() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCurveValue());
                }
                stmt.bindLong(10, value.getBakeTime());
                if (value.getBakerName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getBakerName());
                }
                if (value.getReportUserId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getReportUserId());
                }
                if (value.getSharedName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSharedName());
                }
                if (value.getSn() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSn());
                }
                if (value.getReportId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getReportId());
                }
            }

        };
        this.__updateAdapterOfReportsAndBeans = new EntityDeletionOrUpdateAdapter<ReportsAndBeans>(__db) {
            @Override
            public String createQuery() {
                // Seven placeholders, with the row located by reportsAndBeansId, so the object
                // passed in must carry the id of an existing link row or nothing is changed.
                return "UPDATE OR ABORT `report_beans` SET `reportsAndBeansId` = ?,`reportId` = ?,`reportBeanUserId` = ?,`beanId` = ?,`beanWightKg` = ?,`beanName` = ? WHERE `reportsAndBeansId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReportsAndBeans value) {
                if (value.getReportsAndBeansId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReportsAndBeansId());
                }
                if (value.getReportId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getReportId());
                }
                if (value.getReportBeanUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getReportBeanUserId());
                }
                if (value.getBeanId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBeanId());
                }
                // Weight is bound at position 5, before beanName at 6, following the table's
                // column order and not the order of the ReportsAndBeans constructor used by the
                // reader.
                stmt.bindDouble(5, value.getBeanWightKg());
                if (value.getBeanName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBeanName());
                }
                if (value.getReportsAndBeansId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getReportsAndBeansId());
                }
            }

        };
        this.__updateAdapterOfCupTest = new EntityDeletionOrUpdateAdapter<CupTest>(__db) {
            @Override
            public String createQuery() {
                // Twenty-four placeholders: the 23 cupTest columns and cupTestId once more for the
                // WHERE clause.
                return "UPDATE OR ABORT `cupTest` SET `cupTestId` = ?,`cupTestName` = ?,`roastDegree` = ?,`aroma` = ?,`flavor` = ?,`afterTaste` = ?,`acidity` = ?,`taste` = ?,`sweetness` = ?,`balance` = ?,`overall` = ?,`undevelopment` = ?,`overdevelopment` = ?,`baked` = ?,`scorched` = ?,`tipped` = ?,`faced` = ?,`score` = ?,`defects` = ?,`total` = ?,`curveUid` = ?,`createTime` = ?,`cupTestUserId` = ? WHERE `cupTestId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CupTest value) {
                if (value.getCupTestId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCupTestId());
                }
                if (value.getCupTestName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCupTestName());
                }
                stmt.bindLong(3, value.getRoastDegree());
                stmt.bindDouble(4, value.getAroma());
                stmt.bindDouble(5, value.getFlavor());
                stmt.bindDouble(6, value.getAfterTaste());
                stmt.bindDouble(7, value.getAcidity());
                stmt.bindDouble(8, value.getTaste());
                stmt.bindDouble(9, value.getSweetness());
                stmt.bindDouble(10, value.getBalance());
                stmt.bindDouble(11, value.getOverall());
                stmt.bindDouble(12, value.getUndevelopment());
                stmt.bindDouble(13, value.getOverdevelopment());
                stmt.bindDouble(14, value.getBaked());
                stmt.bindDouble(15, value.getScorched());
                stmt.bindDouble(16, value.getTipped());
                stmt.bindDouble(17, value.getFaced());
                stmt.bindDouble(18, value.getScore());
                stmt.bindDouble(19, value.getDefects());
                stmt.bindDouble(20, value.getTotal());
                if (value.getCurveUid() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getCurveUid());
                }
                if (value.getCreateTime() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getCreateTime());
                }
                if (value.getCupTestUserId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getCupTestUserId());
                }
                // Position 24 is the WHERE key; OR ABORT only comes into play when the rewritten
                // values break a constraint, not when the id matches nothing, which simply changes
                // zero rows.
                if (value.getCupTestId() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getCupTestId());
                }
            }

        };
        this.__preparedStmtOfDeleteUserById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the user rows whose userId equals the single bound argument;
                // deleteUserById supplies it.
                String _query = "DELETE FROM user WHERE userId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteUsers = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No placeholder and no WHERE clause, so deleteUsers removes every row in the user
                // table.
                String _query = "DELETE FROM user";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteEventById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // One placeholder, the event key; only the event table is named, so this statement
                // removes no report_event rows.
                String _query = "DELETE FROM event WHERE eventId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteBeanInfoById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // One placeholder, the bean key; only the bean table is named, so report_beans
                // rows listing this beanId remain.
                String _query = "DELETE FROM bean WHERE beanId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateStockUsed = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Subtracts placeholder 1 from the stock of the bean matched by placeholder 2,
                // computed inside SQLite so no prior read is needed. The statement sets no lower
                // limit: stock 2.0 minus weight 0.5 gives 1.5, and weight 3.0 would give -1.0.
                String _query = "update bean set stock= stock - ? where beanId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateStockAdded = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Adds placeholder 1 to the matched bean's stock, for example 1.5 plus 0.5 gives
                // 2.0; placeholder 1 is the weight and placeholder 2 the beanId, the order
                // updateStockAdded binds them in.
                String _query = "update bean set stock= stock + ? where beanId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteReportById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Targets the curve_report table only; link rows for the same report are removed
                // by the report_beans statements below.
                String _query = "DELETE FROM curve_report WHERE reportId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteReportAndBeans = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes one link row by its own id, not by the report it belongs to.
                String _query = "DELETE FROM report_beans WHERE reportsAndBeansId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteReportAndBeansInReport = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every link row of one report at once, however many there are, unlike the
                // statement above which targets a single link id.
                String _query = "DELETE FROM report_beans WHERE reportId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteCupTestById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // One placeholder, the cup test key; cup tests are removed only one at a time
                // here.
                String _query = "DELETE FROM cupTest WHERE cupTestId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertUser(User users) {
        // The insertion helper acquires its statement, binds the user and executes inside this
        // transaction; if it throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the write back before the exception leaves.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUser.insert(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertEvent(EventMark event) {
        // Same transaction pattern as insertUser; a second insert with an existing event key
        // replaces that stored event.
        __db.beginTransaction();
        try {
            __insertionAdapterOfEventMark.insert(event);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertEvents(List<EventMark> list) {
        // The whole list goes through one helper inside a single transaction, so the rows commit
        // together or, if one insert throws, not at all; an empty list commits with no change.
        __db.beginTransaction();
        try {
            __insertionAdapterOfEventMark.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertBean(BeanInfo info) {
        // A bean whose beanId already exists is replaced whole, stock included, so a stock change
        // made by updateStockUsed or updateStockAdded is overwritten by whatever stock the passed
        // object carries.
        __db.beginTransaction();
        try {
            __insertionAdapterOfBeanInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertBeans(List<BeanInfo> list) {
        // Each bean goes through the REPLACE helper in one transaction; when the list holds the
        // same beanId twice, the later entry's values are the ones stored.
        __db.beginTransaction();
        try {
            __insertionAdapterOfBeanInfo.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertReport(CurveReport report) {
        // REPLACE on the report row only; the report's events and bean links live in other tables
        // and are written by their own methods.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCurveReport.insert(report);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertReportAndEvents(ReportAndEvent events) {
        // Uses the OR ABORT helper, so a report event that clashes with a stored row throws;
        // endTransaction runs first in the finally block and discards the write.
        __db.beginTransaction();
        try {
            __insertionAdapterOfReportAndEvent.insert(events);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertReportAndEvents(List<ReportAndEvent> list) {
        // A clash on any element aborts the batch: for a list of three whose second element
        // clashes, the first row is inserted, the exception skips setTransactionSuccessful, and
        // endTransaction discards it, leaving none of the three.
        __db.beginTransaction();
        try {
            __insertionAdapterOfReportAndEvent.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertReportAndBeans(List<ReportsAndBeans> list) {
        // Same all-or-nothing behaviour for link rows; since this helper never overwrites, link
        // rows already stored with the same ids have to be removed first, for example with
        // deleteReportAndBeansInReport, before they can be written again.
        __db.beginTransaction();
        try {
            __insertionAdapterOfReportsAndBeans.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertCupTest(CupTest test) {
        // Uses the REPLACE helper, so an existing cup test with this id is overwritten, whereas
        // insertAllCupTests fails on the same input.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCupTest.insert(test);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAllCupTests(List<CupTest> list) {
        // Uses the ABORT helper: one cupTestId already stored makes the entire list roll back, and
        // none of its entries is saved.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCupTestList.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateUser(User users) {
        // handle binds the user to the update statement and executes it, returning the count of
        // rows changed; that count is dropped here, so updating a user absent from the table is
        // silent and changes nothing.
        __db.beginTransaction();
        try {
            __updateAdapterOfUser.handle(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateBeanInfo(BeanInfo info) {
        // Rewrites all sixteen bean columns, stock included; to change only stock by an amount,
        // updateStockUsed and updateStockAdded apply the delta in SQL without touching the other
        // columns.
        __db.beginTransaction();
        try {
            __updateAdapterOfBeanInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateReport(CurveReport report) {
        // Rewrites every column of the report whose reportId matches; the report's links and
        // events are left as they are.
        __db.beginTransaction();
        try {
            __updateAdapterOfCurveReport.handle(report);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateReportAndBeans(ReportsAndBeans beans) {
        // The object must carry its link id, which getBeansByReportId fills in through
        // setReportsAndBeansId; an object without it matches no row.
        __db.beginTransaction();
        try {
            __updateAdapterOfReportsAndBeans.handle(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateCupTest(CupTest test) {
        // Rewrites all 23 columns of the matching cup test; unlike insertCupTest, no row is
        // created when the id is absent.
        __db.beginTransaction();
        try {
            __updateAdapterOfCupTest.handle(test);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUserById(String userId) {
        // The shared statement is acquired before the transaction begins and released only after
        // endTransaction, so it stays reserved for this call until the delete has committed or
        // rolled back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null id is bound as NULL, and since userId = NULL never matches in SQL, the call
            // deletes nothing instead of failing.
            if (userId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, userId);
            }
            // executeUpdateDelete returns how many rows were removed; the count is not used, so
            // deleting an id that does not exist is silent.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUserById.release(_stmt);
        }
    }

    @Override
    public void deleteUsers() {
        // Nothing to bind; the transaction still makes the clearing of the table apply fully or
        // not at all.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsers.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUsers.release(_stmt);
        }
    }

    @Override
    public void deleteEventById(String eventId) {
        // Same acquire, bind, execute and release order as deleteUserById, removing at most the
        // events with the given id.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (eventId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, eventId);
            }
            // Rows deleted are not counted or checked, so an unknown eventId is not reported to
            // the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteEventById.release(_stmt);
        }
    }

    @Override
    public void deleteBeanInfoById(String beanId) {
        // Removes only the bean row; report_beans rows naming this beanId stay as they are.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBeanInfoById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (beanId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, beanId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBeanInfoById.release(_stmt);
        }
    }

    @Override
    public void updateStockUsed(String beanId, float weight) {
        // The float weight is widened to double when bound; for example float 0.1 binds as roughly
        // 0.10000000149, so many small subtractions can drift slightly from exact decimal sums.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStockUsed.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Weight goes to placeholder 1 and beanId to 2, matching the order of "stock - ?" and
            // "beanId = ?" in the SQL.
            _stmt.bindDouble(_argIndex, weight);
            _argIndex = 2;
            if (beanId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, beanId);
            }
            // A beanId that matches nothing changes zero rows and raises nothing, so a mistyped id
            // leaves every stock unchanged without notice.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateStockUsed.release(_stmt);
        }
    }

    @Override
    public void updateStockAdded(String beanId, float weight) {
        // Mirror of updateStockUsed with addition; both bind the weight first and the id second,
        // so they can share callers' argument handling.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStockAdded.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindDouble(_argIndex, weight);
            _argIndex = 2;
            if (beanId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, beanId);
            }
            // Runs inside its own transaction, so when a caller pairs this with another write,
            // each commits separately unless the caller wraps both in an outer transaction.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateStockAdded.release(_stmt);
        }
    }

    @Override
    public void deleteReportById(String reportId) {
        // Removes only the curve_report row; deleteReportAndBeansInReport is the method that
        // removes link rows by reportId.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReportById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (reportId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, reportId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteReportById.release(_stmt);
        }
    }

    @Override
    public void deleteReportAndBeans(String beansId) {
        // Takes a link id, not a report id; a report id passed here matches no row unless a link
        // happens to share that value.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReportAndBeans.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (beansId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, beansId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteReportAndBeans.release(_stmt);
        }
    }

    @Override
    public void deleteReportAndBeansInReport(String reportId) {
        // Binds the report id to the per-report statement, clearing all of that report's bean
        // links in one statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReportAndBeansInReport.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (reportId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, reportId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteReportAndBeansInReport.release(_stmt);
        }
    }

    @Override
    public void deleteCupTestById(String cupTestId) {
        // Same pattern as the other single-id deletes; a null or unknown cupTestId removes
        // nothing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCupTestById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (cupTestId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, cupTestId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteCupTestById.release(_stmt);
        }
    }

    @Override
    public List<User> getUsers() {
        // RoomSQLiteQuery.acquire takes a pooled query sized for zero arguments; the finally block
        // returns it to the pool after the cursor is closed.
        final String _sql = "SELECT * FROM user";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if the result lacks a column instead of reading the wrong one.
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            final int _cursorIndexOfLastMobile = _cursor.getColumnIndexOrThrow("userPhoneId");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            // The list is presized from the cursor's row count and is empty, never null, when the
            // table has no rows.
            final List<User> _result = new ArrayList<User>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final User _item;
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpLastMobile;
                _tmpLastMobile = _cursor.getString(_cursorIndexOfLastMobile);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                // User is built from userId, the userPhoneId value and userName; mobile and image
                // are applied afterwards through setters.
                _item = new User(_tmpUserId,_tmpLastMobile,_tmpUserName);
                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                _item.setMobile(_tmpMobile);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _item.setImage(_tmpImage);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public User getUserById(String userId) {
        // One placeholder, so the pooled query is acquired with an argument count of 1.
        final String _sql = "SELECT * FROM user WHERE userId = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            final int _cursorIndexOfLastMobile = _cursor.getColumnIndexOrThrow("userPhoneId");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
            final User _result;
            // moveToFirst is false on an empty result, and null is returned; if more than one row
            // matched, only the first is read.
            if(_cursor.moveToFirst()) {
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpLastMobile;
                _tmpLastMobile = _cursor.getString(_cursorIndexOfLastMobile);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _result = new User(_tmpUserId,_tmpLastMobile,_tmpUserName);
                final String _tmpMobile;
                _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                _result.setMobile(_tmpMobile);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _result.setImage(_tmpImage);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public EventMark getEventById(String eventId) {
        // Returns null when no event has this id; a null id also yields null, since the WHERE
        // never matches NULL.
        final String _sql = "SELECT * FROM event WHERE eventId = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (eventId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, eventId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("eventId");
            final int _cursorIndexOfEventMessage = _cursor.getColumnIndexOrThrow("eventText");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("eventUserId");
            final EventMark _result;
            if(_cursor.moveToFirst()) {
                // EventMark is built with its no-argument constructor, so all three fields come
                // from setters.
                _result = new EventMark();
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _result.setUuid(_tmpUuid);
                final String _tmpEventMessage;
                _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
                _result.setEventMessage(_tmpEventMessage);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EventMark> getUserEvents(String userId) {
        // Returns every event of one user as a list, empty when the user has none or the id is
        // null.
        final String _sql = "SELECT * FROM event WHERE eventUserId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("eventId");
            final int _cursorIndexOfEventMessage = _cursor.getColumnIndexOrThrow("eventText");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("eventUserId");
            final List<EventMark> _result = new ArrayList<EventMark>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EventMark _item;
                _item = new EventMark();
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _item.setUuid(_tmpUuid);
                final String _tmpEventMessage;
                _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
                _item.setEventMessage(_tmpEventMessage);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EventMark> getEventsAllTest() {
        // Reads the whole event table with no filter, so events of all users are returned
        // together.
        final String _sql = "SELECT * FROM event";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("eventId");
            final int _cursorIndexOfEventMessage = _cursor.getColumnIndexOrThrow("eventText");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("eventUserId");
            final List<EventMark> _result = new ArrayList<EventMark>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final EventMark _item;
                _item = new EventMark();
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                _item.setUuid(_tmpUuid);
                final String _tmpEventMessage;
                _tmpEventMessage = _cursor.getString(_cursorIndexOfEventMessage);
                _item.setEventMessage(_tmpEventMessage);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BeanInfo> getUserBeanInfos(String beanUserId) {
        // Both conditions must hold: the bean belongs to the given user and its mine flag was
        // stored as 1, so beans saved with mine false never appear here, even for their owner.
        final String _sql = "SELECT * FROM bean WHERE beanUserId = ? AND mine = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (beanUserId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, beanUserId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("beanId");
            final int _cursorIndexOfBeanName = _cursor.getColumnIndexOrThrow("beanName");
            final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
            final int _cursorIndexOfManor = _cursor.getColumnIndexOrThrow("manor");
            final int _cursorIndexOfSpecies = _cursor.getColumnIndexOrThrow("species");
            final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
            final int _cursorIndexOfProcess = _cursor.getColumnIndexOrThrow("process");
            final int _cursorIndexOfWater = _cursor.getColumnIndexOrThrow("water");
            final int _cursorIndexOfSupplier = _cursor.getColumnIndexOrThrow("supplier");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfStock = _cursor.getColumnIndexOrThrow("stock");
            final int _cursorIndexOfBuyTime = _cursor.getColumnIndexOrThrow("buyTime");
            final int _cursorIndexOfBeanUserId = _cursor.getColumnIndexOrThrow("beanUserId");
            final int _cursorIndexOfMine = _cursor.getColumnIndexOrThrow("mine");
            final List<BeanInfo> _result = new ArrayList<BeanInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BeanInfo _item;
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpBeanName;
                _tmpBeanName = _cursor.getString(_cursorIndexOfBeanName);
                final String _tmpBeanUserId;
                _tmpBeanUserId = _cursor.getString(_cursorIndexOfBeanUserId);
                // BeanInfo takes id, name and owner id in its constructor; the other thirteen
                // columns are applied one by one below.
                _item = new BeanInfo(_tmpUuid,_tmpBeanName,_tmpBeanUserId);
                final String _tmpCountry;
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                _item.setCountry(_tmpCountry);
                final String _tmpArea;
                _tmpArea = _cursor.getString(_cursorIndexOfArea);
                _item.setArea(_tmpArea);
                final float _tmpAltitude;
                // Altitude, water, price and stock are read with getFloat, narrowing the doubles
                // written by bindDouble; values that started as floats come back unchanged.
                _tmpAltitude = _cursor.getFloat(_cursorIndexOfAltitude);
                _item.setAltitude(_tmpAltitude);
                final String _tmpManor;
                _tmpManor = _cursor.getString(_cursorIndexOfManor);
                _item.setManor(_tmpManor);
                final String _tmpSpecies;
                _tmpSpecies = _cursor.getString(_cursorIndexOfSpecies);
                _item.setSpecies(_tmpSpecies);
                final String _tmpGrade;
                _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
                _item.setGrade(_tmpGrade);
                final String _tmpProcess;
                _tmpProcess = _cursor.getString(_cursorIndexOfProcess);
                _item.setProcess(_tmpProcess);
                final float _tmpWater;
                _tmpWater = _cursor.getFloat(_cursorIndexOfWater);
                _item.setWater(_tmpWater);
                final String _tmpSupplier;
                _tmpSupplier = _cursor.getString(_cursorIndexOfSupplier);
                _item.setSupplier(_tmpSupplier);
                final float _tmpPrice;
                _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
                _item.setPrice(_tmpPrice);
                final float _tmpStock;
                _tmpStock = _cursor.getFloat(_cursorIndexOfStock);
                _item.setStock(_tmpStock);
                final String _tmpBuyTime;
                _tmpBuyTime = _cursor.getString(_cursorIndexOfBuyTime);
                _item.setBuyTime(_tmpBuyTime);
                final boolean _tmpMine;
                final int _tmp;
                // Any nonzero integer in mine reads as true; 1 and 0 are the only values the write
                // paths store.
                _tmp = _cursor.getInt(_cursorIndexOfMine);
                _tmpMine = _tmp != 0;
                _item.setMine(_tmpMine);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public BeanInfo getBeanById(String beanId) {
        // Unlike getUserBeanInfos, this lookup ignores owner and the mine flag, returning any bean
        // with the id or null when none matches.
        final String _sql = "SELECT * FROM bean WHERE beanId = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (beanId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, beanId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("beanId");
            final int _cursorIndexOfBeanName = _cursor.getColumnIndexOrThrow("beanName");
            final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
            final int _cursorIndexOfManor = _cursor.getColumnIndexOrThrow("manor");
            final int _cursorIndexOfSpecies = _cursor.getColumnIndexOrThrow("species");
            final int _cursorIndexOfGrade = _cursor.getColumnIndexOrThrow("grade");
            final int _cursorIndexOfProcess = _cursor.getColumnIndexOrThrow("process");
            final int _cursorIndexOfWater = _cursor.getColumnIndexOrThrow("water");
            final int _cursorIndexOfSupplier = _cursor.getColumnIndexOrThrow("supplier");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfStock = _cursor.getColumnIndexOrThrow("stock");
            final int _cursorIndexOfBuyTime = _cursor.getColumnIndexOrThrow("buyTime");
            final int _cursorIndexOfBeanUserId = _cursor.getColumnIndexOrThrow("beanUserId");
            final int _cursorIndexOfMine = _cursor.getColumnIndexOrThrow("mine");
            final BeanInfo _result;
            if(_cursor.moveToFirst()) {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpBeanName;
                _tmpBeanName = _cursor.getString(_cursorIndexOfBeanName);
                final String _tmpBeanUserId;
                _tmpBeanUserId = _cursor.getString(_cursorIndexOfBeanUserId);
                // Same construction as getUserBeanInfos, applied to at most the first matching
                // row.
                _result = new BeanInfo(_tmpUuid,_tmpBeanName,_tmpBeanUserId);
                final String _tmpCountry;
                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                _result.setCountry(_tmpCountry);
                final String _tmpArea;
                _tmpArea = _cursor.getString(_cursorIndexOfArea);
                _result.setArea(_tmpArea);
                final float _tmpAltitude;
                _tmpAltitude = _cursor.getFloat(_cursorIndexOfAltitude);
                _result.setAltitude(_tmpAltitude);
                final String _tmpManor;
                _tmpManor = _cursor.getString(_cursorIndexOfManor);
                _result.setManor(_tmpManor);
                final String _tmpSpecies;
                _tmpSpecies = _cursor.getString(_cursorIndexOfSpecies);
                _result.setSpecies(_tmpSpecies);
                final String _tmpGrade;
                _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
                _result.setGrade(_tmpGrade);
                final String _tmpProcess;
                _tmpProcess = _cursor.getString(_cursorIndexOfProcess);
                _result.setProcess(_tmpProcess);
                final float _tmpWater;
                _tmpWater = _cursor.getFloat(_cursorIndexOfWater);
                _result.setWater(_tmpWater);
                final String _tmpSupplier;
                _tmpSupplier = _cursor.getString(_cursorIndexOfSupplier);
                _result.setSupplier(_tmpSupplier);
                final float _tmpPrice;
                _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
                _result.setPrice(_tmpPrice);
                final float _tmpStock;
                _tmpStock = _cursor.getFloat(_cursorIndexOfStock);
                _result.setStock(_tmpStock);
                final String _tmpBuyTime;
                _tmpBuyTime = _cursor.getString(_cursorIndexOfBuyTime);
                _result.setBuyTime(_tmpBuyTime);
                final boolean _tmpMine;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfMine);
                _tmpMine = _tmp != 0;
                _result.setMine(_tmpMine);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CurveReport> getUserReports(String reportUserId) {
        // Returns all reports whose reportUserId equals the argument, in whatever order SQLite
        // yields them since the query has no ORDER BY.
        final String _sql = "SELECT * FROM curve_report WHERE reportUserId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (reportUserId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reportUserId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfReportId = _cursor.getColumnIndexOrThrow("reportId");
            final int _cursorIndexOfReportName = _cursor.getColumnIndexOrThrow("reportName");
            final int _cursorIndexOfReportTime = _cursor.getColumnIndexOrThrow("reportTime");
            final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
            final int _cursorIndexOfRawBeanWeight = _cursor.getColumnIndexOrThrow("rawBeanWeight");
            final int _cursorIndexOfBakedBeanWeight = _cursor.getColumnIndexOrThrow("bakedBeanWeight");
            final int _cursorIndexOfOutWaterRate = _cursor.getColumnIndexOrThrow("outWaterRate");
            final int _cursorIndexOfBakeLight = _cursor.getColumnIndexOrThrow("bakeLight");
            final int _cursorIndexOfCurveValue = _cursor.getColumnIndexOrThrow("curveValue");
            final int _cursorIndexOfBakeTime = _cursor.getColumnIndexOrThrow("bakeTime");
            final int _cursorIndexOfBakerName = _cursor.getColumnIndexOrThrow("bakerName");
            final int _cursorIndexOfReportUserId = _cursor.getColumnIndexOrThrow("reportUserId");
            final int _cursorIndexOfSharedName = _cursor.getColumnIndexOrThrow("sharedName");
            final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
            final List<CurveReport> _result = new ArrayList<CurveReport>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CurveReport _item;
                final String _tmpReportName;
                _tmpReportName = _cursor.getString(_cursorIndexOfReportName);
                final String _tmpReportTime;
                _tmpReportTime = _cursor.getString(_cursorIndexOfReportTime);
                final String _tmpReportUserId;
                _tmpReportUserId = _cursor.getString(_cursorIndexOfReportUserId);
                // CurveReport's constructor takes name, time and owner; reportId is read
                // separately and applied through setReportId.
                _item = new CurveReport(_tmpReportName,_tmpReportTime,_tmpReportUserId);
                final String _tmpReportId;
                _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
                _item.setReportId(_tmpReportId);
                final String _tmpDeviceName;
                _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                _item.setDeviceName(_tmpDeviceName);
                final float _tmpRawBeanWeight;
                _tmpRawBeanWeight = _cursor.getFloat(_cursorIndexOfRawBeanWeight);
                _item.setRawBeanWeight(_tmpRawBeanWeight);
                final float _tmpBakedBeanWeight;
                _tmpBakedBeanWeight = _cursor.getFloat(_cursorIndexOfBakedBeanWeight);
                _item.setBakedBeanWeight(_tmpBakedBeanWeight);
                final float _tmpOutWaterRate;
                _tmpOutWaterRate = _cursor.getFloat(_cursorIndexOfOutWaterRate);
                _item.setOutWaterRate(_tmpOutWaterRate);
                final int _tmpBakeLight;
                _tmpBakeLight = _cursor.getInt(_cursorIndexOfBakeLight);
                _item.setBakeLight(_tmpBakeLight);
                final String _tmpCurveValue;
                _tmpCurveValue = _cursor.getString(_cursorIndexOfCurveValue);
                _item.setCurveValue(_tmpCurveValue);
                final int _tmpBakeTime;
                // bakeTime and bakeLight come back through getInt, the integer reader matching the
                // bindLong used on write.
                _tmpBakeTime = _cursor.getInt(_cursorIndexOfBakeTime);
                _item.setBakeTime(_tmpBakeTime);
                final String _tmpBakerName;
                _tmpBakerName = _cursor.getString(_cursorIndexOfBakerName);
                _item.setBakerName(_tmpBakerName);
                final String _tmpSharedName;
                _tmpSharedName = _cursor.getString(_cursorIndexOfSharedName);
                _item.setSharedName(_tmpSharedName);
                final String _tmpSn;
                _tmpSn = _cursor.getString(_cursorIndexOfSn);
                _item.setSn(_tmpSn);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CurveReport getReportById(String reportId) {
        // Single-report lookup; null is returned when no row has this id.
        final String _sql = "SELECT * FROM curve_report WHERE reportId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (reportId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reportId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfReportId = _cursor.getColumnIndexOrThrow("reportId");
            final int _cursorIndexOfReportName = _cursor.getColumnIndexOrThrow("reportName");
            final int _cursorIndexOfReportTime = _cursor.getColumnIndexOrThrow("reportTime");
            final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
            final int _cursorIndexOfRawBeanWeight = _cursor.getColumnIndexOrThrow("rawBeanWeight");
            final int _cursorIndexOfBakedBeanWeight = _cursor.getColumnIndexOrThrow("bakedBeanWeight");
            final int _cursorIndexOfOutWaterRate = _cursor.getColumnIndexOrThrow("outWaterRate");
            final int _cursorIndexOfBakeLight = _cursor.getColumnIndexOrThrow("bakeLight");
            final int _cursorIndexOfCurveValue = _cursor.getColumnIndexOrThrow("curveValue");
            final int _cursorIndexOfBakeTime = _cursor.getColumnIndexOrThrow("bakeTime");
            final int _cursorIndexOfBakerName = _cursor.getColumnIndexOrThrow("bakerName");
            final int _cursorIndexOfReportUserId = _cursor.getColumnIndexOrThrow("reportUserId");
            final int _cursorIndexOfSharedName = _cursor.getColumnIndexOrThrow("sharedName");
            final int _cursorIndexOfSn = _cursor.getColumnIndexOrThrow("sn");
            final CurveReport _result;
            if(_cursor.moveToFirst()) {
                final String _tmpReportName;
                _tmpReportName = _cursor.getString(_cursorIndexOfReportName);
                final String _tmpReportTime;
                _tmpReportTime = _cursor.getString(_cursorIndexOfReportTime);
                final String _tmpReportUserId;
                _tmpReportUserId = _cursor.getString(_cursorIndexOfReportUserId);
                // Built the same way as in getUserReports: three constructor values, then reportId
                // and the remaining columns through setters.
                _result = new CurveReport(_tmpReportName,_tmpReportTime,_tmpReportUserId);
                final String _tmpReportId;
                _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
                _result.setReportId(_tmpReportId);
                final String _tmpDeviceName;
                _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                _result.setDeviceName(_tmpDeviceName);
                final float _tmpRawBeanWeight;
                _tmpRawBeanWeight = _cursor.getFloat(_cursorIndexOfRawBeanWeight);
                _result.setRawBeanWeight(_tmpRawBeanWeight);
                final float _tmpBakedBeanWeight;
                _tmpBakedBeanWeight = _cursor.getFloat(_cursorIndexOfBakedBeanWeight);
                _result.setBakedBeanWeight(_tmpBakedBeanWeight);
                final float _tmpOutWaterRate;
                _tmpOutWaterRate = _cursor.getFloat(_cursorIndexOfOutWaterRate);
                _result.setOutWaterRate(_tmpOutWaterRate);
                final int _tmpBakeLight;
                _tmpBakeLight = _cursor.getInt(_cursorIndexOfBakeLight);
                _result.setBakeLight(_tmpBakeLight);
                final String _tmpCurveValue;
                _tmpCurveValue = _cursor.getString(_cursorIndexOfCurveValue);
                _result.setCurveValue(_tmpCurveValue);
                final int _tmpBakeTime;
                _tmpBakeTime = _cursor.getInt(_cursorIndexOfBakeTime);
                _result.setBakeTime(_tmpBakeTime);
                final String _tmpBakerName;
                _tmpBakerName = _cursor.getString(_cursorIndexOfBakerName);
                _result.setBakerName(_tmpBakerName);
                final String _tmpSharedName;
                _tmpSharedName = _cursor.getString(_cursorIndexOfSharedName);
                _result.setSharedName(_tmpSharedName);
                final String _tmpSn;
                _tmpSn = _cursor.getString(_cursorIndexOfSn);
                _result.setSn(_tmpSn);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ReportAndEvent> getEventsByReportId(String reportId, String reportEventUserId) {
        // Two placeholders in SQL order, report id first and user id second; a null in either
        // binds NULL, makes the condition false and yields an empty list.
        final String _sql = "SELECT * FROM report_event WHERE reportId = ? AND reportEventUserId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (reportId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reportId);
        }
        _argIndex = 2;
        if (reportEventUserId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reportEventUserId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfReportAndEventUuid = _cursor.getColumnIndexOrThrow("reportAndEventUuid");
            final int _cursorIndexOfReportId = _cursor.getColumnIndexOrThrow("reportId");
            final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
            final int _cursorIndexOfEventHappenTime = _cursor.getColumnIndexOrThrow("eventHappenTime");
            final int _cursorIndexOfEventBeanTemp = _cursor.getColumnIndexOrThrow("eventBeanTemp");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfEventContent = _cursor.getColumnIndexOrThrow("eventContent");
            final int _cursorIndexOfReportEventUserId = _cursor.getColumnIndexOrThrow("reportEventUserId");
            final List<ReportAndEvent> _result = new ArrayList<ReportAndEvent>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReportAndEvent _item;
                // ReportAndEvent uses its no-argument constructor, so each of the eight columns is
                // copied through a setter.
                _item = new ReportAndEvent();
                final String _tmpReportAndEventUuid;
                _tmpReportAndEventUuid = _cursor.getString(_cursorIndexOfReportAndEventUuid);
                _item.setReportAndEventUuid(_tmpReportAndEventUuid);
                final String _tmpReportId;
                _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
                _item.setReportId(_tmpReportId);
                final String _tmpEventId;
                _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                _item.setEventId(_tmpEventId);
                final int _tmpEventHappenTime;
                // Happen time is read as an int and bean temperature as a float, the narrower
                // counterparts of the long and double bound on insert.
                _tmpEventHappenTime = _cursor.getInt(_cursorIndexOfEventHappenTime);
                _item.setEventHappenTime(_tmpEventHappenTime);
                final float _tmpEventBeanTemp;
                _tmpEventBeanTemp = _cursor.getFloat(_cursorIndexOfEventBeanTemp);
                _item.setEventBeanTemp(_tmpEventBeanTemp);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                _item.setEventName(_tmpEventName);
                final String _tmpEventContent;
                _tmpEventContent = _cursor.getString(_cursorIndexOfEventContent);
                _item.setEventContent(_tmpEventContent);
                final String _tmpReportEventUserId;
                _tmpReportEventUserId = _cursor.getString(_cursorIndexOfReportEventUserId);
                _item.setReportEventUserId(_tmpReportEventUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ReportAndEvent> getAllEventsAndReport() {
        // Reads every report-event row, across all reports and users, with no filter.
        final String _sql = "SELECT * FROM report_event";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfReportAndEventUuid = _cursor.getColumnIndexOrThrow("reportAndEventUuid");
            final int _cursorIndexOfReportId = _cursor.getColumnIndexOrThrow("reportId");
            final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
            final int _cursorIndexOfEventHappenTime = _cursor.getColumnIndexOrThrow("eventHappenTime");
            final int _cursorIndexOfEventBeanTemp = _cursor.getColumnIndexOrThrow("eventBeanTemp");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("eventName");
            final int _cursorIndexOfEventContent = _cursor.getColumnIndexOrThrow("eventContent");
            final int _cursorIndexOfReportEventUserId = _cursor.getColumnIndexOrThrow("reportEventUserId");
            final List<ReportAndEvent> _result = new ArrayList<ReportAndEvent>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReportAndEvent _item;
                _item = new ReportAndEvent();
                final String _tmpReportAndEventUuid;
                _tmpReportAndEventUuid = _cursor.getString(_cursorIndexOfReportAndEventUuid);
                _item.setReportAndEventUuid(_tmpReportAndEventUuid);
                final String _tmpReportId;
                _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
                _item.setReportId(_tmpReportId);
                final String _tmpEventId;
                _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                _item.setEventId(_tmpEventId);
                final int _tmpEventHappenTime;
                _tmpEventHappenTime = _cursor.getInt(_cursorIndexOfEventHappenTime);
                _item.setEventHappenTime(_tmpEventHappenTime);
                final float _tmpEventBeanTemp;
                _tmpEventBeanTemp = _cursor.getFloat(_cursorIndexOfEventBeanTemp);
                _item.setEventBeanTemp(_tmpEventBeanTemp);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                _item.setEventName(_tmpEventName);
                final String _tmpEventContent;
                _tmpEventContent = _cursor.getString(_cursorIndexOfEventContent);
                _item.setEventContent(_tmpEventContent);
                final String _tmpReportEventUserId;
                _tmpReportEventUserId = _cursor.getString(_cursorIndexOfReportEventUserId);
                _item.setReportEventUserId(_tmpReportEventUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ReportsAndBeans> getBeansByReportId(String reportId, String reportBeanUserId) {
        // Both the report id and the user id must match; a link row stored under another user id
        // for the same report is not returned.
        final String _sql = "SELECT * FROM report_beans WHERE reportId = ? AND reportBeanUserId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (reportId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reportId);
        }
        _argIndex = 2;
        if (reportBeanUserId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reportBeanUserId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfReportsAndBeansId = _cursor.getColumnIndexOrThrow("reportsAndBeansId");
            final int _cursorIndexOfReportId = _cursor.getColumnIndexOrThrow("reportId");
            final int _cursorIndexOfReportBeanUserId = _cursor.getColumnIndexOrThrow("reportBeanUserId");
            final int _cursorIndexOfBeanId = _cursor.getColumnIndexOrThrow("beanId");
            final int _cursorIndexOfBeanWightKg = _cursor.getColumnIndexOrThrow("beanWightKg");
            final int _cursorIndexOfBeanName = _cursor.getColumnIndexOrThrow("beanName");
            final List<ReportsAndBeans> _result = new ArrayList<ReportsAndBeans>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReportsAndBeans _item;
                final String _tmpReportId;
                _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
                final String _tmpReportBeanUserId;
                _tmpReportBeanUserId = _cursor.getString(_cursorIndexOfReportBeanUserId);
                final String _tmpBeanId;
                _tmpBeanId = _cursor.getString(_cursorIndexOfBeanId);
                final float _tmpBeanWightKg;
                _tmpBeanWightKg = _cursor.getFloat(_cursorIndexOfBeanWightKg);
                final String _tmpBeanName;
                _tmpBeanName = _cursor.getString(_cursorIndexOfBeanName);
                // The constructor receives report id, user id, bean id, bean name, then weight, so
                // weight comes last here although beanWightKg precedes beanName in the table.
                _item = new ReportsAndBeans(_tmpReportId,_tmpReportBeanUserId,_tmpBeanId,_tmpBeanName,_tmpBeanWightKg);
                final String _tmpReportsAndBeansId;
                _tmpReportsAndBeansId = _cursor.getString(_cursorIndexOfReportsAndBeansId);
                // The link's own id is not a constructor argument and is set afterwards, which
                // lets a returned object be passed to updateReportAndBeans, or its id to
                // deleteReportAndBeans.
                _item.setReportsAndBeansId(_tmpReportsAndBeansId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CupTest> getCupTests(String cupTestUserId) {
        // Returns every cup test of one user as a list, empty when none match or the id is null.
        final String _sql = "SELECT * FROM cupTest WHERE cupTestUserId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (cupTestUserId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cupTestUserId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfCupTestId = _cursor.getColumnIndexOrThrow("cupTestId");
            final int _cursorIndexOfCupTestName = _cursor.getColumnIndexOrThrow("cupTestName");
            // Twenty-three column positions are resolved up front, one per field; a column renamed
            // in the table makes this throw before any row is read.
            final int _cursorIndexOfRoastDegree = _cursor.getColumnIndexOrThrow("roastDegree");
            final int _cursorIndexOfAroma = _cursor.getColumnIndexOrThrow("aroma");
            final int _cursorIndexOfFlavor = _cursor.getColumnIndexOrThrow("flavor");
            final int _cursorIndexOfAfterTaste = _cursor.getColumnIndexOrThrow("afterTaste");
            final int _cursorIndexOfAcidity = _cursor.getColumnIndexOrThrow("acidity");
            final int _cursorIndexOfTaste = _cursor.getColumnIndexOrThrow("taste");
            final int _cursorIndexOfSweetness = _cursor.getColumnIndexOrThrow("sweetness");
            final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
            final int _cursorIndexOfOverall = _cursor.getColumnIndexOrThrow("overall");
            final int _cursorIndexOfUndevelopment = _cursor.getColumnIndexOrThrow("undevelopment");
            final int _cursorIndexOfOverdevelopment = _cursor.getColumnIndexOrThrow("overdevelopment");
            final int _cursorIndexOfBaked = _cursor.getColumnIndexOrThrow("baked");
            final int _cursorIndexOfScorched = _cursor.getColumnIndexOrThrow("scorched");
            final int _cursorIndexOfTipped = _cursor.getColumnIndexOrThrow("tipped");
            final int _cursorIndexOfFaced = _cursor.getColumnIndexOrThrow("faced");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfDefects = _cursor.getColumnIndexOrThrow("defects");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfCurveUid = _cursor.getColumnIndexOrThrow("curveUid");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfCupTestUserId = _cursor.getColumnIndexOrThrow("cupTestUserId");
            final List<CupTest> _result = new ArrayList<CupTest>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CupTest _item;
                // All twenty-three fields are copied through setters onto a fresh CupTest,
                // starting from its no-argument constructor.
                _item = new CupTest();
                final String _tmpCupTestId;
                _tmpCupTestId = _cursor.getString(_cursorIndexOfCupTestId);
                _item.setCupTestId(_tmpCupTestId);
                final String _tmpCupTestName;
                _tmpCupTestName = _cursor.getString(_cursorIndexOfCupTestName);
                _item.setCupTestName(_tmpCupTestName);
                final int _tmpRoastDegree;
                // Roast degree is read with getInt to match the bindLong on write; the scores that
                // follow use getFloat.
                _tmpRoastDegree = _cursor.getInt(_cursorIndexOfRoastDegree);
                _item.setRoastDegree(_tmpRoastDegree);
                final float _tmpAroma;
                _tmpAroma = _cursor.getFloat(_cursorIndexOfAroma);
                _item.setAroma(_tmpAroma);
                final float _tmpFlavor;
                _tmpFlavor = _cursor.getFloat(_cursorIndexOfFlavor);
                _item.setFlavor(_tmpFlavor);
                final float _tmpAfterTaste;
                _tmpAfterTaste = _cursor.getFloat(_cursorIndexOfAfterTaste);
                _item.setAfterTaste(_tmpAfterTaste);
                final float _tmpAcidity;
                _tmpAcidity = _cursor.getFloat(_cursorIndexOfAcidity);
                _item.setAcidity(_tmpAcidity);
                final float _tmpTaste;
                _tmpTaste = _cursor.getFloat(_cursorIndexOfTaste);
                _item.setTaste(_tmpTaste);
                final float _tmpSweetness;
                _tmpSweetness = _cursor.getFloat(_cursorIndexOfSweetness);
                _item.setSweetness(_tmpSweetness);
                final float _tmpBalance;
                _tmpBalance = _cursor.getFloat(_cursorIndexOfBalance);
                _item.setBalance(_tmpBalance);
                final float _tmpOverall;
                _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
                _item.setOverall(_tmpOverall);
                final float _tmpUndevelopment;
                _tmpUndevelopment = _cursor.getFloat(_cursorIndexOfUndevelopment);
                _item.setUndevelopment(_tmpUndevelopment);
                final float _tmpOverdevelopment;
                _tmpOverdevelopment = _cursor.getFloat(_cursorIndexOfOverdevelopment);
                _item.setOverdevelopment(_tmpOverdevelopment);
                final float _tmpBaked;
                _tmpBaked = _cursor.getFloat(_cursorIndexOfBaked);
                _item.setBaked(_tmpBaked);
                final float _tmpScorched;
                _tmpScorched = _cursor.getFloat(_cursorIndexOfScorched);
                _item.setScorched(_tmpScorched);
                final float _tmpTipped;
                _tmpTipped = _cursor.getFloat(_cursorIndexOfTipped);
                _item.setTipped(_tmpTipped);
                final float _tmpFaced;
                _tmpFaced = _cursor.getFloat(_cursorIndexOfFaced);
                _item.setFaced(_tmpFaced);
                final float _tmpScore;
                _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                _item.setScore(_tmpScore);
                final float _tmpDefects;
                _tmpDefects = _cursor.getFloat(_cursorIndexOfDefects);
                _item.setDefects(_tmpDefects);
                final float _tmpTotal;
                _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
                _item.setTotal(_tmpTotal);
                final String _tmpCurveUid;
                _tmpCurveUid = _cursor.getString(_cursorIndexOfCurveUid);
                _item.setCurveUid(_tmpCurveUid);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final String _tmpCupTestUserId;
                _tmpCupTestUserId = _cursor.getString(_cursorIndexOfCupTestUserId);
                _item.setCupTestUserId(_tmpCupTestUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CupTest getCupTestById(String cupTestId) {
        // Single cup test lookup; returns null when no row has this id.
        final String _sql = "SELECT * FROM cupTest WHERE cupTestId = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (cupTestId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cupTestId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfCupTestId = _cursor.getColumnIndexOrThrow("cupTestId");
            final int _cursorIndexOfCupTestName = _cursor.getColumnIndexOrThrow("cupTestName");
            final int _cursorIndexOfRoastDegree = _cursor.getColumnIndexOrThrow("roastDegree");
            final int _cursorIndexOfAroma = _cursor.getColumnIndexOrThrow("aroma");
            final int _cursorIndexOfFlavor = _cursor.getColumnIndexOrThrow("flavor");
            final int _cursorIndexOfAfterTaste = _cursor.getColumnIndexOrThrow("afterTaste");
            final int _cursorIndexOfAcidity = _cursor.getColumnIndexOrThrow("acidity");
            final int _cursorIndexOfTaste = _cursor.getColumnIndexOrThrow("taste");
            final int _cursorIndexOfSweetness = _cursor.getColumnIndexOrThrow("sweetness");
            final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
            final int _cursorIndexOfOverall = _cursor.getColumnIndexOrThrow("overall");
            final int _cursorIndexOfUndevelopment = _cursor.getColumnIndexOrThrow("undevelopment");
            final int _cursorIndexOfOverdevelopment = _cursor.getColumnIndexOrThrow("overdevelopment");
            final int _cursorIndexOfBaked = _cursor.getColumnIndexOrThrow("baked");
            final int _cursorIndexOfScorched = _cursor.getColumnIndexOrThrow("scorched");
            final int _cursorIndexOfTipped = _cursor.getColumnIndexOrThrow("tipped");
            final int _cursorIndexOfFaced = _cursor.getColumnIndexOrThrow("faced");
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            final int _cursorIndexOfDefects = _cursor.getColumnIndexOrThrow("defects");
            final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
            final int _cursorIndexOfCurveUid = _cursor.getColumnIndexOrThrow("curveUid");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfCupTestUserId = _cursor.getColumnIndexOrThrow("cupTestUserId");
            final CupTest _result;
            // Builds at most one CupTest from the first row, using the same setter sequence as
            // getCupTests.
            if(_cursor.moveToFirst()) {
                _result = new CupTest();
                final String _tmpCupTestId;
                _tmpCupTestId = _cursor.getString(_cursorIndexOfCupTestId);
                _result.setCupTestId(_tmpCupTestId);
                final String _tmpCupTestName;
                _tmpCupTestName = _cursor.getString(_cursorIndexOfCupTestName);
                _result.setCupTestName(_tmpCupTestName);
                final int _tmpRoastDegree;
                _tmpRoastDegree = _cursor.getInt(_cursorIndexOfRoastDegree);
                _result.setRoastDegree(_tmpRoastDegree);
                final float _tmpAroma;
                _tmpAroma = _cursor.getFloat(_cursorIndexOfAroma);
                _result.setAroma(_tmpAroma);
                final float _tmpFlavor;
                _tmpFlavor = _cursor.getFloat(_cursorIndexOfFlavor);
                _result.setFlavor(_tmpFlavor);
                final float _tmpAfterTaste;
                _tmpAfterTaste = _cursor.getFloat(_cursorIndexOfAfterTaste);
                _result.setAfterTaste(_tmpAfterTaste);
                final float _tmpAcidity;
                _tmpAcidity = _cursor.getFloat(_cursorIndexOfAcidity);
                _result.setAcidity(_tmpAcidity);
                final float _tmpTaste;
                _tmpTaste = _cursor.getFloat(_cursorIndexOfTaste);
                _result.setTaste(_tmpTaste);
                final float _tmpSweetness;
                _tmpSweetness = _cursor.getFloat(_cursorIndexOfSweetness);
                _result.setSweetness(_tmpSweetness);
                final float _tmpBalance;
                _tmpBalance = _cursor.getFloat(_cursorIndexOfBalance);
                _result.setBalance(_tmpBalance);
                final float _tmpOverall;
                _tmpOverall = _cursor.getFloat(_cursorIndexOfOverall);
                _result.setOverall(_tmpOverall);
                final float _tmpUndevelopment;
                _tmpUndevelopment = _cursor.getFloat(_cursorIndexOfUndevelopment);
                _result.setUndevelopment(_tmpUndevelopment);
                final float _tmpOverdevelopment;
                _tmpOverdevelopment = _cursor.getFloat(_cursorIndexOfOverdevelopment);
                _result.setOverdevelopment(_tmpOverdevelopment);
                final float _tmpBaked;
                _tmpBaked = _cursor.getFloat(_cursorIndexOfBaked);
                _result.setBaked(_tmpBaked);
                final float _tmpScorched;
                _tmpScorched = _cursor.getFloat(_cursorIndexOfScorched);
                _result.setScorched(_tmpScorched);
                final float _tmpTipped;
                _tmpTipped = _cursor.getFloat(_cursorIndexOfTipped);
                _result.setTipped(_tmpTipped);
                final float _tmpFaced;
                _tmpFaced = _cursor.getFloat(_cursorIndexOfFaced);
                _result.setFaced(_tmpFaced);
                final float _tmpScore;
                _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                _result.setScore(_tmpScore);
                final float _tmpDefects;
                _tmpDefects = _cursor.getFloat(_cursorIndexOfDefects);
                _result.setDefects(_tmpDefects);
                final float _tmpTotal;
                _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
                _result.setTotal(_tmpTotal);
                final String _tmpCurveUid;
                _tmpCurveUid = _cursor.getString(_cursorIndexOfCurveUid);
                _result.setCurveUid(_tmpCurveUid);
                final String _tmpCreateTime;
                _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
                final String _tmpCupTestUserId;
                _tmpCupTestUserId = _cursor.getString(_cursorIndexOfCupTestUserId);
                _result.setCupTestUserId(_tmpCupTestUserId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, the same order as every other
            // reader, and this happens whether the mapping returned or threw.
            _cursor.close();
            _statement.release();
        }
    }
}
