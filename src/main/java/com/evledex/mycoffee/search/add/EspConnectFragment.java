/*
 * Guides the user through putting a coffee-machine Wi-Fi module onto the home network, in one of
 * two modes the toolbar toggles between. In the default mode, nextStep hands the SSID, password
 * and BSSID to the presenter, whose result comes back through showConnect. In AP mode, the phone
 * joins the module's own access point and finds it by UDP search. It then opens a TCP link, sends
 * the SSID and password, and switches back to the user's saved network. Success is then detected
 * either by the module reappearing in a SearchEvent with the same MAC, or by polling the server
 * for its LAN record. Every success path funnels into showConnect, which runs only once and
 * returns to NewListFragment.
 */
package com.evledex.mycoffee.search.add;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.util.ByteUtil;
import com.espressif.iot.esptouch.util.EspNetUtil;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.DeviceLAN;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;
import com.evledex.mycoffee.common.EventBus.ConnectEvent;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.GetDeviceIPEvent;
import com.evledex.mycoffee.common.EventBus.SearchEvent;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.search.SearchActivity;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.search.Service.WifiService;
import com.evledex.mycoffee.search.newList.NewListFragment;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The presenter must be injected through setPresenter before onCreate, because onCreate calls
 * start on it without a null check.
 */
public class EspConnectFragment extends BaseBackFragment implements WifiAddContract.View {
    public static final String CHOOSE_DEVICE_TYPE = "choose_device_type";
    /**
     * Quoted because WifiInfo.getSSID returns UTF-8 network names wrapped in double quotes, and it
     * is compared against that value.
     */
    private static final String ESP_NAME = "\"ESP-HB\"";
    private static final String TAG = "EspConnectFragment";
    /**
     * Message codes for sendUdpHandler: one triggers a device search, and the other is the AP-mode
     * timeout that nextStep schedules 60 seconds ahead.
     */
    private static final int MSG_START_SEND_UDP = 5;
    private static final int MSG_AP_TIMES = 6;
    @BindView(R.id.rb_state_confirm)
    RadioButton rbStateConfirm;
    @BindView(R.id.btn_esp_connect)
    Button btnEspConnect;
    @BindView(R.id.esp_prepare_layout)
    ConstraintLayout espPrepareLayout;
    @BindView(R.id.wifi_esp_searching_pg)
    ProgressBar wifiEspSearchingPg;
    @BindView(R.id.esp_connecting_layout)
    ConstraintLayout espConnectingLayout;
    @BindView(R.id.bt_esp_cancel)
    Button btEspCancel;
    @BindView(R.id.esp_connect_toolbar)
    SimpleToolbar espConnectToolbar;
    @BindView(R.id.tv_wifi_tips)
    TextView tvWifiTips;
    @BindView(R.id.choose_type_iv)
    ImageView ivType;
    @BindView(R.id.tv_esp_choose)
    TextView tvDeviceChoose;
    @BindView(R.id.tv_go_to_wifi_connect)
    TextView tvGoToConnect;
    private WifiAddContract.Presenter addDevicePresenter;
    /**
     * timer drives the periodic reconnect check in checkWifi; timer1 drives the server poll
     * started after credentials are sent. Both are cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Latch set by the first showConnect call so that later results from any path are ignored.
     */
    private boolean isEspSuccess = false;
    /**
     * Snapshot of the devices already known when the screen opened, used in the default mode to
     * tell a newly joined device from an old one.
     */
    private List<Device> devices = new ArrayList<>();
    private CoffeeDeviceType choosedType;
    WifiInfo mInfo;

