/*
 * Holds the table and column names for the local database of coffee beans and event tags, so that
 * table creation, queries and row mapping all use the same strings. The constants are only names;
 * no column types or constraints are defined here.
 */
package com.evledex.mycoffee.Data.local;

import android.provider.BaseColumns;

public final class PersistenceContract {

    /**
     * Private constructor: the class only groups the nested constant holders and is never
     * instantiated.
     */
    private PersistenceContract() {}

    /**
     * 咖啡豆条目表
     */
    public static abstract class BeanEntry implements BaseColumns {
        public static final String TABLE_NAME = "beans";
        /**
         * Own entry id column, kept separate from the _ID row id that BaseColumns supplies.
         */
        public static final String COLUMN_NAME_ENTRY_ID = "entryid";

        public static final String COLUMN_NAME_NAME     = "name";
        public static final String COLUMN_NAME_PROCESS  = "process";
        public static final String COLUMN_NAME_GRADE    = "grade";
        public static final String COLUMN_NAME_AREA     = "area";
        public static final String COLUMN_NAME_MANOR    = "manor";
        public static final String COLUMN_NAME_COUNTRY  = "country";
        public static final String COLUMN_NAME_ALTITUDE = "altitude";
        public static final String COLUMN_NAME_WATER    = "water";
        public static final String COLUMN_NAME_SUPPLIER = "supplier";
        public static final String COLUMN_NAME_SPECIES  = "species";
        public static final String COLUMN_NAME_PRICE    = "price";
        public static final String COLUMN_NAME_BUY_TIME = "time";
        public static final String COLUMN_NAME_STOCK    = "stock";

    }

    /**
     * 事件标签条目表
     */
    public static abstract class EnentEntry implements BaseColumns {
        public static final String TABLE_NAME = "events";
        public static final String COLUMN_NAME_ENTRY_ID = "eventId";
        public static final String COLUMN_NAME_EVENT_NAME = "eventName";

    }

}
