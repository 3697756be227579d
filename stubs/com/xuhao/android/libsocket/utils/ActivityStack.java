package com.xuhao.android.libsocket.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for OkSocket's ActivityStack (not served here): the live activities in the order they
 * were created, tracked through the application's lifecycle callbacks from OkSocket.initialize.
 * Listeners hear of each activity pushed. Used on the main thread.
 */
public class ActivityStack {
    private static final List<Activity> sStack = new ArrayList<>();
    private static final List<OnStackChangedAdapter> sListeners = new CopyOnWriteArrayList<>();

    public static void init(Application application) {
        sStack.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sStack.add(activity);
                for (OnStackChangedAdapter listener : sListeners) {
                    listener.onPush(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sStack.remove(activity);
            }
        });
    }

    /**
     * The activity created last that is not yet destroyed, or null.
     */
    public static Activity takeInstance() {
        if (sStack.isEmpty()) {
            return null;
        }
        return sStack.get(sStack.size() - 1);
    }

    public static void addStackChangedListener(OnStackChangedAdapter listener) {
        sListeners.add(listener);
    }

    public static void removeStackChangedListener(OnStackChangedAdapter listener) {
        sListeners.remove(listener);
    }

    public static abstract class OnStackChangedAdapter {
        public void onPush(Activity activity) {
        }
    }
}
