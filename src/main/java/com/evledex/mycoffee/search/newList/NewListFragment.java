/*
 * Shows the user's coffee devices in two lists and keeps them in step with the cloud account and a
 * search of the local network. The online list holds devices seen on the network, the offline list
 * holds cloud devices not yet seen, and a header row shows the connected device. A refresh clears
 * the online list and asks the presenter for the cloud list; onCloudReturnDevices fills the
 * offline list and starts the network search. Each hit in onSearchDevice then either registers or
 * updates the device on the server, or moves a matching offline device into the online list. The
 * presenter must be set before onCreate, which calls it straight away.
 */
package com.evledex.mycoffee.search.newList;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.AddDeviceRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.DeleteDeviceBody;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.MainActivity;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.search.Service.WifiService;
import com.evledex.mycoffee.search.add.EspConnectFragment;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.ISupportFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewListFragment extends BaseBackFragment implements NewListContact.View, SwipeRefreshLayout.OnRefreshListener {


    private static final String TAG = "NewListFragment";
    @BindView(R.id.wifi_online_device_recycle_view)
    RecyclerView wifiOnlineDeviceRecycleView;
    @BindView(R.id.wifi_offline_device_recycle_view)
    RecyclerView wifiOfflineDeviceRecycleView;
    @BindView(R.id.wifi_no_device_layout)
    ConstraintLayout wifiNoDeviceLayout;
    @BindView(R.id.wifi_swipeRefresh)
    SwipeRefreshLayout wifiSwipeRefresh;
    @BindView(R.id.devices_toolbar)
    SimpleToolbar mToolbar;
    @BindView(R.id.go_to_wifi_confirm_bt)
    Button goToConfirmBt;
    @BindView(R.id.wifi_device_item_image)
    ImageView wifiDeviceItemImage;
    @BindView(R.id.wifi_device_item_name)
    TextView wifiDeviceItemName;
    @BindView(R.id.wifi_device_ic_arrow)
    ImageView wifiDeviceIcArrow;
    @BindView(R.id.wifi_device_item_parent_layout)
    ConstraintLayout wifiDeviceItemParentLayout;
    @BindView(R.id.receive)
    TextView tvReceive;
    @BindView(R.id.send)
    TextView tvSend;
    @BindView(R.id.wifi_disconnect_layout)
    ConstraintLayout wifiDisconnectLayout;
    @BindView(R.id.wifi_common_layout)
    LinearLayout wifiCommonLayout;

    OnlineAdapter onlineAdapter;
    OffLineAdapter offLineAdapter;

    /**
     * Both lists are created once in initRecycleView and handed to the adapters. Every update
     * therefore clears or edits these same objects in place and then notifies the matching
     * adapter; assigning new list objects would leave the adapters showing the old ones.
     */
    List<Device> offLineDevices;
    List<Device> onLineDevices;


    NewListContact.Presenter mPresent;
    private List<Device> fromCloudDevices;
    /**
     * Null means nothing is shown in the header row. It is set by returnDeviceConnection when a
     * connected device has a type, and cleared when the presenter reports no connection. Taps read
     * it to decide whether to confirm a switch or a disconnect first.
     */
    private Device mConnectDevice;
    private WifiInfo wifiInfo;


    /**
     * Copy of the last cloud list, taken before the connected device is removed from the offline
     * list. onSearchDevice checks membership here, using Device equality, to choose between
     * updating and registering a device on the server.
     */
    private Set<Device> addedDeviceds = new HashSet<>();
    private ProgressDialog dialog;

    public static NewListFragment newInstance() {

        Bundle args = new Bundle();
        NewListFragment fragment = new NewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // mPresent is read here, so setPresenter must have been called before the fragment reaches
        // onCreate, or this line throws.
        super.onCreate(savedInstanceState);
        MyLog.i(TAG, "onCreate: ");
        mPresent.start();
        startCount();
    }

    private Timer timerTest = new Timer();

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.i(TAG, "onDestroy: ");
        timerTest.cancel();
        MyLog.i("DeviceSearch", "stopSearch");
        // The presenter is destroyed only after the fragment's own teardown has run.
        mPresent.destroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wifi_list_fragment_layout_1, container, false);
        // The bound view fields stay null until this call, so every view access below must come
        // after it; unbinder is held by the base class.
        unbinder = ButterKnife.bind(this, view);
        wifiSwipeRefresh.setOnRefreshListener(this);
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("正在连接");
        // First Wi-Fi snapshot; wifiState replaces it whenever the presenter reports a working
        // connection.
        wifiInfo = WifiService.getInstance(getContext()).getCurrentWifiInfo();
        initRecycleView();
        mToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMainActivity();
            }
        });
        final NewListFragment fragment = this;
        mToolbar.setRightIcon1ClickListener(v -> {

            // While a device is connected, the add page opens only after the user confirms the
            // disconnect. Confirming disconnects, starts a refresh, then navigates; cancelling
            // leaves everything as it was.
            if (fragment.mConnectDevice != null) {
                fragment.showDialog(getString(R.string.esp_disconnecct_notice), new MyDialogFragment.OnclickButtonListener() {

                    @Override
                    public void onClickBt(boolean confirm) {
                        if (confirm) {
                            fragment.mPresent.disconnect();
                            fragment.makeRefreshAndSearch();
                            fragment.mPresent.goToAddPage();
                        }
                    }
                });
            } else {
                fragment.mPresent.goToAddPage();
            }

        });
        wifiDeviceItemParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLog.i(TAG, "onClick : ");
                // A tap on the header only acts while a device is connected; otherwise it is
                // ignored.
                if (mConnectDevice != null) {
                    SocketTcpService.getInstance().getTimerState();

                    toMainActivity();
                }

            }
        });
        // A long press offers to break off the current device. On confirm with a device present it
        // disconnects, restarts the network search and refreshes the lists. Returning true
        // consumes the gesture, so the tap listener above does not also fire.
        wifiDeviceItemParentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                MyLog.i(TAG, "on Long click: ");
                showDialog(getString(R.string.device_break_up), new MyDialogFragment.OnclickButtonListener() {
                    @Override
                    public void onClickBt(boolean confirm) {
                        if (confirm) {
                            if (mConnectDevice == null) {
                                return;
                            }
                            mPresent.disconnect();
                            mPresent.startSearch();
                            makeRefreshAndSearch();
                        }
                    }
                });
                return true;
            }
        });
        return view;
    }

    /**
     * The dialog is built first but shown only when a fragment manager exists, so a detached
     * fragment just returns without a dialog. The listener is attached after show.
     */
    private void showDialog(String text, MyDialogFragment.OnclickButtonListener listener) {
        MyDialogFragment dialogFragment = MyDialogFragment.newInstance(text);
        dialogFragment.setCancelable(false);
        if (getFragmentManager() == null) {
            return;
        }
        dialogFragment.show(getFragmentManager(), "dialog");
        dialogFragment.setOnClickButtonListener(listener);
    }

    private void initRecycleView() {
        onLineDevices = new LinkedList<>();
        offLineDevices = new LinkedList<>();
        fromCloudDevices = new LinkedList<>();
        wifiOnlineDeviceRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //下面这句代码决定了recycleview能不能滚动
                return false;
            }
        });
        wifiOfflineDeviceRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //下面这句代码决定了recycleview能不能滚动
                return false;
            }
        });
        onlineAdapter = new OnlineAdapter(onLineDevices);
        offLineAdapter = new OffLineAdapter(offLineDevices, getContext());
        wifiOnlineDeviceRecycleView.setAdapter(onlineAdapter);
        wifiOfflineDeviceRecycleView.setAdapter(offLineAdapter);

        // In an online row, a tap on the item connects to that device and a tap on the delete
        // control asks to remove it from the account.
        onlineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.wifi_device_item) {
                    onLineClick(onLineDevices.get(position));
                } else if (view.getId() == R.id.wifi_item_delete) {
                    deleteDevice(onLineDevices.get(position).getMAC(), position, true);
                }
            }
        });

        onlineAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.wifi_device_item) {
                    changeDeviceName(onLineDevices.get(position), onlineAdapter);
                }
                return true;
            }
        });

        // Unlike the online list, any child of an offline row opens the rename dialog on a long
        // press, because no view id is checked.
        offLineAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                changeDeviceName(offLineDevices.get(position), offLineAdapter);
                return true;
            }
        });

        offLineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.wifi_device_item) {
                    // offline devices cannot be connected by clicking

                } else if (view.getId() == R.id.wifi_item_delete) {
                    deleteDevice(offLineDevices.get(position).getMAC(), position, false);
                }

            }
        });
    }

    /**
     * Both paths stop the network search before connecting, so no search results arrive while the
     * presenter is connecting. A second device only needs a confirmation when one is already
     * connected.
     */
    private void onLineClick(final Device device) {
        if (mConnectDevice != null) {
            MyDialogFragment dialogFragment = MyDialogFragment.newInstance("是否切换设备");
            dialogFragment.setCancelable(false);
            dialogFragment.show(getFragmentManager(), "dialog");
            final NewListFragment listFragment = this;
            dialogFragment.setOnClickButtonListener(new MyDialogFragment.OnclickButtonListener() {
                @Override
                public void onClickBt(boolean confirm) {
                    if (confirm) {
                        MyLog.i(TAG, "onItemClick:开始连接：" + device);
                        listFragment.mPresent.stopSearch();
                        listFragment.mPresent.connectDevice(device);
                    }
                }
            });
        } else {
            MyLog.i(TAG, "onItemClick:开始连接：" + device);
            mPresent.stopSearch();
            mPresent.connectDevice(device);
        }
    }

    //进行服务器的删除
    private void deleteDevice(final String mac, final int position, final boolean onLine) {
        MyDialogFragment dialogFragment = MyDialogFragment.newInstance(getString(R.string.dialog_title_delete_devices));
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), "dialog");
        final String userId = CoffeeApplication.getINSTANCE().getCurrentUser().getUserId();
        final NewListFragment listFragment = this;
        dialogFragment.setOnClickButtonListener(new MyDialogFragment.OnclickButtonListener() {
            @Override
            public void onClickBt(boolean confirm) {
                if (confirm) {
                    Network.getGuiwuApis().deleteCoffeeDevice(new DeleteDeviceBody(mac, userId)).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            BaseResponse base = response.body();
                            if (base == null) {
                                MyLog.i(TAG, "删除设备失败:  base = null");
                                return;
                            }
                            if (base.errorCode == 0) {
                                MyLog.i(TAG, "删除设备成功: ");
                                // The row is looked up by MAC now, since the lists may have
                                // changed while the dialog or request was pending.
                                int index = indexOfMac(listFragment.onLineDevices, mac);
                                // The MAC may sit in either list, so both are searched and each
                                // hit is removed with its own adapter notified.
                                if (index >= 0) {
                                    listFragment.onLineDevices.remove(index);
                                    listFragment.onlineAdapter.notifyItemRemoved(index);
                                }
                                index = indexOfMac(listFragment.offLineDevices, mac);
                                if (index >= 0) {
                                    listFragment.offLineDevices.remove(index);
                                    listFragment.offLineAdapter.notifyItemRemoved(index);
                                }
                            } else {
                                MyLog.i(TAG, "删除设备失败: " + base.errorMsg);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            MyLog.i(TAG, "删除设备失败: " + t.getMessage());
                        }
                    });
                }
            }
        });

    }

    /**
     * Linear scan that compares MACs with null-safe equality. For rows with MACs [A, B], looking
     * up B returns 1 and C returns -1. A null mac matches the first row whose MAC is also null.
     */
    private static int indexOfMac(List<Device> list, String mac) {
        for (int i = 0; i < list.size(); i++) {
            String m = list.get(i).getMAC();
            if (mac == null ? m == null : mac.equals(m)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void runPage(ISupportFragment fragment) {
        start(fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresent.getWifiState();
        mPresent.getDeviceConnection();
        MyLog.i(TAG, "onResume: ");
    }

    @Override
    public void wifiState(boolean available, WifiInfo newConnectedWifiInfo) {
        // While the EspConnectFragment is on top, Wi-Fi changes are ignored, so that page is not
        // disturbed by a refresh of this one.
        if (getTopFragment() instanceof EspConnectFragment) {
            return;
        }
        MyLog.i(TAG, "wifiState: " + available);
        // Without Wi-Fi the disconnect layout is shown and no refresh starts. The lists keep their
        // last contents.
        if (!available) {
            ToastUtil.showToast(getContext(), "请确保wifi连接");
            wifiDisconnectLayout.setVisibility(View.VISIBLE);
            return;
        }
        wifiDisconnectLayout.setVisibility(View.GONE);
        wifiInfo = newConnectedWifiInfo;
        makeRefreshAndSearch();

    }

    /**
     * The spinner's state works as a busy flag: if it is already spinning, a refresh is already
     * running and this call does nothing. Otherwise the work is posted to the UI thread, because
     * callers include network callbacks. It turns the spinner on, empties the online list and
     * fetches the cloud list, which continues in onCloudReturnDevices.
     */
    final void makeRefreshAndSearch() {
        if (!wifiSwipeRefresh.isRefreshing()) {
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyLog.i(TAG, "makeRefresh:代码触发刷新");
                    runSearchLoading(true);
                    onLineDevices.clear();
                    onlineAdapter.notifyDataSetChanged();
                    mPresent.getDevicesFromCloud();
                }
            });
        }
    }

    @Override
    public void onSearchDevice(Device device) {

        MyLog.i(TAG, "搜到一条：" + device);
        Device currentDevice;

        // A type stored for this IP chooses the branch. With a type, the device is sent to the
        // server: an update if the last cloud list held it, a registration if not. Without one, it
        // is only matched against the offline list.
        CoffeeDeviceType type = WifiService.getInstance(getContext()).getTypeByIp(device.getIp());
        if (type != null) {
            device.setType(type);
            // The request uses the type's description as the device name and the type's ordinal as
            // the numeric device type, together with the MAC and the current user id.
            AddDeviceRequestBody body = new AddDeviceRequestBody(device.getMAC(), device.getType().getDescription(getContext()), CoffeeApplication.getINSTANCE().getCurrentUser().getUserId(), device.getType().ordinal());
            if (addedDeviceds.contains(device)) {
                //如果服务器有该设备，不用添加，更新
                MyLog.i("ceshi", "有type,服务器isAp有该设备，进行修改名字");
                Network.getGuiwuApis().updateCoffeeDevice(body).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse base = response.body();
                        // On failure the IP's type entry is kept, so the next time this IP turns
                        // up in a search the same server call is tried again.
                        if (base == null || base.errorCode != 0) {
                            if (base == null) {
                                logRegisterDeviceError("baseResponse == null", device.getMAC());
                            } else {
                                logRegisterDeviceError(base.errorMsg, device.getMAC());
                            }
                        } else {
                            MyLog.i(TAG, "设备更新服务器成功");
                            updateDeviceSuccess(device);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        logRegisterDeviceError(t.getMessage(), device.getMAC());
                    }
                });

            } else {
                MyLog.i("ceshi", "有type,服务器没有该设备，进行注册设备type:" + body.deviceType);
                Network.getGuiwuApis().registerCoffeeDevice(body).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse base = response.body();
                        if (base == null || base.errorCode != 0) {
                            if (base == null) {

                                logRegisterDeviceError("baseResponse == null", device.getMAC());
                            } else {
                                logRegisterDeviceError(base.errorMsg, device.getMAC());
                            }
                        } else {
                            MyLog.i(TAG, "设备上传服务器成功");
                            updateDeviceSuccess(device);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        logRegisterDeviceError(t.getMessage(), device.getMAC());
                    }
                });


            }

        } else {
            // Example: the offline list holds X with MAC m1, and the search finds m1 at a new IP.
            // X takes the new IP, leaves the offline list and is added to the online list once. A
            // device that is not in the offline list is ignored.
            currentDevice = device;
            if (offLineDevices.contains(currentDevice)) {
                //如果离线设备列表有该设备，将其移除
                Device d = offLineDevices.get(offLineDevices.indexOf(currentDevice));
                d.setIp(currentDevice.getIp());
                offLineDevices.remove(d);
                if (!onLineDevices.contains(d)) {
                    //如果在线项没有该设备，就可以加
                    onLineDevices.add(d);
                }
                offLineAdapter.notifyDataSetChanged();
                onlineAdapter.notifyDataSetChanged();
            }
        }


    }

    private void logRegisterDeviceError(String str, String mac) {
        MyLog.i(TAG, "设备" + mac + "上传服务器失败：" + str);
    }

    /**
     * Deleting the IP's type entry sends later hits for this IP down the offline-matching branch
     * instead of another server call. The refresh then reloads the cloud list, which now includes
     * the device, so the next search moves it online.
     */
    private void updateDeviceSuccess(Device device) {

        WifiService.getInstance(getContext()).deleteTypeAndIp(device.getIp());
        if (addedDeviceds.contains(device)) {
            addedDeviceds.remove(device);
        }
        makeRefreshAndSearch();
    }

    /**
     * Only the online list is emptied; offline devices from the cloud stay listed.
     */
    @Override
    public void onSearchError(String error) {
        onLineDevices.clear();
        onlineAdapter.notifyDataSetChanged();
    }

    @Override
    public Device getConnectDevice() {
        return mConnectDevice;
    }

    @Override
    public void toMainPage() {
        MyLog.i(TAG, "bindOnclick: ");
        toMainActivity();

    }

    /**
     * Rename for list rows. The dialog receives only the MAC. A success sets the new name on the
     * same Device object the adapter shows, then redraws on the UI thread, unless the fragment is
     * no longer added. Returns false, with no dialog, for a null device or a missing fragment
     * manager.
     */
    public boolean changeDeviceName(final Device changeDevice, final BaseQuickAdapter adapter) {
        if (changeDevice == null) {
            return false;
        }
        ChangeNameDialog changeNameDialog = ChangeNameDialog.newInstance(changeDevice.getMAC());
        changeNameDialog.setCancelable(false);
        if (getFragmentManager() == null) {
            return false;
        }
        changeNameDialog.show(getFragmentManager(), "dialog");

        final NewListFragment listFragment = this;
        changeNameDialog.setOnChangeNameListener(new ChangeNameDialog.OnChangeNameListener() {
            @Override
            public void onFinish(boolean success, String errorMsg, String newName) {
                if (success) {
                    if (!listFragment.isAdded()) {
                        return;
                    }
                    changeDevice.setName(newName);
                    listFragment._mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            adapter.notifyDataSetChanged();

                        }
                    });
                } else {
                    ToastUtil.showToast(listFragment.getContext(), errorMsg);
                }
            }
        });
        return true;
    }

    /**
     * Header-row variant of the method above: after a successful rename it writes the new name
     * into the connected-device text view instead of notifying an adapter.
     */
    public boolean changeDeviceName(final Device d) {
        if (d == null) {
            return false;
        }
        ChangeNameDialog changeNameDialog = ChangeNameDialog.newInstance(d.getMAC());
        changeNameDialog.setCancelable(false);
        if (getFragmentManager() == null) {
            return false;
        }
        changeNameDialog.show(getFragmentManager(), "dialog");

        final NewListFragment listFragment = this;
        changeNameDialog.setOnChangeNameListener(new ChangeNameDialog.OnChangeNameListener() {
            @Override
            public void onFinish(boolean success, String errorMsg, final String newName) {
                if (success) {
                    if (!listFragment.isAdded()) {
                        return;
                    }
                    d.setName(newName);
                    listFragment._mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            listFragment.wifiDeviceItemName.setText(newName);
                        }
                    });
                } else {
                    ToastUtil.showToast(listFragment.getContext(), errorMsg);
                }
            }
        });
        return true;
    }

    @OnClick(R.id.go_to_wifi_confirm_bt)
    public void goToConfirmPage() {
        mPresent.goToAddPage();
    }

    @Override
    public void runSearchLoading(boolean isTrue) {
        MyLog.i(TAG, "isDetached: " + isDetached());
        MyLog.i(TAG, "isAdded" + isAdded());
        MyLog.i(TAG, "isRemoving " + isRemoving());
        if (!isAdded()) {
            return;
        }
        if (isTrue) {
            if (!wifiSwipeRefresh.isRefreshing()) {
                MyLog.i(TAG, "runSearchLoading: 转起来");
                wifiSwipeRefresh.setRefreshing(true);
            }
        } else {
            if (wifiSwipeRefresh.isRefreshing()) {
                MyLog.i(TAG, "runSearchLoading: 停止转");
                wifiSwipeRefresh.setRefreshing(false);
            }

        }
    }

    @Override
    public void runConnectLoading(boolean isTrue) {
        if (isTrue) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void returnDeviceConnection(boolean connect, Device currentConnectDevice) {
        // A connected device with no type is taken to come from the network setup screen, and
        // mConnectDevice is left unchanged. Otherwise the device is stored and shown in the header
        // on the UI thread, removed from the online list so it is not listed twice, and its type
        // and device object are saved to Setting.
        if (connect) {
            MyLog.i(TAG, "返回设备连接的状态：已连接");
            if (currentConnectDevice.getType() == null) {
                MyLog.i(TAG, "是配网界面连接的设备: ");
                return;
            }
            mConnectDevice = currentConnectDevice;
            final NewListFragment fragment = this;
            _mActivity.runOnUiThread(() -> {
                fragment.wifiDeviceItemParentLayout.setVisibility(View.VISIBLE);
                fragment.wifiDeviceItemName.setText(currentConnectDevice.getName());
                fragment.wifiDeviceItemImage.setImageResource(currentConnectDevice.getType().getImageResSmall());
                fragment.wifiDeviceIcArrow.setVisibility(View.VISIBLE);
                if (fragment.onLineDevices.contains(currentConnectDevice)) {
                    fragment.onLineDevices.remove(currentConnectDevice);
                    fragment.onlineAdapter.notifyDataSetChanged();
                }
            });
            Setting.getInstance().setCurrentConnectType(mConnectDevice.getType());
            Setting.getInstance().setCurrentConnectDevice(currentConnectDevice);


        } else {
            MyLog.i(TAG, "返回设备连接的状态：未连接");
            wifiDeviceItemParentLayout.setVisibility(View.GONE);
            mConnectDevice = null;
        }
    }


    @Override
    public void showNoCloudDevicesView(boolean isTrue) {
        if (isTrue) {
            wifiNoDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            wifiNoDeviceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCloudReturnDevices(List<Device> devices) {
        offLineDevices.clear();
        offLineDevices.addAll(devices);

        addedDeviceds.clear();
        addedDeviceds.addAll(offLineDevices);


        if (mConnectDevice != null) {
            if (offLineDevices.contains(mConnectDevice)) {
                offLineDevices.remove(mConnectDevice);
            }
        }

        offLineAdapter.notifyDataSetChanged();
        if (devices.size() == 0) {
            MyLog.i("ceshi ", "服务器没有设备");
            wifiNoDeviceLayout.setVisibility(View.VISIBLE);
            runSearchLoading(false);
        } else {
            MyLog.i("ceshi ", "服务器有设备:" + devices);
            wifiNoDeviceLayout.setVisibility(View.GONE);
            mPresent.startSearch();
        }
    }

    @Override
    public void onCloudReturnDevicesError(String error) {
        MyLog.i(TAG, "服务器获取设备失败: " + error);
        // When the fragment is not visible, the error is only logged and neither the spinner nor a
        // toast is touched.
        if (!isVisible()) {
            return;
        }
        runSearchLoading(false);
        ToastUtil.showToast(getContext(), error);
    }

    @Override
    public void setPresenter(NewListContact.Presenter presenter) {
        mPresent = presenter;
    }

    @Override
    public void onRefresh() {
        MyLog.i(TAG, "手动触发开始刷新：");
        onLineDevices.clear();
        onlineAdapter.notifyDataSetChanged();
        mPresent.getDevicesFromCloud();

    }

    @Override
    public boolean onBackPressedSupport() {
        toMainActivity();
        return true;
    }


    private void toMainActivity() {
        // The host activity is finished after starting MainActivity, so Back from there does not
        // return to this list.
        startActivity(new Intent(_mActivity,MainActivity.class));
        _mActivity.finish();
    }

    private void startCount() {

        SocketTcpService.getInstance();
        timerTest.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0, 1000);
    }

    @Override
    public void onFinished() {
    }
}
