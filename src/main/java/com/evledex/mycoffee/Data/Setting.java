/*
 * Holds app-wide state in one shared instance: the user's display preferences, the session token,
 * the default bean id and the currently connected coffee device. Most preference getters and
 * setters forward to the UserSetting created in init or replaced through setUserSetting, so one of
 * those must run first. startTokenRunnable starts a timer that periodically requests a new token
 * and stores it with setToken, and stopTokenRefresh cancels that timer. Device tracking remembers
 * the last known MAC address even after the current device is cleared.
 */
package com.evledex.mycoffee.Data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.Token;
import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;
import com.evledex.mycoffee.common.Enum.SettingTempUnit;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.common.pojo.UserSetting;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Setting {
    public static final String TOKEN = "token";

    public static final String DEFAULT_BEAN_ID = "defaultBeanId";

    private static final String TAG = "DefaultSetting";
    private static Setting instance;
    private Context mContext;
    @NonNull
    private UserSetting userSetting;
    private String defaultBeanId;
    private Device currentConnectDevice;
    private CoffeeDeviceType currentConnectType;
    private String lastMac;

    /**
     * Creation is synchronized on the class, so concurrent first calls share one instance; the
     * public constructor still allows separate instances.
     */
    public static Setting getInstance() {
        synchronized (Setting.class) {
            if (instance == null)
                instance = new Setting();
            return instance;
        }
    }

    /*
    * get temp temperature value interval millSecond
    */
    public final int GET_TEMP_INTERVAL = 1000;

    private String token;

    public Setting() {
    }

    /**
     * Stores the application context and starts from a fresh UserSetting, discarding any earlier
     * one.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        userSetting = new UserSetting();
    }

    public void setUserSetting(@NonNull UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    @NonNull
    public UserSetting getUserSetting() {
        return userSetting;
    }

    public int getTempRORCount() {
        return userSetting.getTempRateSmooth();
    }

    public void setTempRORCount(int TempRORCount) {
        userSetting.setTempRateSmooth(TempRORCount);
    }

    public String getLanguage() {
        return userSetting.getLanguage();
    }

    /**
     * Returns an empty string when the repository's warning temperature is negative. Otherwise it
     * returns the Celsius value, or its AppUtils.tempCtoF conversion, followed by the unit text;
     * for example, 200.0 under the Celsius unit becomes 200.0 plus that unit.
     */
    public String getWarningTemp(){
        float temp=BakingDataRepository.getWarningTemp();
        if (temp<0) return "";
        if (userSetting.getTempUnit().equals(SettingTempUnit.C.getDescription()))
            return temp+userSetting.getTempUnit();
        else
            return AppUtils.tempCtoF(temp)+userSetting.getTempUnit();
    }
    /**
     * True only when the stored unit string equals the C description; any other value counts as
     * not Celsius.
     */
    public boolean isTempC(){
        if (userSetting.getTempUnit().equals(SettingTempUnit.C.getDescription()))
        {
            return true;
        }else {
            return false;
        }
    }
    public void setLanguage(String language) {
        userSetting.setLanguage(language);
    }

    public int getTempCount() {
        return userSetting.getTempCurveSmooth();
    }

    public void setTempCount(int TempCount) {
        userSetting.setTempCurveSmooth(TempCount);
    }

    public String getWeightUnit() {
        return userSetting.getWeightUnit();
    }

    public void setWeightUnit(@NonNull String weightUnit) {
        userSetting.setWeightUnit(weightUnit);
    }

    public String getTempUnit() {
        return userSetting.getTempUnit();
    }

    public void setTempUnit(@NonNull String tempUnit) {
        userSetting.setTempUnit(tempUnit);
    }

    public int getTimeX() {
        return userSetting.getTimeX();
    }

    public void setTimeX(int timeX) {
        userSetting.setTimeX(timeX);
    }

    public int getTempY() {
        return userSetting.getTempY();
    }

    public void setTempY(int tempY) {
        userSetting.setTempY(tempY);
    }

    public String getRoasterChroma() {
        return userSetting.getRoasterChroma();
    }

    public void setRoasterChroma(String roasterChroma) {
        userSetting.setRoasterChroma(roasterChroma);
    }

    public String getDefaultBeanId() {
        return defaultBeanId;
    }

    public void setDefaultBeanId(@NonNull String defaultBeanId) {
        this.defaultBeanId = defaultBeanId;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    public void setToken(@NonNull String token) {
        this.token = token;
    }

    private Timer mTokenTimer;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms is both the initial delay and the period, so the first refresh
     * happens 30 minutes after start.
     */
    private static long sTokenDelay= 30 * 60 * 1000;
    /**
     * Each call creates a new Timer and overwrites mTokenTimer, so stopTokenRefresh can cancel
     * only the timer from the latest call.
     */
    public void startTokenRunnable(){
        mTokenTimer=new Timer();
        mTokenTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread; the request itself is queued asynchronously.
                Network.getGuiwuApis().refreshToken().enqueue(new Callback<BaseResponse<Token>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Token>> call, Response<BaseResponse<Token>> response) {
                        BaseResponse<Token> base=response.body();
                        if (base==null){
                            handlerTokenError();
                            return;
                        }
                        // errorCode 0 means success. A null body, another code or a network
                        // failure only logs through handlerTokenError and leaves the old token in
                        // place.
                        if (base.errorCode==0){
                            Token token = base.data;
                            MyLog.i(TAG,"刷新token");
                            setToken(token.token);
                        }else {
                            handlerTokenError();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Token>> call, Throwable t) {
                        handlerTokenError();
                    }
                });
            }
        },sTokenDelay,sTokenDelay);
    }
    public void stopTokenRefresh(){
        if (mTokenTimer!=null)
            mTokenTimer.cancel();
    }
    private void handlerTokenError(){

        MyLog.i(TAG,"获取token失败");
    }

    public void setCurrentConnectType(CoffeeDeviceType type) {
        currentConnectType=type;
    }

    public CoffeeDeviceType getCurrentConnectType() {
        return currentConnectType;
    }

    /**
     * A null device clears the current device but keeps lastMac, so getLastMac still returns the
     * previous address.
     */
    public void setCurrentConnectDevice(Device device) {
        currentConnectDevice = device;
        if (currentConnectDevice!=null)
            lastMac=currentConnectDevice.getMAC();
    }

    public Device getCurrentConnectDevice() {
        return currentConnectDevice;
    }

    /**
     * Prefers the connected device's MAC. Otherwise it falls back to the MAC remembered from the
     * last non-null device, which is null if no device was ever set.
     */
    public String getLastMac() {
        if (currentConnectDevice==null)
            return lastMac;
        return currentConnectDevice.getMAC();
    }
}
