/*
 * Contract between the device-list screen and its presenter. The presenter searches for devices,
 * fetches the user's devices from the cloud, checks and makes connections, watches Wi-Fi state,
 * opens the add page and queries timer state. The view receives these results and loading flags.
 */
package com.evledex.mycoffee.search.newList;

import android.net.wifi.WifiInfo;

import com.evledex.mycoffee.base.IPresenter;
import com.evledex.mycoffee.base.IView;
import com.evledex.mycoffee.common.pojo.Device;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 契约类，规定Presenter和View的契约
 */
public interface NewListContact {

    interface View extends IView<Presenter> {

        Device getConnectDevice();

        void onSearchDevice(Device device);

        void onSearchError(String errorMsg);

        void onFinished();

        void showNoCloudDevicesView(boolean isVisible);

        void onCloudReturnDevices(List<Device> devices);

        void onCloudReturnDevicesError(String errorMsg);

        /**
         * Reports whether the given device was found connectable.
         */
        void returnDeviceConnection(boolean isConnect, Device device);

        void runConnectLoading(boolean flag);

        void runSearchLoading(boolean flag);

        void wifiState(boolean enable, WifiInfo wifiInfo);

        /**
         * Passes a fragment for the view to navigate to; the presenter builds it but leaves the
         * navigation to the view.
         */
        void runPage(ISupportFragment iSupportFragment);

        void toMainPage();

        /**
         * Lets the presenter check which fragment is currently on top.
         */
        ISupportFragment getTopFragment();
    }

    interface Presenter extends IPresenter {
        void connectDevice(Device device);

        void disconnect();

        void startSearch();

        void stopSearch();

        void getDevicesFromCloud();

        void getDeviceConnection();

        void getWifiState();

        void stopListenWifiState();

        void goToAddPage();

        void queryTimerState();

    }
}
