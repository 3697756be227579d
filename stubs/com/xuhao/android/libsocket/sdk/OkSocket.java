package com.xuhao.android.libsocket.sdk;

import android.app.Application;

import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.SocketConnectionManager;
import com.xuhao.android.libsocket.utils.ActivityStack;

/**
 * Stand-in for OkSocket's entry point (not served here): initialize() keeps the application (the
 * Context handed to every callback) and starts ActivityStack; open() gives a new TCP connection
 * manager for the address.
 */
public class OkSocket {
    private static Application sApplication;
    private static boolean sDebug;

    public static void initialize(Application application, boolean isDebug) {
        sApplication = application;
        sDebug = isDebug;
        ActivityStack.init(application);
    }

    public static IConnectionManager open(ConnectionInfo info) {
        return new SocketConnectionManager(info, sApplication);
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
