/*
 * Contract between the Wi-Fi device-adding screen and its presenter. The presenter reads Wi-Fi
 * info, starts or cancels a device search and removes its Wi-Fi listener. The view receives Wi-Fi
 * state, loading state, connection results and errors.
 */
package com.evledex.mycoffee.search.add;

import android.net.wifi.WifiInfo;

import com.espressif.iot.esptouch.IEsptouchResult;
import com.evledex.mycoffee.base.IPresenter;
import com.evledex.mycoffee.base.IView;

public interface WifiAddContract {

    interface View extends IView<Presenter> {
        void WifiState(WifiInfo info);

        void runLoading(boolean show);

        void showConnect(IEsptouchResult result);

        /**
         * An overload that reports a result by BSSID and success flag instead of a full esptouch
         * result object.
         */
        void showConnect(String bssid, boolean isSuc);

        void onError();
    }

    interface Presenter extends IPresenter {
        void getWifiInfo();

        /**
         * Takes the SSID, BSSID, password and device count as raw bytes for the esptouch search.
         * searchDeviceAP below takes the network name and password as strings.
         */
        void searchDevice(byte[] apSsid, byte[] apBssid, byte[] apPassword, byte[] deviceCount);

        void searchDeviceAP(String wifiName, String wifiPassword);

        void cancelSearch();

        void removeWifiStateListener();
    }
}
