package com.xuhao.android.libsocket.sdk;

import android.content.Context;

import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;

/**
 * Stand-in for OkSocket's SocketActionAdapter (not served here): the receiver of a connection's
 * events, all called on the main thread, with a non-null Exception where one is passed. Every
 * method does nothing until overridden.
 */
public abstract class SocketActionAdapter {
    public void onSocketIOThreadStart(Context context, String action) {
    }

    public void onSocketIOThreadShutdown(Context context, String action, Exception e) {
    }

    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
    }

    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
    }

    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
    }
}
