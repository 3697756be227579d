/*
 * Runs the app's local database reads and writes off the calling thread, using the CoffeeDao and
 * the executors handed to getINSTANCE on its first call. Most methods wrap one CoffeeDao call in a
 * Runnable and submit it to mAppExecutors.singleThread(). Reads pass their result back through
 * mAppExecutors.mainThread(): a non-null record or a non-empty list goes to the matching loaded
 * callback, and anything else goes to onDataNotAvailable. Writes return at once. Some report
 * completion through a dbOperateCallback posted to the main thread, some call onFinished directly
 * on the worker thread, and some give no signal at all.
 */
package com.evledex.mycoffee.Data.local;

import android.support.annotation.NonNull;
import android.util.Log;

import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.EventMark;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.utils.MyLog;

import java.util.List;

/**
 * Concrete implementation of a data source as a db.
 */

public class LocalDataSource implements BeanDataSource {
    /**
     * Every DAO call in this class is made inside a Runnable submitted to singleThread(), never on
     * the caller's thread.
     */
    private CoffeeDao mCoffeeDao;
    /**
     * Supplies the two executors used here: singleThread() for DAO work and mainThread() for
     * delivering results to callbacks.
     */
    private AppExecutors mAppExecutors;

    /**
     * Shared tag for the MyLog calls; the report-link, cup test and user lookups log under
     * "ReportLog" or "LoginFragment" instead.
     */
    private static final String TAG = "Bake";
    /**
     * volatile is needed by the double-checked locking below: without it another thread could see
     * a non-null reference to an instance whose fields are not yet visible to it.
     */
    private static volatile LocalDataSource INSTANCE; /*volatile 所有的操作都会更新到内存中*/
/*    LocalDataSource的构造函数，确保一个应用有且仅有一个实例*/
    private LocalDataSource(@NonNull CoffeeDao coffeeDao, @NonNull AppExecutors appExecutors){
        mAppExecutors = appExecutors;
        mCoffeeDao = coffeeDao;
    }

    /**
     * The first call builds the instance and every later call returns that same object, ignoring
     * its arguments. For example, a second call with a different CoffeeDao still gets the instance
     * holding the first DAO.
     */
    public static LocalDataSource getINSTANCE(@NonNull CoffeeDao coffeeDao, @NonNull AppExecutors appExecutors){
        // Fast path, with no lock taken once the instance exists.
        if (INSTANCE == null) {
            synchronized (LocalDataSource.class) {
                // Checked again under the lock, because two threads can both pass the first check
                // before either one assigns the instance.
                if (INSTANCE == null) {
                    INSTANCE = new LocalDataSource(coffeeDao, appExecutors);
                }
            }
        }
        return INSTANCE;
    }

// Bean的部分//

