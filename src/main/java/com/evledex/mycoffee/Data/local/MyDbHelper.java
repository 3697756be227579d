/*
 * Opens the SQLite database named by the caller at schema version 1 and, through SQLiteOpenHelper,
 * creates the beans and events tables the first time that database file is created.
 */
package com.evledex.mycoffee.Data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evledex.mycoffee.utils.MyLog;

/**
 * To connect database and create its tables
 */

public class MyDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "BeanLocalDataSource";
    /**
     * Passed to SQLiteOpenHelper, which compares it with the version stored in the file to decide
     * whether onUpgrade must run.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "coffee.db";

    public static final String COMMA_SEP = ",";

    public static final String TEXT_TYPE = " TEXT";
    /**
     * SQLite has no boolean column type, so boolean-like values use INTEGER.
     */
    public static final String BOOLEAN_TYPE = " INTEGER";
    // Data pattern
    public static final String DATA_PATTERN = "yyyy-MM-dd HH:mm:ss";

    //豆种表
    public static final String SQL_CREATE_BEAN_ENTRIES =
            "CREATE TABLE beans (" +
            "entryid TEXT PRIMARY KEY" +  COMMA_SEP +
            "name TEXT" + COMMA_SEP +
            "country TEXT" + COMMA_SEP +
            "area TEXT" + COMMA_SEP +
            "altitude TEXT" + COMMA_SEP +
            "manor TEXT" + COMMA_SEP +
            "species TEXT" + COMMA_SEP +
            "grade TEXT" + COMMA_SEP +
            "process TEXT" + COMMA_SEP +
            "water TEXT" + COMMA_SEP +
            "supplier TEXT" + COMMA_SEP +
            "price TEXT" + COMMA_SEP +
            "stock TEXT" + COMMA_SEP +
            "time TEXT" + " )";
//   事件表
    public static final String SQL_CREATE_EVENT_ENTRIES =
            "CREATE TABLE events (" +
                    "eventId TEXT PRIMARY KEY" + COMMA_SEP +
                    "eventName TEXT" + " )";



    public MyDbHelper(Context context, String name)
    {
        // A null cursor factory selects SQLite's default cursors, and the version is fixed at
        // DATABASE_VERSION.
        super(context, name, null, DATABASE_VERSION);
        MyLog.i(TAG, "MyDbHelper：" + name);
    }

    /**
     * Called only when the database file does not yet exist, so changed CREATE statements do not
     * reach a database that is already installed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        MyLog.i(TAG,"执行Sql语句");

        // All bean columns, including price and stock, are declared TEXT, so numbers are stored as
        // text.
        db.execSQL(SQL_CREATE_BEAN_ENTRIES);
        db.execSQL(SQL_CREATE_EVENT_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
