/*
 * Sets up process-wide services when the app starts and holds shared application state. onCreate
 * initialises toasts, screen density, fragment navigation, crash handling, leak detection, the
 * socket SDK, settings, crash reporting and QR display. It then settles the app language from
 * saved preferences or the system locale. A static INSTANCE set during onCreate backs getINSTANCE
 * and getContext for code without its own Context, and the current user is kept in memory for
 * other screens to read.
 */
package com.evledex.mycoffee;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.support.annotation.Nullable;
import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.base.BaseActivity;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.utils.Density;
import com.evledex.mycoffee.utils.LanguageUtil;
import com.evledex.mycoffee.utils.SpUtil;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.xuhao.android.libsocket.sdk.OkSocket;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class CoffeeApplication extends Application {
    private static final String TAG = "CoffeeApplication";

    private Fragmentation fragmentation;
    private RefWatcher refWatcher;

    /**
     * Null until onCreate runs; getINSTANCE and getContext both return this field.
     */
    private static CoffeeApplication INSTANCE;
    private static final String BUGLY_APP_KEY = "YOUR_BUGLY_APP_ID";

    public synchronized static CoffeeApplication getINSTANCE() {
        return INSTANCE;
    }

    /**
     * Null until setCurrentUser is called; getCurrentUserId turns that into a null id rather than
     * throwing.
     */
    @Nullable
    private User currentUser;

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);//toast初始化
        // Must be set before the language block below, which reads resources and preferences
        // through getContext().
        INSTANCE = this;
        Density.setDensity(this);
        fragmentation = Fragmentation.builder()
                .stackViewMode(Fragmentation.NONE)
                .debug(false)
                .install();
        // Has to follow the Fragmentation install above, because registerCrashHandler calls
        // setHandler on that field.
        registerCrashHandler();

        refWatcher = setupLeakCanary();
        // 初始化libsocket的sdk
        OkSocket.initialize(this, false);
        //初始化配置
        Setting.getInstance().init(this);
        //bugly初始化
        initBugly();
        //二维码
        ZXingLibrary.initDisplayOpinion(this);

        String language = SpUtil.getInstance(this).getString("language");
        Log.i(TAG, "onCreate: language:" + language);
        // An empty stored value means no choice was saved, so the system locale's language is
        // used; for example, a device set to Chinese yields "zh", which is then stored for the
        // next start.
        if (language.equals("")) {
            language = getContext().getResources().getConfiguration().locale.getLanguage();
            Log.i(TAG, "onCreate: 根据系统language:" + language);
        }
        SpUtil.getInstance(getContext()).putString("language", language);

        // Below API 24 the language is applied here through LanguageUtil; newer versions skip this
        // step in onCreate.
        if (Build.VERSION.SDK_INT < 24) {
            Log.i(TAG, "onCreate: 设置app语言");
            LanguageUtil.changeAppLanguage(getContext(), language);
        }

    }

    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_KEY, true);
    }

    /**
     * 内存泄漏监听
     */
    private RefWatcher setupLeakCanary() {
        // LeakCanary's heap analysis runs in its own process, which also creates this Application;
        // returning DISABLED there avoids installing the watcher a second time.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(this);
    }

    public static RefWatcher getRefWatcher(Context context) {
        CoffeeApplication application = (CoffeeApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    /**
     * 异常崩溃监控
     */
    private void registerCrashHandler() {
        fragmentation.setHandler(new ExceptionHandler() {
            @Override
            public void onException(Exception e) {
                // Any exception reported by Fragmentation closes every tracked activity and then
                // ends the process.
                BaseActivity.destroyAllOnExit();
                Process.killProcess(Process.myPid());
            }
        });
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public String getCurrentUserId() {
        if (currentUser == null) {
            return null;
        } else {
            return currentUser.getUserId();
        }
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * 全局的application getContext
     *
     * @return ApplicationContext
     */
    public static Context getContext() {
        return INSTANCE;
    }


}