    @Override
    public void getBeans(@NonNull final String userId, final LoadBeansCallback callback) {
/*        Runnable 是一个接口，只支持多线程，不支持返回值*/
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The query runs on the worker thread; the result is held in a final local so the
                // main-thread Runnable can capture it.
                final List<BeanInfo> beans = mCoffeeDao.getUserBeanInfos(userId);
                Runnable runInUiThread = new Runnable() {
                    @Override
                    public void run() {
                        // An empty list is reported as onDataNotAvailable and never as
                        // onBeansLoaded with zero items. For example, a user with no beans saved
                        // gets onDataNotAvailable.
                        if (beans.isEmpty()) {
                            // 在UI线程中运行空返回结果
                            callback.onDataNotAvailable();
                        } else {
                            callback.onBeansLoaded(beans);
                        }
                    }
                };
/*                回到主线程调用UI*/
                mAppExecutors.mainThread().execute(runInUiThread);
            }
        };
        // Returns as soon as the task is queued, so the callback fires later and never inside this
        // call.
        mAppExecutors.singleThread().execute(runnable);

    }

    /**
     * Loads one bean by uuid. A null from the DAO means no matching row and is reported as
     * onDataNotAvailable on the main thread.
     */
    @Override
    public void getBeanById(@NonNull String uuid, @NonNull final GetBeanCallback callback) {
        // Copies the non-final parameter into a final local so the anonymous Runnable can capture
        // it.
        final String mUuid = uuid;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final BeanInfo bean = mCoffeeDao.getBeanById(mUuid);
                Runnable runInUiThread = new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null) {
                            callback.onBeanLoaded(bean);
                        } else {
                            callback.onDataNotAvailable();
                        }
                    }
                };
                mAppExecutors.mainThread().execute(runInUiThread);
            }
        };

        mAppExecutors.singleThread().execute(runnable);

    }

    /**
     * Inserts one bean. The callback may be null, and when it is given, onFinished runs on the
     * worker thread right after the insert, not on the main thread.
     */
    @Override
    public void saveBeanInfo(@NonNull final BeanInfo bean, final BeanDataManger.dbOperateCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.insertBean(bean);
                // Callers must not touch views directly from this onFinished, because it runs on
                // the DAO thread.
                if(callback != null) callback.onFinished();
            }
        };

        mAppExecutors.singleThread().execute(runnable);

    }

    /**
     * Deletes with no callback, so the caller cannot tell when the row is gone.
     */
    @Override
    public void deleteBeanInfo(@NonNull final String uuid) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.deleteBeanInfoById(uuid);
            }
        };

        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Same threading as saveBeanInfo: onFinished, if a callback is given, runs on the worker
     * thread once updateBeanInfo returns.
     */
    @Override
    public void updateBeanInfo(@NonNull final BeanInfo bean, final BeanDataManger.dbOperateCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.updateBeanInfo(bean);
                if(callback != null) callback.onFinished();
            }
        };

        mAppExecutors.singleThread().execute(runnable);
    }


    /**
     * Batch insert of beans. Unlike saveBeanInfo, completion is posted to the main thread.
     */
    @Override
    public void insertBeanInfos(@NonNull final List<BeanInfo> beans, final BeanDataManger.dbOperateCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.insertBeans(beans);
                // With no callback, nothing is posted back after the insert.
                if(callback != null){
                    mAppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }


    // User部分//
    @Override
    public void getUsers(final LoadUsersCallback callback) {
        // Loads every user with no filter. The list is read on the worker thread and checked for
        // emptiness on the main thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final List<User> usersList = mCoffeeDao.getUsers();
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // No users at all leads to onDataNotAvailable instead of an empty
                        // onUsersLoaded.
                        if (usersList.isEmpty()) {
                            callback.onDataNotAvailable();
                        } else {
                            callback.onUsersLoaded(usersList);
                        }
                    }
                });
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Looks up one user. A null result from getUserById means no such user and goes to
     * onDataNotAvailable.
     */
    @Override
    public void getUserById(@NonNull final String uuid, @NonNull final GetUserCallback callback) {

        Log.i("LoginFragment", "run: 跳转到getUserById");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Written from the worker thread, just before the DAO lookup.
                Log.i("LoginFragment", "run: 进行runnable");
                final User user = mCoffeeDao.getUserById(uuid);
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (user != null) {
                            callback.onUserLoaded(user);
                        } else {
                            callback.onDataNotAvailable();
                        }
                    }
                });
            }
        };

        mAppExecutors.singleThread().execute(runnable);

        // Written once the task is handed to the executor, which need not mean the lookup has run
        // yet.
        Log.i("LoginFragment", "run: getUserById完成");
    }

//有些方法在sql中没有执行完，影响app下一步操作，从而引入了同步性（threading），这里就是调用要么在UI线程要么在另一个线程，所以对应的sql执行要两次代理一次sql一次UI
// 上面的同步是对callback进行操作，把得到的结果传回call

    @Override
    public void saveUserInfo(@NonNull final User user) {
        // Fire-and-forget insert, with no completion signal to the caller.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.insertUser(user);
            }
        };
