/*
 * Fills in the SSID of the connected wifi network, takes a password from the user, and passes both
 * on to the add-device flow. Each resume turns wifi on if it is off, registers a wifi-state
 * callback with WifiService, and shows the current network right away. The callback is removed on
 * destroy. One text watcher covers both fields, so Next is enabled only while both are non-empty.
 * Pressing Next stores both strings on the host SearchActivity and opens ChooseTypeFragment.
 */
package com.evledex.mycoffee.search.add;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.util.TextWatcherAdapter;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.search.SearchActivity;
import com.evledex.mycoffee.search.Service.WifiService;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

public class ConformWifiFragment extends BaseBackFragment {
    private static final String TAG = "ConformWifiFragment";
    @BindView(R.id.add_device_toolbar)
    SimpleToolbar addDeviceToolbar;
    @BindView(R.id.etSSID)
    EditText etSSID;
    @BindView(R.id.wifi_et_Psw)
    EditText wifiEtPsw;
    @BindView(R.id.wifi_bt_next)
    Button wifiBtNext;

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments back.
     */
    public static ConformWifiFragment newInstance() {
        Bundle args = new Bundle();
        ConformWifiFragment fragment = new ConformWifiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wifi_confirm_fragment, container, false);
        // Fills the four @BindView fields; the listeners below use them, so binding must come
        // first.
        unbinder = ButterKnife.bind(this, view);
        TextWatcherAdapter inputWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enables Next only while both the password and the SSID are non-empty. This check runs
                // when either the password text or the SSID text changes.
                wifiBtNext.setEnabled((!AppUtils.isEmptyOrNull(wifiEtPsw.getText().toString())) && (!AppUtils.isEmptyOrNull(etSSID.getText().toString())));
            }
        };
        wifiEtPsw.addTextChangedListener(inputWatcher);
        // The SSID listener means that setText calls from updateUI and the wifi callback also
        // re-run the check, so a filled-in SSID enables Next once a password is typed.
        etSSID.addTextChangedListener(inputWatcher);
        // The host activity must be a SearchActivity, or the cast throws ClassCastException; both
        // values are stored as raw, untrimmed text.
        wifiBtNext.setOnClickListener(v -> {
            ((SearchActivity)_mActivity).setPsw(wifiEtPsw.getText().toString());
            ((SearchActivity)_mActivity).setSsid(etSSID.getText().toString());
            // This is the inherited one-argument start used for navigation, not the no-argument
            // start() declared below.
            start(ChooseTypeFragment.newInstance());
        });
        addDeviceToolbar.setLeftIconClickListener(view1 -> {
            pop();

        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the SSID is refreshed and the callback set again each time the
        // fragment returns to the foreground.
        start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback so WifiService no longer calls into this fragment's views after it
        // is destroyed.
        removeWifiStateListener();
    }

    public void removeWifiStateListener() {
        WifiService wifiService = WifiService.getInstance(getContext());
        wifiService.removeWifiStateCallback();
    }

    public void start() {
        final WifiService wifiService = WifiService.getInstance(getContext());
        // The order matters: turn wifi on if needed, register for changes, then show the current
        // network so the field is filled without waiting for a change.
        if (!wifiService.isWifiEnable()){
            // Enabling wifi.
            wifiService.openWifi();
        }
        wifiService.setWifiStateCallback(new WifiService.WifiStateCallback() {
            @Override
            public void onWifiChange(WifiInfo wifiInfo) {
                MyLog.i(TAG, "wifiConfirm wifi INfo: " + wifiInfo);
                // Ignores the passed wifiInfo and reads the current network from the service
                // again, then trims it the same way as updateUI.
                WifiInfo wifi = WifiService.getInstance(getContext()).getCurrentWifiInfo();
                if (wifi != null) {
                    String wifiSsid= wifi.getSSID();
                    if (wifiSsid.startsWith("\"") && wifiSsid.endsWith("\"")) {
                        wifiSsid = wifiSsid.substring(1, wifiSsid.length()-1);
                    }
                    etSSID.setText(wifiSsid);
                } else {
                    etSSID.setText("");
                }
            }
        });
        updateUI(wifiService.getCurrentWifiInfo());
    }

    private void updateUI(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            String wifiSsid = wifiInfo.getSSID();
            // getSSID may wrap the name in double quotes: "\"Cafe\"" has length 6, so substring(1,
            // 5) gives Cafe. A name without both quotes is kept as it is.
            if (wifiSsid.startsWith("\"") && wifiSsid.endsWith("\"")) {
                wifiSsid = wifiSsid.substring(1, wifiSsid.length()-1);
            }
            etSSID.setText(wifiSsid);
        } else {
            // With no network info, the SSID field is cleared, which also disables Next through
            // the watcher.
            etSSID.setText("");
        }
    }
}
