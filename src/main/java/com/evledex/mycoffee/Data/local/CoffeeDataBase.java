/*
 * Defines the Room database file "coffee.db" with seven entity tables and hands out one shared
 * instance, built lazily behind a lock; CoffeeDao() gives access to all of its queries.
 */
package com.evledex.mycoffee.Data.local;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.EventMark;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.User;

@Database(entities = {User.class,
        EventMark.class,
        BeanInfo.class,
        CurveReport.class,
        ReportAndEvent.class,
        ReportsAndBeans.class,
        CupTest.class}, version = 1, exportSchema = false)
public abstract class CoffeeDataBase extends RoomDatabase{

    // Created on the first getINSTANCE call and reused afterwards; guarded by sLock.
    private static CoffeeDataBase INSTANCE;

    public abstract CoffeeDao CoffeeDao();

    private static final Object sLock = new Object();

    public static CoffeeDataBase getINSTANCE(Context context){
        // The null check and the build both run under sLock, so concurrent first calls create only
        // one database.
        synchronized (sLock){
            if(INSTANCE == null){
                // The application context is used so the long-lived instance does not keep a
                // shorter-lived context such as an Activity.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                        CoffeeDataBase.class, "coffee.db")
                        .build();
            }
            return INSTANCE;
        }
    }
}