    private boolean isAp = false;
    private String ssid, psw;
    private Device device;
    private Timer timer1;
    /**
     * AP-mode success latch, reset in onCreate and checked by both the SearchEvent path and the
     * server-poll path so only one of them reports the device.
     */
    private Boolean success;
    /**
     * Wall-clock time of the last connect tap; a server record counts only if its atime is at or
     * after this.
     */
    private long currentTime;
    private boolean isShowingDialog;
    /**
     * The network the phone was on when the screen opened, which AP mode reconnects to after the
     * module has the credentials.
     */
    private WifiInfo needConnectInfo;
    private Handler sendUdpHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START_SEND_UDP) {
                WifiService.getInstance(getContext()).searchDevices();
            }
            // AP attempt ran out of time: show the failure dialog and stop the repeating UDP
            // search, which setSendtimesAll(-1) followed by cancelSearch does everywhere in this
            // class.
            if (msg.what == MSG_AP_TIMES) {
                showErrorDialog();
                WifiService.getInstance(getContext()).setSendtimesAll(-1);
                WifiService.getInstance(getContext()).cancelSearch();
            }
        }
    };

    public static EspConnectFragment newInstance(int deviceType) {
        Bundle bundle = new Bundle();
        bundle.putInt(CHOOSE_DEVICE_TYPE, deviceType);
        EspConnectFragment espConnectFragment = new EspConnectFragment();
        espConnectFragment.setArguments(bundle);
        return espConnectFragment;
    }

    /**
     * Only events of type 1 (a discovered device) are handled; every other type, -1 included, is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearchMsg(SearchEvent event) {
        if (event.searchEventType == -1) {
            return;
        } else if (event.searchEventType != 1) {
            return;
        }
        MyLog.i("ceshi", "收到一个新设备:" + event.perDevice);
        // Default mode: an event for a device that was in the opening snapshot is old news.
        // Anything else is announced, relying on Device equality for contains.
        if (!isAp) {
            if (devices.contains(event.perDevice)) {
                return;
            } else {
                ToastUtil.showToast(getContext(), "成功");
            }
        } else {
            // AP
            String mac = event.perDevice.getMAC();

            WifiInfo info = WifiService.getInstance(getContext()).getCurrentWifiInfo();
            if (info == null) {
                return;
            }
            MyLog.i(TAG, "此时info: " + info.getSSID());
            // While the phone is still on the module's access point, the device found is the
            // module itself. It is remembered and a TCP connection is opened, whose outcome
            // arrives in getConnectMessage.
            if (info.getSSID().equals(ESP_NAME)) {
                MyLog.i("ceshi", "此设备是需要连接的设备: ");
                device = event.perDevice;
                SocketTcpService.getInstance().connect(device);
            } else if (device != null) {
                MyLog.i("ceshi", "此设备是配网路由器发送的设备: ");
                if (mac.equals(device.getMAC())) {
                    MyLog.i(TAG, "配网成功: ");
                    if (!success) {
                        success = true;
                        showConnect(event.perDevice.getIp(),false);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBusUtil.postSync(new SearchEvent(1,
                                        "搜索到一个", this, device));
                            }
                        }, 500);
                    }
                }
            }
        }
    }


    /**
     * Outcome of the TCP connection opened above. Only connections to the remembered module are
     * acted on, and the event is marked with setAp(true) in both branches.
     */
    @Subscribe(priority = 3, threadMode = ThreadMode.MAIN)
    public void getConnectMessage(ConnectEvent event) {
        if (event != null && event.result && event.connectionInfo != null) {
            MyLog.i(TAG, "connectIp: " + event.connectionInfo.getIp());
            if (event.connectionInfo.getIp().equals(device.getIp())) {
                final String mac = device.getMAC();
                MyLog.i("ceshi", "开始向咖啡机发送密码 ");
                MyLog.i(TAG, "发送ssid: " + ssid);
                // The credentials go to the module over the open socket, and a poll then starts
                // asking the server for the module's LAN record by MAC. It first runs after 10
                // seconds and repeats every 5 seconds.
                sendWIFIMsg(ssid, psw);
                timer1 = new Timer();
                timer1.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, but the Retrofit callback it enqueues is
                        // delivered on the Android main thread, where the flag and UI work happen.
                        MyLog.i("ceshi", "路由信息获取1 mac" + mac);
                        Network.getGuiwuApis().getDevicesLAN(mac).enqueue(new retrofit2.Callback<BaseResponse<DeviceLAN>>() {
                            @Override
                            public void onResponse(Call<BaseResponse<DeviceLAN>> call,
                                                   Response<BaseResponse<DeviceLAN>> response) {
                                BaseResponse<DeviceLAN> body = response.body();
                                if (body == null) return;
                                if (body.errorCode != 0) return;
                                DeviceLAN lan = body.data;
                                if (lan == null) return;
                                MyLog.i("ceshi", "路由信息获取内容 lan:" + lan + " atime:" + lan.atime + " currentTime:" + currentTime);
                                // Only a record reported after the user tapped connect proves this
                                // attempt worked. For example, with currentTime 1000, an atime of
                                // 999 is skipped and 1001 is accepted.
                                if (lan.atime >= currentTime) {
                                    if (!success) {
                                        success = true;
                                        String ip = lan.ip;
                                        // The poll result carries only the IP, so a Device is
                                        // built from that IP and the remembered MAC, with the
                                        // fixed values 1 and 8080, and announced as a new search
                                        // result after 500 ms.
                                        Device lanDevice = new Device(ip, mac, 1, 8080);
                                        MyLog.i("ceshi", "device: " + lanDevice);
                                        showConnect(lanDevice.getIp(),false);
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                EventBusUtil.postSync(new SearchEvent(1,
                                                        "搜索到一个", this, lanDevice));
                                            }
                                        }, 500);
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Call<BaseResponse<DeviceLAN>> call, Throwable t) {
                            }
                        });
                    }
                }, 10000, 5000);
            }
            event.setAp(true);
        } else if (event != null && !event.result && event.connectionInfo != null) {
            if (event.connectionInfo.getIp().equals(device.getIp())) {
                MyLog.i("ceshi", "对方可能配上网了: ");
            }
            connectUserWifi();
            event.setAp(true);
        }
    }

    /**
     * 获取选择的设备类型
     * 添加设备对象存为设备数组，便于后续缓存。
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments == null)
            return;
        // The stored int is used as an index into CoffeeDeviceType.values(), so it must be a valid
        // ordinal.
        int deviceType = arguments.getInt(CHOOSE_DEVICE_TYPE);
        choosedType = CoffeeDeviceType.values()[deviceType];
        addDevicePresenter.start();
        try {
            // If the deep copy fails, devices stays the empty list set at construction, and every
            // later device counts as new.
            devices = AppUtils.deepCopy(WifiService.getInstance(getContext()).getDevices());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        //注册 EventBus 监听
        EventBusUtil.register(this);

        this.success = false;
        // Without a current network there is nothing to return to after AP mode, so the screen
        // closes.
        needConnectInfo = WifiService.getInstance(getContext()).getCurrentWifiInfo();
        if (needConnectInfo == null) {
            ToastUtil.showToast(getActivity(), "wifi无连接");
            pop();
        }
        //停止已开启的定时任务
        WifiService.getInstance(getContext()).setSendtimesAll(-1);
        WifiService.getInstance(getContext()).cancelSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        addDevicePresenter.getWifiInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown stops the presenter search, pending handler messages, both timers and the
        // EventBus subscription, so no callback runs against a destroyed fragment.
        addDevicePresenter.cancelSearch();
        addDevicePresenter.removeWifiStateListener();
        sendUdpHandler.removeCallbacksAndMessages(null);
        EventBusUtil.unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esp_connect_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        espConnectToolbar.setLeftIconClickListener(v -> pop());
        espConnectToolbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right toolbar text toggles AP mode. In AP mode it shows the access-point
                // tips and a link to system Wi-Fi settings so the user can join the module's
                // network.
                isAp = !isAp;
                if (isAp) {
                    tvWifiTips.setText(R.string.wifi_esp_ap_content_tip);
                    espConnectToolbar.setRightText(R.string.wifi_normal_state);
                    tvGoToConnect.setVisibility(View.VISIBLE);
                } else {
                    tvWifiTips.setText(R.string.wifi_esp_xy_confirm);
                    espConnectToolbar.setRightText(R.string.wifi_ap_state);
                    tvGoToConnect.setVisibility(View.GONE);
                }
                MyLog.i(TAG, "now ap: " + isAp);
            }
        });
        setDeviceType();
        return view;
    }

    /**
     * 设置选择的设备类型和图标
     */
    private void setDeviceType() {
        // Called from onCreateView; choosedType stays null when onCreate found no arguments, and
        // then the views keep their layout defaults.
        if (choosedType == null)
            return;
        ivType.setImageResource(choosedType.getImageResBig());
        String desString = String.format(getString(R.string.wifi_esp_choose_show),
                choosedType.getDescription(getContext()));
        tvDeviceChoose.setText(desString);
    }

    /**
     * 打开wifi设置页面
     */
    @OnClick(R.id.tv_go_to_wifi_connect)
    public void goToWifiChoose() {
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }


    @Override
    public void WifiState(WifiInfo info) {
        // Keeps the latest Wi-Fi info; nextStep needs it for the BSSID and refuses to start
        // without it.
        this.mInfo = info;
    }

    /**
     * Error-dialog choice that abandons this attempt and returns to the previous screen to pick
     * Wi-Fi again.
     */
    private void toWifiConfirmPage() {
        addDevicePresenter.cancelSearch();
        addDevicePresenter.removeWifiStateListener();
        pop();
    }

    /**
     * 搜索到一台设备
     */
    @Override
    public void showConnect(IEsptouchResult esptouchResult) {
        // The default-mode path: it is the only caller that asks for GetDeviceIPEvent to be
        // posted.
        showConnect(esptouchResult.getInetAddress().getHostAddress(),true);
    }

    @Override
    public void showConnect(String ip,boolean postGetDeviceIp) {
        // The first call wins. Pending search messages are cleared and the presenter search is
        // stopped, so a late result cannot trigger a second navigation.
        if (isEspSuccess == true) {
            return;
        }
        isEspSuccess = true;
        //搜索到一台设备
        //停止发送UDP广播
        MyLog.i("ceshi ", "回调的结果：   ip:" + ip);
        sendUdpHandler.removeMessages(MSG_START_SEND_UDP);
        sendUdpHandler.removeMessages(MSG_AP_TIMES);
        addDevicePresenter.cancelSearch();
        MyLog.i("ceshi ", " choosedType:" + choosedType);
        // Records the chosen model for this IP before the list screen is shown.
        WifiService.getInstance(getContext()).setTypeByIp(ip, choosedType);
        //跳转
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MyLog.i("ceshi ", "popTo NewListFragment");
                // Pops back to NewListFragment, keeping that fragment, after 4 seconds so the
                // success state is visible first.
                popTo(NewListFragment.class, false);
            }
        }, 4000);

        Handler handler = new Handler(Looper.getMainLooper());
        if (postGetDeviceIp){
            // Posted with zero delay, so the event goes out on a later main-loop turn rather than
            // inside this call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyLog.i("ceshi ", "发送设备入网的事件");
                    EventBusUtil.postSync(new GetDeviceIPEvent(ip, this));
                }
            }, 0);
        }
    }

    /**
     * 配网失败，弹出dialog，确认则跳转到wifi确认界面，重选wifi，取消则停止搜索回到准备界面
     */
    @Override
    public void onError() {
        MyLog.i(TAG, "esp添加设备出错: ");
        showErrorDialog();
    }

    private void showErrorDialog() {
        // Returns early when the fragment is detached or has no FragmentManager, so a late timeout
        // or error is silently dropped.
        if (!isAdded())
            return;
        // Stops the reconnect check so it does not keep switching networks while the dialog is up.
        if (timer != null) {
            timer.cancel();
        }
        MyDialogFragment dialogFragment = MyDialogFragment.newInstance(getString(R.string.wifi_esp_error_dialog_content)).setTitle(getString(R.string.wifi_esp_error_dialog_title))
                .setLeftBtMsg(getString(R.string.wifi_esp_error_dialog_cancle))
                .setRightBtMsg(getString(R.string.wifi_esp_error_dialog_ok));
        dialogFragment.setCancelable(false);
        if (getFragmentManager() == null) {
            return;
        }
        dialogFragment.show(getFragmentManager(), "dialog");
        // A true choice leaves for the Wi-Fi page; otherwise cancelSearch resets this screen to
        // its preparation layout.
        dialogFragment.setOnClickButtonListener(choose -> {
            if (choose) {
                toWifiConfirmPage();
            } else {
                cancelSearch();
            }
        });
    }

    @Override
    public void setPresenter(WifiAddContract.Presenter presenter) {
        addDevicePresenter = presenter;
    }

    @Override
    public void runLoading(boolean isRun) {
    }

    @OnClick(R.id.rb_state_confirm)
    public void stateConfirm() {
        MyLog.i(TAG, "rb: " + rbStateConfirm.isChecked());
        // The connect button is usable only while the confirmation radio button is checked.
        if (rbStateConfirm.isChecked()) {
            btnEspConnect.setEnabled(true);
        } else {
            btnEspConnect.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_esp_connect)
    public void nextStep() {
        // Taken before any checks, so it marks the start of this attempt for the server-record
        // comparison.
        currentTime = System.currentTimeMillis();
        // AP mode requires the phone's UDP target to be the access-point broadcast address, set by
        // the system property mycoffee.ap.broadcast or its default. Otherwise the phone is not on
        // the module's network.
        if (isAp && !WifiService.getInstance(getContext()).getCurrentUdpSendIp().equals(System.getProperty("mycoffee.ap.broadcast", "192.168.4.255"))) {
            ToastUtil.showToast(getContext(), "请确保已经连接到ESP-HB");
            return;
        }
        // The connecting layout is shown and the mode toggle hidden before validation, so a
        // missing SSID, password or Wi-Fi info leads to the error dialog from this state.
        espPrepareLayout.setVisibility(View.GONE);
        espConnectingLayout.setVisibility(View.VISIBLE);
        espConnectToolbar.setTitle(getString(R.string.wifi_esp_connect_toolbar_title1));
        espConnectToolbar.getMyRightText().setVisibility(View.GONE);
        //开始配网
        SearchActivity searchActivity = (SearchActivity) _mActivity;
        if (AppUtils.isEmptyOrNull(searchActivity.getSsid()) || AppUtils.isEmptyOrNull(searchActivity.getPsw()) || mInfo==null) {
            onError();
            return;
        }
        byte[] ssid = ByteUtil.getBytesByString(searchActivity.getSsid());
        byte[] pas = ByteUtil.getBytesByString(searchActivity.getPsw());
        byte[] bssid = EspNetUtil.parseBssid2bytes(mInfo.getBSSID());
        // One device is requested, passed as the text "1" in bytes alongside the SSID, password
        // and BSSID bytes.
        byte[] deviceCount = "1".getBytes();
        MyLog.i(TAG, "ssid: " + searchActivity.getSsid() + " bssid: " + mInfo.getBSSID());
        if (!isAp) {
            addDevicePresenter.searchDevice(ssid, pas, bssid, deviceCount);
        } else {
            // AP mode keeps the credentials for getConnectMessage to send later. It sets the
            // search to 10 sends, starts it, and arms the 60-second timeout that cancelSearch and
            // showConnect clear.
            this.ssid = searchActivity.getSsid();
            this.psw = searchActivity.getPsw();
            WifiService.getInstance(getContext()).setSendtimesAll(10);
            WifiService.getInstance(getContext()).searchDevices();
            sendUdpHandler.sendMessageDelayed(sendUdpHandler.obtainMessage(MSG_AP_TIMES),60000);
        }
    }

    /**
     * 取消配网，可以连接后再次尝试配网
     */
    @OnClick(R.id.bt_esp_cancel)
    public void cancelSearch() {
        // Undoes nextStep: restores the preparation layout and toolbar toggle, and stops the
        // presenter search, the timeout, the server poll and the UDP search.
        if(!isAdded()){
            return;
        }
        espConnectToolbar.setTitle(getString(R.string.wifi_esp_connect_toolbar_title2));
        espConnectingLayout.setVisibility(View.GONE);
        espPrepareLayout.setVisibility(View.VISIBLE);
        addDevicePresenter.cancelSearch();
        sendUdpHandler.removeMessages(MSG_AP_TIMES);
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        espConnectToolbar.getMyRightText().setVisibility(View.VISIBLE);
        //停止已开启的定时任务
        WifiService.getInstance(getContext()).setSendtimesAll(-1);
        WifiService.getInstance(getContext()).cancelSearch();
    }


    private void sendWIFIMsg(final String ssid, final String psw) {

        // The password is sent only after the module acknowledges the SSID. After it acknowledges
        // the password, the callback is removed and the UDP search is stopped.
        SocketTcpService.getInstance().setSSID(ssid, new SocketTcpService.WriteCMDCallback() {
            @Override
            public void receiveCallback() {
                MyLog.i(TAG, "对方保存了ssid: ");
                SocketTcpService.getInstance().setPsw(psw, new SocketTcpService.WriteCMDCallback() {
                    @Override
                    public void receiveCallback() {
                        MyLog.i(TAG, "对方保存了psw: ");
                        SocketTcpService.getInstance().removeWriteCMDCallback();
                        WifiService.getInstance(getContext()).setSendtimesAll(-1);
                        WifiService.getInstance(getContext()).cancelSearch();
                    }
                });
            }
        });
    }

    /**
     * 连接上用户的wifi
     */
    private void connectUserWifi() {
        // Waits 1 second, then asks WifiManager to join the saved network while disabling the
        // others, and starts the reconnect check. The send count is set to 10 at once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                WifiService.getInstance(getContext()).getWifiManger().enableNetwork(needConnectInfo.getNetworkId(), true);
                checkWifi();
            }
        }, 1000);
        WifiService.getInstance(getContext()).setSendtimesAll(10);

    }

    /**
     * Replaces any earlier check with a new one that first runs after 5 seconds and repeats every
     * 5 seconds on the Timer thread.
     */
    private void checkWifi() {
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                WifiInfo info = WifiService.getInstance(_mActivity).getCurrentWifiInfo();
                if (info == null) {
                    return;
                }
                MyLog.i(TAG, "isSupportVisible: " + isSupportVisible());
                MyLog.i(TAG, "isStateSaved: " + isStateSaved());

                // If the phone is still not on the saved network, and no change-Wi-Fi dialog is
                // open and the fragment is visible, it retries. connectUserWifi then starts a
                // fresh check that replaces this timer.
                if (!info.getSSID().equals(needConnectInfo.getSSID())) {
                    if (!isShowingDialog) {
                        if (isSupportVisible()){
                            WifiService.getInstance(getContext()).getWifiManger().enableNetwork(needConnectInfo.getNetworkId(), true);
                            connectUserWifi();
                        }
                    }
                }
            }
        }, 5000, 5000);
    }

    private void showChangeWifiDialog() {
        MyLog.i(TAG, "show dialog: ");
        ChangeWifiDialog wifiDialog = ChangeWifiDialog.newInstance("当前连接wifi不是配网wifi:"+needConnectInfo.getSSID());
        wifiDialog.setCancelable(false);
        if (getFragmentManager() == null) {
            return;
        }
        if(!isAdded()){
            return;
        }
        wifiDialog.show(getFragmentManager(),"dialog");
        // While the dialog is up, isShowingDialog suppresses the automatic rejoin in checkWifi. It
        // is cleared when the user taps through to Wi-Fi settings.
        isShowingDialog = true;
        wifiDialog.setOnClickButtonListener(new ChangeWifiDialog.OnclickButtonListener() {
            @Override
            public void onClickBt() {
                wifiDialog.dismiss();
                goToWifiChoose();
                isShowingDialog = false;
            }
        });
    }
}
