/*
 * Builds the shared BeanDataManger from the local database's DAO, the app's executors and the
 * network API, so callers need only a Context. Because BeanDataManger keeps its first instance,
 * later calls return that same object.
 */
package com.evledex.mycoffee.Data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evledex.mycoffee.Data.local.CoffeeDataBase;
import com.evledex.mycoffee.Data.local.LocalDataSource;
import com.evledex.mycoffee.Data.remote.RemoteDataSource;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.common.Executor.AppExecutors;

public class DataGetter {

    public static BeanDataManger provideBeanDataManger(@NonNull Context context) {
        CoffeeDataBase database = CoffeeDataBase.getINSTANCE(context);
        return BeanDataManger.getInstance(LocalDataSource.getINSTANCE(database.CoffeeDao(), AppExecutors.getInstance()),
                RemoteDataSource.getINSTANCE(Network.getGuiwuApis()));
    }
}
