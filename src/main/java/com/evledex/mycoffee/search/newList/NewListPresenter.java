/*
 * Drives the device list screen: it loads the user's devices from the cloud, hands them to the
 * view, then checks one by one whether each is on the current Wi-Fi network, and relays local
 * search, socket connection and Wi-Fi state changes to the view. start() must run first, since it
 * registers this object on the event bus and attaches the Wi-Fi state callback; destroy() undoes
 * both and drops the view. Results from the search and socket services come back as EventBus
 * events, handled on the main thread by the subscriber methods below, which update the view or
 * trigger further queries.
 */
package com.evledex.mycoffee.search.newList;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetDevicesReponse;
import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;
import com.evledex.mycoffee.common.EventBus.ConnectEvent;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.GetDeviceIPEvent;
import com.evledex.mycoffee.common.EventBus.SearchEvent;
import com.evledex.mycoffee.common.EventBus.WarningTempEvent;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.search.Service.WifiService;
import com.evledex.mycoffee.search.add.ConformWifiFragment;
import com.evledex.mycoffee.search.add.EspConnectFragment;
import com.evledex.mycoffee.utils.MyLog;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewListPresenter implements NewListContact.Presenter {
    private static final String TAG = "NewList";
    private Context mContext;
    private NewListContact.View mView;

    /**
     * Performs the per-device LAN check used by judgeLAN; it is set to null in destroy().
     */
    private JudgeConnectHelper judgeHelper;

    public NewListPresenter(Context context,NewListContact.View view) {
        mView = view;
        mView.setPresenter(this);
        mContext = context;
        judgeHelper=new JudgeConnectHelper();
    }

    @Override
    public void getDevicesFromCloud() {
        // Filled in the response callback and then reused for the LAN check, so the view and
        // judgeLAN work on the same Device objects.
        final LinkedList<Device> returnDevices = new LinkedList<>();
        String userId = CoffeeApplication.getINSTANCE().getCurrentUser().getUserId();
        Network.getGuiwuApis()
                .getDevicesFromClound(userId)
                .enqueue(new Callback<BaseResponse<List<GetDevicesReponse>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<GetDevicesReponse>>> call, Response<BaseResponse<List<GetDevicesReponse>>> response) {
                        //执行该回调方法
                        if (mView == null) return;
                        BaseResponse<List<GetDevicesReponse>> baseResponse = response.body();
                        if (baseResponse == null) {
                            mView.onCloudReturnDevicesError("baseResponse == null");
                            return;
                        }
                        // An errorCode of 1 marks a failed request; any other code is treated as
                        // success and its data is read.
                        if (baseResponse.errorCode == 1) {
                            mView.onCloudReturnDevicesError(baseResponse.errorMsg);
                            return;
                        }
                        List<GetDevicesReponse> devicesResponses = baseResponse.data;
                        // A null data list is reported as an empty device list rather than as an
                        // error, and the LAN check is skipped.
                        if (devicesResponses == null) {
                            mView.onCloudReturnDevices(returnDevices);
                            return;
                        }
                        for (GetDevicesReponse d : devicesResponses) {
                            Device device = new Device("1111", d.sn, 1, 8080);
                            // deviceType indexes CoffeeDeviceType.values(); for example, with
                            // three constants a value of 2 picks the third, while -1 or 3 leaves
                            // the type set by the Device constructor.
                            if (d.deviceType >= 0 && d.deviceType < CoffeeDeviceType.values().length) {
                                device.setType(CoffeeDeviceType.values()[d.deviceType]);
                            }
                            device.setName(d.name);
                            returnDevices.add(device);
                        }
                        mView.onCloudReturnDevices(returnDevices);//开始返回数据
                        {
                            //查询出来后在局域网查看是否在线,如果在线，说明该设备在同一局域网
                            //当前连接上的wifi
                            WifiInfo currentWifiInfo = WifiService.getInstance(mContext).getCurrentWifiInfo();
                            // Without current Wi-Fi info the LAN check is skipped, so neither
                            // onFinished nor runSearchLoading(false) is called from this path.
                            if (currentWifiInfo == null) return;
                            String ssid = currentWifiInfo.getSSID();
                            // WifiInfo.getSSID() wraps a readable network name in double quotes,
                            // so a value of "Home" with quotes becomes Home before the LAN check.
                            if (ssid.startsWith("\"") && ssid.endsWith("\""))
                                ssid = ssid.substring(1, ssid.length() - 1);
                            MyLog.i(TAG, "当前ssid: "+ssid);
                            judgeLAN(0, returnDevices,ssid);

                        }

                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<GetDevicesReponse>>> call, Throwable t) {
                        if (mView == null) return;
                        mView.onCloudReturnDevicesError(t.getMessage());
                    }
                });

    }

    /**
     * Walks the list one device at a time, starting each step only from the previous step's
     * callback, so checks never overlap. Once position passes the last index, the view is told the
     * search has finished. An empty list finishes at once, since 0 > -1.
     */
    private void judgeLAN(int position, LinkedList<Device> returnDevices, String currentWifiSsid) {
        MyLog.i("ceshi ", "judgeLAN第一步： "+"ssid:"+ currentWifiSsid+" "+"devices:"+returnDevices);
        if (position > returnDevices.size() - 1) {
            MyLog.i(TAG, "判断LAN完毕: ");
            mView.onFinished();
            mView.runSearchLoading(false);
            return;
        } else {
            Device connectDevice = mView.getConnectDevice();
            // The device the view reports as connected is counted as on this LAN without a check,
            // and it is not passed to onSearchDevice here.
            if (connectDevice != null && connectDevice.getMAC().equals(returnDevices.get(position).getMAC())) {
                //该设备为联网设备，那么肯定是当前局域网设备 不用在判断
                MyLog.i("ceshi ", "judgeLAN第二步： "+"设备已经在线");
                judgeLAN(position + 1, returnDevices,currentWifiSsid);
                return;
            }
            MyLog.i("ceshi ", "judgeLAN第二步： "+"成功进入路由获取流程");
            judgeHelper.judje(returnDevices.get(position), currentWifiSsid, new JudgeConnectHelper.DeviceLANJudgeCallback() {
                @Override
                public void onJudgeBack(boolean isLAN) {
                    // Only devices found on the LAN are sent to the view; the walk continues
                    // either way.
                    if (isLAN){
                        mView.onSearchDevice(returnDevices.get(position));
                    }
                    judgeLAN(position + 1, returnDevices,currentWifiSsid);

                }

            });

        }
    }


    @Override
    public void startSearch() {
        WifiService.getInstance(mContext).searchDevices();
    }

    @Override
    public void stopSearch() {
        WifiService.getInstance(mContext).cancelSearch();
    }

    @Override
    public void goToAddPage() {
        WifiService.getInstance(mContext).removeWifiStateCallback();//不需要listen
        ConformWifiFragment fragment = ConformWifiFragment.newInstance();
        mView.runPage(fragment);
    }

    @Override
    public void stopListenWifiState() {
        WifiService.getInstance(mContext).removeWifiStateCallback();
    }

    @Override
    public void connectDevice(Device device) {
        //开始连接到设备 ,回调注册是在init时初始化
        mView.runConnectLoading(true);
        // The result arrives later as a ConnectEvent handled by connectReturn, which also clears
        // the loading state.
        SocketTcpService.getInstance().connect(device);
    }

    @Override
    public void getWifiState() {
        WifiInfo currentWifiInfo = WifiService.getInstance(mContext).getCurrentWifiInfo();
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            mView.wifiState(false, null);
            return;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            mView.wifiState(false, null);
            return;
        }
        mView.wifiState(true, connectionInfo);
    }

    @Override
    public void getDeviceConnection() {
        boolean connect = SocketTcpService.getInstance().isConnect();
        // The current device is read only when the socket reports a live connection.
        if (!connect) {
            mView.returnDeviceConnection(false, null);
            return;
        }
        Device currentConnectDevice = SocketTcpService.getInstance().getCurrentConnectDevice();
        mView.returnDeviceConnection(true, currentConnectDevice);
    }

    @Override
    public void disconnect() {
        SocketTcpService.getInstance().pDisconnect();
    }

    @Override
    public void queryTimerState() {
        SocketTcpService.getInstance().getTimerState();
    }

    @Override
    public void start() {
        // Registration lets the @Subscribe methods below receive events until destroy()
        // unregisters this object.
        EventBusUtil.register(this);
        WifiService.getInstance(mContext).setWifiStateCallback(new WifiService.WifiStateCallback() {
            @Override
            public void onWifiChange(WifiInfo info) {
                // A null info from the Wi-Fi service is shown as disconnected.
                if (info == null) {
                    mView.wifiState(false, null);
                    return;
                }
                mView.wifiState(true, info);
            }
        });

    }

    @Override
    public void destroy() {
        EventBusUtil.unregister(this);
        judgeHelper=null;
        // After this, the delayed runnables in connectReturn check mView for null before using it.
        mView=null;
        stopListenWifiState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Deprecated
    public void getSearchMsg(SearchEvent event) {
        // A searchEventType of -1 is an error, 1 carries one found device, and 2 marks the end of
        // the search; other values are ignored.
        switch (event.searchEventType) {
            case -1:
                mView.onSearchError(event.msg);
                mView.runSearchLoading(false);
                break;
            case 1:
                MyLog.i("ceshi", "搜到Udp的一个设备,最后一步");
                mView.onSearchDevice(event.perDevice);
                break;
            case 2:
                MyLog.i("ceshi", "搜到Udp完成,没有搜到设备");
                mView.onFinished();
                mView.runSearchLoading(false);
                break;
            default:
                break;
        }
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void connectReturn(final ConnectEvent event) {
        // Connection results in AP mode, and those arriving while EspConnectFragment is on top,
        // are ignored here.
        if(event.isAp)return;
        if(mView.getTopFragment() instanceof EspConnectFragment)return;
        // A failed connection is reported at once and the loading indicator is hidden.
        if (!event.result) {
            mView.returnDeviceConnection(false, null);
            mView.runConnectLoading(false);
            return;
        }

        // Handler() binds to the current thread's looper, which is the main thread because of
        // ThreadMode.MAIN.
        Handler handler = new Handler();
        // The success report and the warning temperature query run 2000 ms after the event, and
        // the move to the main page runs at 3000 ms, so the view shows the connection for about
        // one second before leaving.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.returnDeviceConnection(true, event.device);
                    mView.runConnectLoading(false);
                }
                // Runs even when the view has already been destroyed.
                SocketTcpService.getInstance().queryWarningTemp();
            }
        }, 2000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView == null) return;
                mView.toMainPage();
            }
        }, 3000);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEspConnect(GetDeviceIPEvent event) {
        // Once the device's IP is known, the cloud list is reloaded and the local search starts
        // 1000 ms later.
        if (event.ip != null) {
            MyLog.i("ceshi ", "event.ip:" + event.ip);
            getDevicesFromCloud();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSearch();
                }
            },1000);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void returnWarningTemp(WarningTempEvent event) {
        MyLog.i(TAG, "newList 收到warning 查询: ");
        // Each WarningTempEvent triggers a timer state query over the socket connection.
        queryTimerState();//主动设置为查询
    }

}
