package com.evledex.mycoffee.common.Executor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Function: 应用的线程池
 * singleThread runs the database tasks one at a time in submission order (LocalDataSource relies
 * on a write finishing before a later read), ThreeThread is a pool of three for longer work
 * (temperature polling, curve conversion, sync), SearchThread runs the device search, and
 * mainThread posts to the main looper.
 */
public class AppExecutors {

    private static final String TAG = "AppExecutors";
    private static final int THREAD_COUNT = 3;

    private static volatile AppExecutors INSTANCE;

    private final Executor singleThread;
    private final Executor threeThread;
    private final Executor searchThread;
    private final Executor mainThread;

    private AppExecutors() {
        singleThread = new DiskIOThreadExecutor();
        threeThread = Executors.newFixedThreadPool(THREAD_COUNT);
        searchThread = Executors.newSingleThreadExecutor();
        mainThread = new MainThreadExecutor();
    }

    public static AppExecutors getInstance() {
        if (INSTANCE == null) {
            synchronized (AppExecutors.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppExecutors();
                }
            }
        }
        return INSTANCE;
    }

    public Executor singleThread() {
        return singleThread;
    }

    public Executor ThreeThread() {
        return threeThread;
    }

    public Executor SearchThread() {
        return searchThread;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            mainThreadHandler.post(command);
        }
    }

    /**
     * Result of a background task; called on the worker thread that produced it.
     */
    public interface NormalCallback<T> {
        void onFinish(T result);
    }
}
