/*
 * Single shared helper that tracks the phone's Wi-Fi connection and searches for devices through
 * the network's broadcast address. A receiver registered at construction keeps the cached WifiInfo
 * current and passes changes to one optional callback; several query methods also refresh that
 * cache. searchDevices hands a DeviceSearchRunnable to the search executor. The runnable's
 * callbacks either start another attempt or, once sendTimeAll attempts are used, post a
 * SearchEvent and reset the counter. Device types are mapped per IP in memory only.
 */
package com.evledex.mycoffee.search.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.SearchEvent;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.search.Task.DeviceSearchRunnable;
import com.evledex.mycoffee.utils.MyLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WifiService implements DataService,DeviceSearchRunnable.SearchDeviceCallback {

    private static final String TAG = "DeviceSearch";
    /**
     * Static so getInstance can store the application context before the holder builds the
     * instance, whose constructor needs it.
     */
    private static Context mContext;
    private WifiInfo currentWifiInfo;
    private WifiStateCallback wifiStateCallback;
    private String currentDeviceIp;
    private List<Device> devices=new LinkedList<>();
    private DeviceSearchRunnable searchRunnable;
    private int sendTimeAll=5;
    private int sendtimes;
    /**
     * Handler() binds to the Looper of the thread that builds the singleton, so delayed retries
     * run on that thread, which must have a Looper.
     */
    private Handler mMainThreadHandler = new Handler();
    private Map<String, CoffeeDeviceType> typesMap = new HashMap<>();//每次启动表示都为空的
    /**
     * Returns null for an unknown IP; entries stay until deleteTypeAndIp removes them.
     */
    public CoffeeDeviceType getTypeByIp(String ip) {
        if (typesMap.containsKey(ip)) {
            return typesMap.get(ip);
        }
        return null;
    }
    public void setTypeByIp(String ip, CoffeeDeviceType type) {
        typesMap.put(ip, type);
    }
    public void deleteTypeAndIp(String ip){
        if (typesMap.containsKey(ip)){
            typesMap.remove(ip);
        }
    }
    /**
     * The cap is read on every callback, so changing it mid-search changes when retries stop.
     */
    public void setSendtimesAll(int sendTimeAll){
        this.sendTimeAll=sendTimeAll;
    }
    public interface WifiStateCallback {
        void onWifiChange(WifiInfo currentWifiInfo);
    }

    /**
     * Only network state changes are handled. Whatever the info extra holds, null included,
     * replaces the cache and is passed to the callback.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    currentWifiInfo = wifiInfo;
                    if (wifiStateCallback != null) {
                        wifiStateCallback.onWifiChange(currentWifiInfo);
                    }
                    break;
            }
        }
    };

    private AppExecutors appExecutors = AppExecutors.getInstance();

    /**
     * Registers on mContext, so it must run after getInstance has stored a context.
     */
    private WifiService() {
        registBroadcast();

    }

    //需要保证单例
    private static class WifiServiceHolder {
        private final static WifiService INSTANCE = new WifiService();
    }
    private void registBroadcast() {
        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, intentFilter);
    }
    private void unRegisterBroadcast() {
        mContext.unregisterReceiver(mReceiver);
    }
    public void setWifiStateCallback(WifiStateCallback wifiStateCallback) {
        this.wifiStateCallback = wifiStateCallback;
    }
    public void removeWifiStateCallback() {
        this.wifiStateCallback = null;
    }
    /**
     * Keeps the cached value if the system service is unavailable.
     */
    public WifiInfo getCurrentWifiInfo() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            currentWifiInfo = wifiManager.getConnectionInfo();
        }
        return currentWifiInfo;
    }

    //如果当前wifi没打开就打开 异步
    public void openWifi() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            if (!isWifiEnable()) {
                wifiManager.setWifiEnabled(true);
            }
        }

    }
    //判断当前是否打开做操作
    public boolean isWifiEnable() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isEnable=false;
        if (wifiManager != null) {
            if (wifiManager.isWifiEnabled()) {
                currentWifiInfo = getCurrentWifiInfo();
                isEnable =true;
            }
        }
        return isEnable;
    }

    public boolean isWifiConnected() {
        // The connection info is there even when no network is joined; its network id is then -1.
        // The cached value is refreshed as a side effect.
        currentWifiInfo = getCurrentWifiInfo();
        if (currentWifiInfo==null || currentWifiInfo.getNetworkId() == -1){
            return false;
        }
        return true;
    }
    public WifiManager getWifiManger() {
        return (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
    /**
     * The context is stored before INSTANCE is touched, because touching it runs the constructor,
     * which registers the receiver on that context. Only the first context counts; later ones are
     * ignored.
     */
    public static WifiService getInstance(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        return WifiServiceHolder.INSTANCE;
    }
    @Override
    public void searchDevices() {
        //获取当前连接wifi的广播Ip
        MyLog.i(TAG,"sendTimes: "+sendtimes);
        MyLog.i(TAG,"sendTimeAll: "+sendTimeAll);
        // currentWifiInfo is not refreshed here, so the receiver or a query method must fill it
        // first. Without it, an attempt is counted after 5 s and routed through onFailed, which
        // retries until the cap is reached.
        if (currentWifiInfo==null){
            MyLog.i(TAG,"wifi信息为空");
            mMainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendtimes++;
                    onFailed("wifi信息为空");
                }
            },5000);
            return;
        }
        // Emptied on each attempt, so getDevices holds only devices from the latest attempt,
        // though each one was posted when found.
        devices.clear();
        searchRunnable = new DeviceSearchRunnable(getCurrentUdpSendIp());
        searchRunnable.setSearchCallback(this);
        appExecutors.SearchThread().execute(searchRunnable);
        // Counted after the runnable is queued. With the default cap of 5, the fifth finished
        // attempt brings the count to 5 and ends the search.
        sendtimes++;
    }
    /**
     * Takes the low byte of the int address as the first octet and forces the last octet to 255,
     * so bytes 192, 168, 1, 23 from low to high give 192.168.1.255. Without cached info it returns
     * the text null.
     */
    public String getCurrentUdpSendIp() {
        if (currentWifiInfo ==null){
            return "null";
        }
        int dhcpInfo = currentWifiInfo.getIpAddress();
        int part1 = (dhcpInfo & 0xff);
        int part2 = (dhcpInfo >> 8 & 0xff);
        int part3 = (dhcpInfo >> 16 & 0xff);
        int part4 = 255;
        return part1 + "." + part2 + "." + part3 + "." + part4;
    }

    @Override
    public void cancelSearch() {
        // Only clears pending retries and the attempt count when no search is running or after an
        // earlier cancel.
        mMainThreadHandler.removeCallbacksAndMessages(null);
        sendtimes = 0;
        if (searchRunnable==null){
            return;
        }
        searchRunnable.removeSearchCallback();
        searchRunnable.cancleSearch(true);
        searchRunnable=null;
    }
    @Override
    public void onSearchDevice(Device device) {
        // The currently connected device is neither listed nor announced again; others are added
        // and posted with code 1.
        Device currentConnectDevice=SocketTcpService.getInstance().getCurrentConnectDevice();
        MyLog.i("ceshi","搜索到一个："+device);
        if (device.equals(currentConnectDevice)){
            return;
        }
        devices.add(device);
        EventBusUtil.postSync(new SearchEvent(1,"搜索到一个",this,device));
    }
    @Override
    public void onFailed(String message) {
        // While attempts remain, a failure starts a new search; otherwise the counter resets and
        // code -1 is posted with the message.
        if (sendtimes<sendTimeAll){
            MyLog.i("ceshi","搜索失败 sendtimes:"+sendtimes+" sendTimeAll:"+sendTimeAll);
            searchDevices();
        }else {
            sendtimes = 0;
            MyLog.i("ceshi","搜索"+"  onFailed");
            EventBusUtil.postSync(new SearchEvent(-1, message,this,null));
        }

    }
    @Override
    public void onSearchFinished(boolean isFinished) {
        // Same retry rule as onFailed, but the final outcome is posted as code 2.
        if (sendtimes<sendTimeAll){
            searchDevices();
        }else {
            MyLog.i("ceshi","完成或者取消"+" 没有设备 sendtimes" + sendtimes + " sendTimeAll" + sendTimeAll);
            sendtimes = 0;
            EventBusUtil.postSync(new SearchEvent(2, "完成",this,null));
        }
    }
    public List<Device> getDevices(){
        return devices;
    }
    /**
     * The singleton is not rebuilt, so after this the receiver stays unregistered for any later
     * getInstance caller.
     */
    public void destroty() {
        unRegisterBroadcast();
        cancelSearch();
    }
    public void setCurrentDeviceIp(String currentDeviceIp) {
        this.currentDeviceIp = currentDeviceIp;
    }
}