/*        不需要传回数据，所以这里不需要传入callback*/
        mAppExecutors.singleThread().execute(runnable);
    }

    @Override
    public void deleteUserInfo(@NonNull final String userId) {
        // The lambda captures userId, which is final, so the delete uses the id passed in even
        // though it runs later.
        Runnable runnable = () -> mCoffeeDao.deleteUserById(userId);

        mAppExecutors.singleThread().execute(runnable);
        // Logged after submission, so this line can appear before the row is actually deleted.
        MyLog.i(TAG, "数据库删除用户：" + userId);
    }

    @Override
    public void updateUserInfo(@NonNull final User user) {
        // Fire-and-forget update of the user row.
        Runnable runnable = () -> mCoffeeDao.updateUser(user);

        mAppExecutors.singleThread().execute(runnable);
        // The user is concatenated into the message, so the text shown is whatever User.toString()
        // returns.
        MyLog.i(TAG, "数据库更新用户：" + user);
    }

    // Event部分 //
    @Override
    public void getEvents(@NonNull final String userId, final LoadEventsCallback callback) {
        // Loads the events belonging to userId; an empty list is reported as onDataNotAvailable on
        // the main thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final List<EventMark> eventMarks = mCoffeeDao.getUserEvents(userId);
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (eventMarks.isEmpty()) {
                            callback.onDataNotAvailable();
                        } else {
                            callback.onEventsLoaded(eventMarks);
                        }
                    }
                });
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }

    @Override
    public EventMark getEventById(@NonNull String eventId) {
        return null;
    }

    /**
     * Inserts one event with no callback, so the caller gets no completion signal.
     */
    @Override
    public void saveEventInfo(@NonNull final EventMark event) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.insertEvent(event);
            }
        };

        mAppExecutors.singleThread().execute(runnable);

    }

    @Override
    public void deleteEventInfo(@NonNull String eventId) {
    }



    // Report部分 //
    @Override
    public void saveBakeReportToDb(@NonNull final CurveReport report, final BeanDataManger.dbOperateCallback callback) {
        // Inserts the report, then calls onFinished on the worker thread if a callback is given.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.insertReport(report);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        };
        // Logged before the task is submitted; it reads report.getReportId() on the caller's
        // thread.
        MyLog.i(TAG, "数据库插入报告：" + report.getReportId());
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Loads one report by id. A non-null report goes to onRePortLoad on the main thread, and null
     * goes to onDataNotAvailable.
     */
    @Override
    public void getBakeReportById(@NonNull final String reportId, @NonNull final GetPortCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final CurveReport report = mCoffeeDao.getReportById(reportId);
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (report != null) {
                            callback.onRePortLoad(report);
                        } else {
                            callback.onDataNotAvailable();
                        }
                    }
                });
            }
        };
        MyLog.i(TAG, "数据库获取报告：" + reportId);
        mAppExecutors.singleThread().execute(runnable);
    }

    @Override
    public void deleteReportInDbById(@NonNull final String reportId) {
        // Fire-and-forget delete. The log line after it runs before the task is submitted, not
        // after the delete.
        Runnable runnable = () -> mCoffeeDao.deleteReportById(reportId);
        MyLog.i(TAG, "数据库删除报告：" + reportId);

        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Updates the report. onFinished, when a callback is given, runs on the worker thread right
     * after updateReport.
     */
    @Override
    public void updateReportInDb(@NonNull final CurveReport report, final BeanDataManger.dbOperateCallback callback) {
        Runnable runnable = () -> {
            mCoffeeDao.updateReport(report);
            if (callback != null)
                callback.onFinished();
        };
        MyLog.i(TAG, "数据库更新报告");

        mAppExecutors.singleThread().execute(runnable);
    }
    @Override
    public void updateBeanStockUsed(@NonNull final String beanId, final float beanUsed) {
        // Passes beanId and the amount unchanged to the DAO, which decides how the stored stock
        // changes; no callback is given.
        Runnable runnable = () -> mCoffeeDao.updateStockUsed(beanId, beanUsed);
        MyLog.i(TAG, "数据库减掉库存：" + beanId);

        mAppExecutors.singleThread().execute(runnable);
    }
    @Override
    public void updateBeanStockAdd(@NonNull final String beanId, final float beanAdd){
        // Same shape as updateBeanStockUsed but calls updateStockAdded, again with no completion
        // signal.
        Runnable runnable = () -> mCoffeeDao.updateStockAdded(beanId, beanAdd);
        MyLog.i(TAG, "数据库加上库存：" + beanId);

        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Loads all reports for userId. An empty result means onDataNotAvailable, otherwise
     * onReportsLoad on the main thread.
     */
    @Override
    public void getBakeReportsByUserId(@NonNull final String userId, @NonNull final GetAllPortsCallback callback) {
        Runnable runnable = () -> {
            final List<CurveReport> userReports = mCoffeeDao.getUserReports(userId);
            mAppExecutors.mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (userReports.isEmpty()) {
                        callback.onDataNotAvailable();
                    } else {
                        callback.onReportsLoad(userReports);
                    }
                }
            });
        };
        MyLog.i(TAG, "数据库根据userId获取报告：" + userId);
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Inserts a batch of report-event links in one DAO call, then posts onFinished to the main
     * thread if a callback is given.
     */
    public void insertReportAndEvents(@NonNull final List<ReportAndEvent> reportAndEvents, final BeanDataManger.dbOperateCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.insertReportAndEvents(reportAndEvents);
                if(callback != null){
                    mAppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });}
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Fetches report-event links filtered by both reportId and userId, and delivers them through
     * the generic getCallback.
     */
    public void getReportAndEvents(@NonNull final String reportId, @NonNull final String userId, final BeanDataManger.getCallback<ReportAndEvent> callback) {
        Runnable runnable = new Runnable() {
            public void run() {
                final List<ReportAndEvent> reportAndEvents = mCoffeeDao.getEventsByReportId(reportId, userId);
                Runnable runInUiThread = new Runnable() {
                    @Override
                    public void run() {
                        // An empty list, for example a report with no events recorded, gives
                        // onDataNotAvailable rather than onLoad.
                        if (reportAndEvents.isEmpty()) {
                            // 在UI线程中运行空返回结果
                            callback.onDataNotAvailable();
                        } else {
                            callback.onLoad(reportAndEvents);
                        }
                    }
                };
/*                回到主线程调用UI*/
                mAppExecutors.mainThread().execute(runInUiThread);
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Inserts a batch of report-bean links. The log is written on the worker thread before the
     * insert.
     */
    public void insertReportsAndBeans(@NonNull final List<ReportsAndBeans> reportsAndBeans, final BeanDataManger.dbOperateCallback callback) {
        Runnable runnable = new Runnable() {
            public void run() {
                MyLog.i("ReportLog","插入报告豆种关联");
                mCoffeeDao.insertReportAndBeans(reportsAndBeans);

                if(callback != null){
                    mAppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Reads the report-bean links for reportId and userId. The same empty-versus-loaded split is
     * applied on the main thread.
     */
    public void getReportsAndBeans(@NonNull final String reportId, @NonNull final String userId, final BeanDataManger.getCallback<ReportsAndBeans> callback) {
        Runnable runnable = new Runnable() {
            public void run() {
                final List<ReportsAndBeans> reportsAndBeans = mCoffeeDao.getBeansByReportId(reportId, userId);

                Runnable runInUiThread = new Runnable() {
                    @Override
                    public void run() {
                        if (reportsAndBeans.isEmpty()) {
                            // 在UI线程中运行空返回结果
                            callback.onDataNotAvailable();
                        } else {
                            callback.onLoad(reportsAndBeans);
                        }
                    }
                };
/*                回到主线程调用UI*/
                mAppExecutors.mainThread().execute(runInUiThread);
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }
    /**
     * Updates one report-bean link, then posts onFinished to the main thread if a callback is
     * given.
     */
    public void updateReportAndBeans(@NonNull final ReportsAndBeans reportsAndBeans, final BeanDataManger.dbOperateCallback callback){
        Runnable runnable = new Runnable() {
            public void run() {
                mCoffeeDao.updateReportAndBeans(reportsAndBeans);

                if(callback != null){
                    mAppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }
    /**
     * Deletes one report-bean link by its own id, not by report id. Completion is posted to the
     * main thread.
     */
    public void deleteReportAndBeans(@NonNull final String reportAndBeansId, final BeanDataManger.dbOperateCallback callback){
        Runnable runnable = new Runnable() {
            public void run() {
                mCoffeeDao.deleteReportAndBeans(reportAndBeansId);

                if(callback != null){
                    mAppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Removes the report-bean links for reportId through a single DAO call. The log runs after
     * that call, and completion is posted to the main thread.
     */
    @Override
    public void deleteReportAndBeansInReport(@NonNull final String reportId, final BeanDataManger.dbOperateCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.deleteReportAndBeansInReport(reportId);
                MyLog.i("ReportLog", "删除报告豆种关联从：" + reportId);
                if (callback != null) {
                    mAppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Inserts one cup test, then posts onFinished to the main thread if a callback is given.
     */
    @Override
    public void insertCupTest(@NonNull final CupTest cupTest, final BeanDataManger.dbOperateCallback callback){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                MyLog.i("ReportLog","插入杯测");
                mCoffeeDao.insertCupTest(cupTest);

                if(callback != null){
                    mAppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Updates one cup test with the same threading as insertCupTest: DAO call on the worker,
     * callback on the main thread.
     */
    @Override
    public void updateCupTest(@NonNull final CupTest cupTest, final BeanDataManger.dbOperateCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                MyLog.i("ReportLog","更新杯测");
                mCoffeeDao.updateCupTest(cupTest);

                if(callback != null){
                    mAppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Loads the user's cup tests. An empty list gives onDataNotAvailable, otherwise onLoad is
     * called on the main thread.
     */
    @Override
    public void getAllCupTestInDb(@NonNull final String userId, final BeanDataManger.getCallback<CupTest> callback) {
        Runnable runnable = () -> {
            final List<CupTest> cupTests = mCoffeeDao.getCupTests(userId);
            mAppExecutors.mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (cupTests.isEmpty()) {
                        callback.onDataNotAvailable();
                    } else {
                        callback.onLoad(cupTests);
                    }
                }
            });
        };
        MyLog.i(TAG, "数据库根据userId获取所有杯测：" + userId);
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Loads one cup test by id. null from the DAO is reported as onDataNotAvailable.
     */
    @Override
    public void getCupTestById(@NonNull final String cupTestId, final GetCupTestCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final CupTest cupTest = mCoffeeDao.getCupTestById(cupTestId);
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (cupTest != null) {
                            callback.onCupTestLoad(cupTest);
                        } else {
                            callback.onDataNotAvailable();
                        }
                    }
                });
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Deletes one cup test with no completion signal.
     */
    @Override
    public void deleteCupTestInfo(@NonNull final String cupUid) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.deleteCupTestById(cupUid);
            }
        };

        mAppExecutors.singleThread().execute(runnable);
    }

    /**
     * Batch insert of cup tests. onFinished is posted to the main thread only after
     * insertAllCupTests returns.
     */
    @Override
    public void insertAllCupTests(@NonNull final List<CupTest> cupTests, final BeanDataManger.dbOperateCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCoffeeDao.insertAllCupTests(cupTests);
                if (callback != null) {
                    mAppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished();
                        }
                    });
                }
            }
        };
        mAppExecutors.singleThread().execute(runnable);
    }
}
