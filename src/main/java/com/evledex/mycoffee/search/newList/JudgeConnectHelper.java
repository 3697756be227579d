/*
 * Decides whether a device can be reached over the local network. judje asks the server for the
 * device's LAN address and router name by MAC. If the router name equals the given current SSID,
 * it opens a TCP connection to the device with OkSocket; any earlier failure reports false. The
 * socket adapter reports true when the connection succeeds, closing it at once, and false when it
 * fails or drops. mManager and currentCallback are shared across calls, so a new judje call
 * redirects socket events from an earlier attempt to the new callback.
 */
package com.evledex.mycoffee.search.newList;

import android.content.Context;

import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.DeviceLAN;
import com.evledex.mycoffee.common.Frame.FrameUtils;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.utils.MyLog;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.NoneReconnect;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.nio.ByteOrder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JudgeConnectHelper {
    private static final String TAG = "NewList";

    /**
     * Receives the reachability result: true only after a TCP connection to the device succeeded.
     */
    public interface DeviceLANJudgeCallback{
        void onJudgeBack(boolean isConnectable);
    }
    private IConnectionManager mManager;
    /**
     * Write package size, in bytes, passed to the socket options.
     */
    private static final int WRITE_PACKAGE_BYTES = 100;
    /**
     * Callback from the most recent judje call. The socket adapter reports to it because the
     * adapter is created once and cannot see per-call arguments.
     */
    private DeviceLANJudgeCallback currentCallback;

    /**
     * Registered on the manager in connect and unregistered in disconnect. It turns connection
     * events into judge results.
     */
    private SocketActionAdapter adapter = new SocketActionAdapter() {
        @Override
        public void onSocketIOThreadStart(Context context, String action) {
            MyLog.i(TAG,"onSocketIOThreadStart");
            super.onSocketIOThreadStart(context, action);
        }

        @Override
        public void onSocketIOThreadShutdown(Context context, String action, Exception e) {
            MyLog.i(TAG,"onSocketIOThreadShutdown");
            super.onSocketIOThreadShutdown(context, action, e);
        }

        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            MyLog.i(TAG,"连接失败"+e.getMessage());
            if (currentCallback != null) {
                currentCallback.onJudgeBack(false);
            }
        }

        @Override
        public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
            MyLog.i(TAG,"连接完成:"+info.getIp());
            disconnect();
            if (currentCallback != null) {
                currentCallback.onJudgeBack(true);
            }
        }

        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            MyLog.i(TAG,"断开连接"+e.getMessage());
            if (currentCallback != null) {
                currentCallback.onJudgeBack(false);
            }
        }
        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            MyLog.i(TAG,"回复: ");
        }

        @Override
        public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable sendable) {
            MyLog.i(TAG, "回复: ");
        }
    };


    private void connect(Device device) {
        MyLog.i(TAG,"测试连接"+device);
        // An open connection from an earlier check is closed, and its adapter unregistered, before
        // a new one is made.
        if (mManager != null && mManager.isConnect()) {
            MyLog.i(TAG,"连接存在，重连");
            disconnect();
        }
        // A manager stays on the address it was opened with, so each device gets its own.
        mManager = null;

        ConnectionInfo info = new ConnectionInfo(device.getIp(), device.getPort());
        // NoneReconnect stops OkSocket from retrying, so a failed attempt ends in a single failure
        // event and a single false.
        OkSocketOptions options = new OkSocketOptions.Builder()
                .setReconnectionManager(new NoneReconnect())
                .setWritePackageBytes(WRITE_PACKAGE_BYTES)
                .build();
        if (mManager == null) {
            mManager = OkSocket.open(info).option(options);
            // The builder starts from the existing options, so the reconnection and write-size
            // settings are kept while the header protocol is added.
            OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);
            builder.setHeaderProtocol(new IHeaderProtocol() {
                @Override
                public int getHeaderLength() {
                    // Each incoming frame starts with a 5-byte header.
                    return 5;
                }

                @Override
                public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                    // The body length is the value FrameUtils derives from the header, minus 2.
                    // For example, if getDateAndTailLength returns 10, then 8 body bytes are read.
                    int bodyLength = FrameUtils.getDateAndTailLength(header) - 2;
                    return bodyLength;
                }
            });
            mManager.option(builder.build());
        }

        // The adapter is registered before connect so that the success or failure event is not
        // missed.
        mManager.registerReceiver(adapter);

        if (!mManager.isConnect()) {
            MyLog.i(TAG,"开始连接");
            mManager.connect();
        }
    }

    private void disconnect() {
        if (mManager != null) {
            // mManager is not cleared here. The next connect nulls it and opens a new manager.
            mManager.disconnect();
            mManager.unRegisterReceiver(adapter);
        }
    }

    public void judje(Device device, String curSSid,DeviceLANJudgeCallback callback) {
        // The callback is stored before the request, because the socket events that end the check
        // arrive later, through the adapter.
        currentCallback = callback;
        MyLog.i(TAG, "开始测试此条：" + device);
        // The device's LAN address and router name are looked up on the server by MAC.
        Call<BaseResponse<DeviceLAN>> call = Network.getGuiwuApis().getDevicesLAN(device.getMAC());
        call.enqueue(new Callback<BaseResponse<DeviceLAN>>() {
            @Override
            public void onResponse(Call<BaseResponse<DeviceLAN>> call, Response<BaseResponse<DeviceLAN>> response) {
                BaseResponse<DeviceLAN> baseResponse = response.body();
                // A null body, which Retrofit gives for a non-2xx status, counts as not
                // connectable.
                if (baseResponse == null) {
                    callback.onJudgeBack(false);
                    return;
                }
                MyLog.i("ceshi ", "judgeLAN第三步： 路由获取成功 baseResponse.data:" + baseResponse.data);
                if (baseResponse.errorCode == 0) {
                    DeviceLAN deviceLan = baseResponse.data;
                    if (deviceLan == null) {
                        callback.onJudgeBack(false);
                        return;
                    }
                    // The server's LAN IP replaces the device's IP before connecting, while the
                    // port stays whatever the device already has.
                    device.setIp(deviceLan.ip);
                    String nowSSid = curSSid;
                    // Connecting is tried only when the phone's current SSID exactly equals the
                    // router name the server reported. curSSid must not be null, or equals throws
                    // here.
                    if (nowSSid.equals(deviceLan.routingName)) {
                        connect(device);
                    } else {
                        callback.onJudgeBack(false);
                    }
                } else {
                    callback.onJudgeBack(false);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<DeviceLAN>> call, Throwable t) {
                // A failed lookup request reports false without trying a connection.
                callback.onJudgeBack(false);
            }
        });
    }
}
