/*
 * Defines the Room-backed SQLite database for the coffee app: seven tables (users, event marks,
 * beans, roast curve reports, two report link tables and cup tests), each owned by a user row
 * through a cascading foreign key. Room's open helper calls the delegate below to create the
 * schema on first open, to check an existing file's tables against the expected layout, and to run
 * registered callbacks after enabling foreign key enforcement on each open. The invalidation
 * tracker watches the same seven table names, so queries observing them are refreshed after
 * writes. clearAllTables empties every table in one transaction, then checkpoints and compacts the
 * file. The single DAO instance is created lazily and shared by all callers of CoffeeDao().
 */
package com.evledex.mycoffee.Data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database returned by Room for CoffeeDataBase; every schema statement, validation rule
 * and table list here must agree with the others, so a change to one table has to be made in
 * createAllTables, validateMigration and createInvalidationTracker together.
 */
public class CoffeeDataBase_Impl extends CoffeeDataBase {
  /**
   * Volatile so that the unsynchronized null check in CoffeeDao() sees a fully built DAO once
   * another thread has published it.
   */
  private volatile CoffeeDao _coffeeDao;

  /**
   * Wraps the schema delegate in a RoomOpenHelper and asks the configured factory for the SQLite
   * helper, using the configuration's context and database name; the returned helper opens the
   * file lazily on first use.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1; the first string passed after it is the identity
    // hash also written into room_master_table by createAllTables, and RoomOpenHelper compares the
    // stored value with it when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs against an empty file; parent tables are created before the tables whose foreign keys
      // point at them, e.g. user before event and curve_report before report_event.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The root table: userId is the text primary key and userPhoneId is required, while
        // mobile, userName and image may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` TEXT NOT NULL, `mobile` TEXT, `userPhoneId` TEXT NOT NULL, `userName` TEXT, `image` TEXT, PRIMARY KEY(`userId`))");
        // Each event row must name an existing user; deleting that user removes the user's events
        // through ON DELETE CASCADE once foreign keys are enforced in onOpen.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`eventId` TEXT NOT NULL, `eventText` TEXT NOT NULL, `eventUserId` TEXT NOT NULL, PRIMARY KEY(`eventId`), FOREIGN KEY(`eventUserId`) REFERENCES `user`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // An index on the foreign key column keeps the cascade lookups and per-user queries from
        // scanning the whole event table.
        _db.execSQL("CREATE  INDEX `index_event_eventUserId` ON `event` (`eventUserId`)");
        // Numeric bean fields (altitude, water, price, stock) and the integer mine flag are NOT
        // NULL, so a row with no value for them stores a number such as 0 rather than null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bean` (`beanId` TEXT NOT NULL, `beanName` TEXT, `country` TEXT, `area` TEXT, `altitude` REAL NOT NULL, `manor` TEXT, `species` TEXT, `grade` TEXT, `process` TEXT, `water` REAL NOT NULL, `supplier` TEXT, `price` REAL NOT NULL, `stock` REAL NOT NULL, `buyTime` TEXT, `beanUserId` TEXT NOT NULL, `mine` INTEGER NOT NULL, PRIMARY KEY(`beanId`), FOREIGN KEY(`beanUserId`) REFERENCES `user`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_bean_beanUserId` ON `bean` (`beanUserId`)");
        // Report rows require a name, a time text and a user; curveValue is stored as free text
        // and may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `curve_report` (`reportId` TEXT NOT NULL, `reportName` TEXT NOT NULL, `reportTime` TEXT NOT NULL, `deviceName` TEXT, `rawBeanWeight` REAL NOT NULL, `bakedBeanWeight` REAL NOT NULL, `outWaterRate` REAL NOT NULL, `bakeLight` INTEGER NOT NULL, `curveValue` TEXT, `bakeTime` INTEGER NOT NULL, `bakerName` TEXT, `reportUserId` TEXT NOT NULL, `sharedName` TEXT, `sn` TEXT, PRIMARY KEY(`reportId`), FOREIGN KEY(`reportUserId`) REFERENCES `user`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_curve_report_reportUserId` ON `curve_report` (`reportUserId`)");
        // Links a curve report to an event mark with a time and bean temperature; the row is
        // removed when its user, its report or its event is deleted, because all three keys
        // cascade.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_event` (`reportAndEventUuid` TEXT NOT NULL, `reportId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `eventHappenTime` INTEGER NOT NULL, `eventBeanTemp` REAL NOT NULL, `eventName` TEXT, `eventContent` TEXT, `reportEventUserId` TEXT NOT NULL, PRIMARY KEY(`reportAndEventUuid`), FOREIGN KEY(`reportEventUserId`) REFERENCES `user`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`reportId`) REFERENCES `curve_report`(`reportId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`eventId`) REFERENCES `event`(`eventId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_report_event_reportEventUserId` ON `report_event` (`reportEventUserId`)");
        _db.execSQL("CREATE  INDEX `index_report_event_reportId` ON `report_event` (`reportId`)");
        _db.execSQL("CREATE  INDEX `index_report_event_eventId` ON `report_event` (`eventId`)");
        // beanId is the one nullable foreign key here, so a report can list a bean by name and
        // weight without a bean row; a non-null beanId must match an existing bean and is deleted
        // with it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_beans` (`reportsAndBeansId` TEXT NOT NULL, `reportId` TEXT NOT NULL, `reportBeanUserId` TEXT NOT NULL, `beanId` TEXT, `beanWightKg` REAL NOT NULL, `beanName` TEXT, PRIMARY KEY(`reportsAndBeansId`), FOREIGN KEY(`reportBeanUserId`) REFERENCES `user`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`reportId`) REFERENCES `curve_report`(`reportId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`beanId`) REFERENCES `bean`(`beanId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_report_beans_reportBeanUserId` ON `report_beans` (`reportBeanUserId`)");
        _db.execSQL("CREATE  INDEX `index_report_beans_reportId` ON `report_beans` (`reportId`)");
        _db.execSQL("CREATE  INDEX `index_report_beans_beanId` ON `report_beans` (`beanId`)");
        // Cup test scores are NOT NULL reals; curveUid is plain text with no foreign key, so it is
        // not checked against curve_report and is not cleared when a report is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cupTest` (`cupTestId` TEXT NOT NULL, `cupTestName` TEXT, `roastDegree` INTEGER NOT NULL, `aroma` REAL NOT NULL, `flavor` REAL NOT NULL, `afterTaste` REAL NOT NULL, `acidity` REAL NOT NULL, `taste` REAL NOT NULL, `sweetness` REAL NOT NULL, `balance` REAL NOT NULL, `overall` REAL NOT NULL, `undevelopment` REAL NOT NULL, `overdevelopment` REAL NOT NULL, `baked` REAL NOT NULL, `scorched` REAL NOT NULL, `tipped` REAL NOT NULL, `faced` REAL NOT NULL, `score` REAL NOT NULL, `defects` REAL NOT NULL, `total` REAL NOT NULL, `curveUid` TEXT, `createTime` TEXT NOT NULL, `cupTestUserId` TEXT NOT NULL, PRIMARY KEY(`cupTestId`), FOREIGN KEY(`cupTestUserId`) REFERENCES `user`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_cupTest_cupTestUserId` ON `cupTest` (`cupTestUserId`)");
        // Room keeps the schema identity in this table, read on later opens to detect a schema
        // that differs from the one this class expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id keeps exactly one identity row even if this runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4275aca630b033486e6ab8b0f1f54427\")");
      }

      // Drops only the seven entity tables; room_master_table is left in place and its row is
      // replaced when createAllTables runs again, and each table's indexes go with it.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `event`");
        _db.execSQL("DROP TABLE IF EXISTS `bean`");
        _db.execSQL("DROP TABLE IF EXISTS `curve_report`");
        _db.execSQL("DROP TABLE IF EXISTS `report_event`");
        _db.execSQL("DROP TABLE IF EXISTS `report_beans`");
        _db.execSQL("DROP TABLE IF EXISTS `cupTest`");
      }

      // Called once after the tables exist on a newly created file, so registered callbacks can
      // seed data; with no callbacks registered it does nothing.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including the first, before the database is handed to DAOs.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored so that the base class's transaction and query methods use this connection.
        mDatabase = _db;
        // SQLite starts each connection with foreign key enforcement off, so without this the
        // CASCADE rules declared above would not run and orphan link rows could remain.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Set up before callbacks run, so any writes made by a callback's onOpen are seen by the
        // tracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks each table in turn by building the expected TableInfo and comparing it with what
      // TableInfo.read finds in the file; the first table that differs aborts with an
      // IllegalStateException showing both layouts, and the remaining tables are not checked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Columns are keyed by name in a HashMap, so column order in the file does not matter to
        // the comparison, only names, types, nullability and key position.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(5);
        // Arguments are name, declared type, not-null flag and primary key position: userId is NOT
        // NULL and the first (and only) key column, so it gets 1, while every other column gets 0.
        _columnsUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUser.put("userPhoneId", new TableInfo.Column("userPhoneId", "TEXT", true, 0));
        _columnsUser.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
        _columnsUser.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        // The user table declares no foreign keys or indexes, so both expected sets are empty and
        // an extra index found on user would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // Example: if an upgraded file still had a user table without the image column, the read
        // info would hold four columns against the expected five, equals returns false and opening
        // the database fails here.
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.evledex.mycoffee.common.pojo.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(3);
        _columnsEvent.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1));
        _columnsEvent.put("eventText", new TableInfo.Column("eventText", "TEXT", true, 0));
        _columnsEvent.put("eventUserId", new TableInfo.Column("eventUserId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(1);
        // Referenced table, ON DELETE action, ON UPDATE action, local column and referenced
        // column, matching the event table's CREATE statement exactly; a migration that created
        // the key without CASCADE would fail this check.
        _foreignKeysEvent.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION",Arrays.asList("eventUserId"), Arrays.asList("userId")));
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(1);
        // The index is expected as non-unique on eventUserId, under the same name used by
        // createAllTables.
        _indicesEvent.add(new TableInfo.Index("index_event_eventUserId", false, Arrays.asList("eventUserId")));
        final TableInfo _infoEvent = new TableInfo("event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "event");
        if (! _infoEvent.equals(_existingEvent)) {
          throw new IllegalStateException("Migration didn't properly handle event(com.evledex.mycoffee.common.pojo.EventMark).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // Sixteen expected columns, one per column in the bean CREATE statement; the map's initial
        // capacity is just that count.
        final HashMap<String, TableInfo.Column> _columnsBean = new HashMap<String, TableInfo.Column>(16);
        _columnsBean.put("beanId", new TableInfo.Column("beanId", "TEXT", true, 1));
        _columnsBean.put("beanName", new TableInfo.Column("beanName", "TEXT", false, 0));
        _columnsBean.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsBean.put("area", new TableInfo.Column("area", "TEXT", false, 0));
        _columnsBean.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0));
        _columnsBean.put("manor", new TableInfo.Column("manor", "TEXT", false, 0));
        _columnsBean.put("species", new TableInfo.Column("species", "TEXT", false, 0));
        _columnsBean.put("grade", new TableInfo.Column("grade", "TEXT", false, 0));
        _columnsBean.put("process", new TableInfo.Column("process", "TEXT", false, 0));
        _columnsBean.put("water", new TableInfo.Column("water", "REAL", true, 0));
        _columnsBean.put("supplier", new TableInfo.Column("supplier", "TEXT", false, 0));
        _columnsBean.put("price", new TableInfo.Column("price", "REAL", true, 0));
        _columnsBean.put("stock", new TableInfo.Column("stock", "REAL", true, 0));
        _columnsBean.put("buyTime", new TableInfo.Column("buyTime", "TEXT", false, 0));
        _columnsBean.put("beanUserId", new TableInfo.Column("beanUserId", "TEXT", true, 0));
        _columnsBean.put("mine", new TableInfo.Column("mine", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBean = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBean.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION",Arrays.asList("beanUserId"), Arrays.asList("userId")));
        final HashSet<TableInfo.Index> _indicesBean = new HashSet<TableInfo.Index>(1);
        _indicesBean.add(new TableInfo.Index("index_bean_beanUserId", false, Arrays.asList("beanUserId")));
        final TableInfo _infoBean = new TableInfo("bean", _columnsBean, _foreignKeysBean, _indicesBean);
        final TableInfo _existingBean = TableInfo.read(_db, "bean");
        if (! _infoBean.equals(_existingBean)) {
          throw new IllegalStateException("Migration didn't properly handle bean(com.evledex.mycoffee.common.pojo.BeanInfo).\n"
                  + " Expected:\n" + _infoBean + "\n"
                  + " Found:\n" + _existingBean);
        }
        // curve_report needs fourteen matching columns; bakeLight and bakeTime are expected as
        // INTEGER and the weights and rate as REAL.
        final HashMap<String, TableInfo.Column> _columnsCurveReport = new HashMap<String, TableInfo.Column>(14);
        _columnsCurveReport.put("reportId", new TableInfo.Column("reportId", "TEXT", true, 1));
        _columnsCurveReport.put("reportName", new TableInfo.Column("reportName", "TEXT", true, 0));
        _columnsCurveReport.put("reportTime", new TableInfo.Column("reportTime", "TEXT", true, 0));
        _columnsCurveReport.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0));
        _columnsCurveReport.put("rawBeanWeight", new TableInfo.Column("rawBeanWeight", "REAL", true, 0));
        _columnsCurveReport.put("bakedBeanWeight", new TableInfo.Column("bakedBeanWeight", "REAL", true, 0));
        _columnsCurveReport.put("outWaterRate", new TableInfo.Column("outWaterRate", "REAL", true, 0));
        _columnsCurveReport.put("bakeLight", new TableInfo.Column("bakeLight", "INTEGER", true, 0));
        _columnsCurveReport.put("curveValue", new TableInfo.Column("curveValue", "TEXT", false, 0));
        _columnsCurveReport.put("bakeTime", new TableInfo.Column("bakeTime", "INTEGER", true, 0));
        _columnsCurveReport.put("bakerName", new TableInfo.Column("bakerName", "TEXT", false, 0));
        _columnsCurveReport.put("reportUserId", new TableInfo.Column("reportUserId", "TEXT", true, 0));
        _columnsCurveReport.put("sharedName", new TableInfo.Column("sharedName", "TEXT", false, 0));
        _columnsCurveReport.put("sn", new TableInfo.Column("sn", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurveReport = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCurveReport.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION",Arrays.asList("reportUserId"), Arrays.asList("userId")));
        final HashSet<TableInfo.Index> _indicesCurveReport = new HashSet<TableInfo.Index>(1);
        _indicesCurveReport.add(new TableInfo.Index("index_curve_report_reportUserId", false, Arrays.asList("reportUserId")));
        final TableInfo _infoCurveReport = new TableInfo("curve_report", _columnsCurveReport, _foreignKeysCurveReport, _indicesCurveReport);
        final TableInfo _existingCurveReport = TableInfo.read(_db, "curve_report");
        if (! _infoCurveReport.equals(_existingCurveReport)) {
          throw new IllegalStateException("Migration didn't properly handle curve_report(com.evledex.mycoffee.common.pojo.CurveReport).\n"
                  + " Expected:\n" + _infoCurveReport + "\n"
                  + " Found:\n" + _existingCurveReport);
        }
        final HashMap<String, TableInfo.Column> _columnsReportEvent = new HashMap<String, TableInfo.Column>(8);
        _columnsReportEvent.put("reportAndEventUuid", new TableInfo.Column("reportAndEventUuid", "TEXT", true, 1));
        _columnsReportEvent.put("reportId", new TableInfo.Column("reportId", "TEXT", true, 0));
        _columnsReportEvent.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 0));
        _columnsReportEvent.put("eventHappenTime", new TableInfo.Column("eventHappenTime", "INTEGER", true, 0));
        _columnsReportEvent.put("eventBeanTemp", new TableInfo.Column("eventBeanTemp", "REAL", true, 0));
        _columnsReportEvent.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0));
        _columnsReportEvent.put("eventContent", new TableInfo.Column("eventContent", "TEXT", false, 0));
        _columnsReportEvent.put("reportEventUserId", new TableInfo.Column("reportEventUserId", "TEXT", true, 0));
        // Three foreign keys are expected for report_event, one each to user, curve_report and
        // event, all with CASCADE on delete.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportEvent = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysReportEvent.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION",Arrays.asList("reportEventUserId"), Arrays.asList("userId")));
        _foreignKeysReportEvent.add(new TableInfo.ForeignKey("curve_report", "CASCADE", "NO ACTION",Arrays.asList("reportId"), Arrays.asList("reportId")));
        _foreignKeysReportEvent.add(new TableInfo.ForeignKey("event", "CASCADE", "NO ACTION",Arrays.asList("eventId"), Arrays.asList("eventId")));
        final HashSet<TableInfo.Index> _indicesReportEvent = new HashSet<TableInfo.Index>(3);
        _indicesReportEvent.add(new TableInfo.Index("index_report_event_reportEventUserId", false, Arrays.asList("reportEventUserId")));
        _indicesReportEvent.add(new TableInfo.Index("index_report_event_reportId", false, Arrays.asList("reportId")));
        _indicesReportEvent.add(new TableInfo.Index("index_report_event_eventId", false, Arrays.asList("eventId")));
        final TableInfo _infoReportEvent = new TableInfo("report_event", _columnsReportEvent, _foreignKeysReportEvent, _indicesReportEvent);
        final TableInfo _existingReportEvent = TableInfo.read(_db, "report_event");
        if (! _infoReportEvent.equals(_existingReportEvent)) {
          throw new IllegalStateException("Migration didn't properly handle report_event(com.evledex.mycoffee.common.pojo.ReportAndEvent).\n"
                  + " Expected:\n" + _infoReportEvent + "\n"
                  + " Found:\n" + _existingReportEvent);
        }
        final HashMap<String, TableInfo.Column> _columnsReportBeans = new HashMap<String, TableInfo.Column>(6);
        _columnsReportBeans.put("reportsAndBeansId", new TableInfo.Column("reportsAndBeansId", "TEXT", true, 1));
        _columnsReportBeans.put("reportId", new TableInfo.Column("reportId", "TEXT", true, 0));
        _columnsReportBeans.put("reportBeanUserId", new TableInfo.Column("reportBeanUserId", "TEXT", true, 0));
        // beanId carries a false not-null flag here, mirroring the nullable column in the CREATE
        // statement; a migration that made it NOT NULL would fail the check.
        _columnsReportBeans.put("beanId", new TableInfo.Column("beanId", "TEXT", false, 0));
        _columnsReportBeans.put("beanWightKg", new TableInfo.Column("beanWightKg", "REAL", true, 0));
        _columnsReportBeans.put("beanName", new TableInfo.Column("beanName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportBeans = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysReportBeans.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION",Arrays.asList("reportBeanUserId"), Arrays.asList("userId")));
        _foreignKeysReportBeans.add(new TableInfo.ForeignKey("curve_report", "CASCADE", "NO ACTION",Arrays.asList("reportId"), Arrays.asList("reportId")));
        _foreignKeysReportBeans.add(new TableInfo.ForeignKey("bean", "CASCADE", "NO ACTION",Arrays.asList("beanId"), Arrays.asList("beanId")));
        final HashSet<TableInfo.Index> _indicesReportBeans = new HashSet<TableInfo.Index>(3);
        _indicesReportBeans.add(new TableInfo.Index("index_report_beans_reportBeanUserId", false, Arrays.asList("reportBeanUserId")));
        _indicesReportBeans.add(new TableInfo.Index("index_report_beans_reportId", false, Arrays.asList("reportId")));
        _indicesReportBeans.add(new TableInfo.Index("index_report_beans_beanId", false, Arrays.asList("beanId")));
        final TableInfo _infoReportBeans = new TableInfo("report_beans", _columnsReportBeans, _foreignKeysReportBeans, _indicesReportBeans);
        final TableInfo _existingReportBeans = TableInfo.read(_db, "report_beans");
        if (! _infoReportBeans.equals(_existingReportBeans)) {
          throw new IllegalStateException("Migration didn't properly handle report_beans(com.evledex.mycoffee.common.pojo.ReportsAndBeans).\n"
                  + " Expected:\n" + _infoReportBeans + "\n"
                  + " Found:\n" + _existingReportBeans);
        }
        // cupTest is the widest table with twenty-three expected columns; only its user key has a
        // foreign key and an index.
        final HashMap<String, TableInfo.Column> _columnsCupTest = new HashMap<String, TableInfo.Column>(23);
        _columnsCupTest.put("cupTestId", new TableInfo.Column("cupTestId", "TEXT", true, 1));
        _columnsCupTest.put("cupTestName", new TableInfo.Column("cupTestName", "TEXT", false, 0));
        _columnsCupTest.put("roastDegree", new TableInfo.Column("roastDegree", "INTEGER", true, 0));
        _columnsCupTest.put("aroma", new TableInfo.Column("aroma", "REAL", true, 0));
        _columnsCupTest.put("flavor", new TableInfo.Column("flavor", "REAL", true, 0));
        _columnsCupTest.put("afterTaste", new TableInfo.Column("afterTaste", "REAL", true, 0));
        _columnsCupTest.put("acidity", new TableInfo.Column("acidity", "REAL", true, 0));
        _columnsCupTest.put("taste", new TableInfo.Column("taste", "REAL", true, 0));
        _columnsCupTest.put("sweetness", new TableInfo.Column("sweetness", "REAL", true, 0));
        _columnsCupTest.put("balance", new TableInfo.Column("balance", "REAL", true, 0));
        _columnsCupTest.put("overall", new TableInfo.Column("overall", "REAL", true, 0));
        _columnsCupTest.put("undevelopment", new TableInfo.Column("undevelopment", "REAL", true, 0));
        _columnsCupTest.put("overdevelopment", new TableInfo.Column("overdevelopment", "REAL", true, 0));
        _columnsCupTest.put("baked", new TableInfo.Column("baked", "REAL", true, 0));
        _columnsCupTest.put("scorched", new TableInfo.Column("scorched", "REAL", true, 0));
        _columnsCupTest.put("tipped", new TableInfo.Column("tipped", "REAL", true, 0));
        _columnsCupTest.put("faced", new TableInfo.Column("faced", "REAL", true, 0));
        _columnsCupTest.put("score", new TableInfo.Column("score", "REAL", true, 0));
        _columnsCupTest.put("defects", new TableInfo.Column("defects", "REAL", true, 0));
        _columnsCupTest.put("total", new TableInfo.Column("total", "REAL", true, 0));
        _columnsCupTest.put("curveUid", new TableInfo.Column("curveUid", "TEXT", false, 0));
        _columnsCupTest.put("createTime", new TableInfo.Column("createTime", "TEXT", true, 0));
        _columnsCupTest.put("cupTestUserId", new TableInfo.Column("cupTestUserId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCupTest = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCupTest.add(new TableInfo.ForeignKey("user", "CASCADE", "NO ACTION",Arrays.asList("cupTestUserId"), Arrays.asList("userId")));
        final HashSet<TableInfo.Index> _indicesCupTest = new HashSet<TableInfo.Index>(1);
        _indicesCupTest.add(new TableInfo.Index("index_cupTest_cupTestUserId", false, Arrays.asList("cupTestUserId")));
        final TableInfo _infoCupTest = new TableInfo("cupTest", _columnsCupTest, _foreignKeysCupTest, _indicesCupTest);
        final TableInfo _existingCupTest = TableInfo.read(_db, "cupTest");
        if (! _infoCupTest.equals(_existingCupTest)) {
          throw new IllegalStateException("Migration didn't properly handle cupTest(com.evledex.mycoffee.common.pojo.CupTest).\n"
                  + " Expected:\n" + _infoCupTest + "\n"
                  + " Found:\n" + _existingCupTest);
        }
      }
    }, "4275aca630b033486e6ab8b0f1f54427", "6798bfb4124c085b4b1e27d96b5cacba");
    // The helper configuration carries the database name from the builder, so every open of this
    // class uses the same file and the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder, which decides which SQLite helper implementation is
    // used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes are tracked; a table left out here would not trigger refreshes
   * of queries that read it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "user","event","bean","curve_report","report_event","report_beans","cupTest");
  }

  /**
   * Deletes every row from all seven tables while keeping the schema, then reclaims space.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM all block on
    // disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Older SQLite versions cannot defer foreign key checks, so they are switched off instead
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All deletes share one transaction, so either every table is emptied or, on failure, none
      // is.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring the checks to commit lets rows be deleted in any order; by the time the
        // transaction commits all seven tables are empty, so no reference is left dangling.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // user is emptied first; with foreign keys enforced its cascades also remove dependent rows,
      // and the following deletes clear whatever remains.
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `event`");
      _db.execSQL("DELETE FROM `bean`");
      _db.execSQL("DELETE FROM `curve_report`");
      _db.execSQL("DELETE FROM `report_event`");
      _db.execSQL("DELETE FROM `report_beans`");
      _db.execSQL("DELETE FROM `cupTest`");
      // Only marks the transaction; the commit happens in endTransaction, and an exception before
      // this line makes endTransaction roll back instead.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint copies write-ahead log pages back into the main file; the query returns
      // a cursor, which is closed at once since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when no outer transaction is still open
      // on this connection, for example when clearAllTables was called from within another
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the one DAO bound to this database, creating it on first request.
   */
  @Override
  public CoffeeDao CoffeeDao() {
    // Fast path without locking once the DAO exists; correctness relies on the field being
    // volatile.
    if (_coffeeDao != null) {
      return _coffeeDao;
    } else {
      // Two threads can both see null above, so the check is repeated under the lock; only the
      // first to enter creates the DAO, and the second returns that same instance.
      synchronized(this) {
        if(_coffeeDao == null) {
          _coffeeDao = new CoffeeDao_Impl(this);
        }
        return _coffeeDao;
      }
    }
  }
}
