/*
 * Hosts LoginFragment as its only fragment and provides public helpers for the steps after
 * sign-in. These helpers store the phone number and password in preferences, save the user in the
 * database and in the application, and start token refresh. They also upload a sample bean and
 * save it locally, and create one local event for each BaseEventSEnum value. Any token refresh is
 * stopped each time this activity resumes, and saveUserInfoToCash starts it again.
 */
package com.evledex.mycoffee.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BeanUUid;
import com.evledex.mycoffee.base.SingleFragmentActivity;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.EventMark;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.PreferencesUtil;

import java.util.UUID;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends SingleFragmentActivity<LoginFragment> {

    private static final String TAG = "LoginPart";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SupportFragment createFragment() {
        return LoginFragment.newInstance();
    }

    @Override
    protected Class<LoginFragment> finFragmentClass() {
        return LoginFragment.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Token refresh stays off while the login screen is in front.
        Setting.getInstance().stopTokenRefresh();
    }

    /**
     * Stores the values under "userPhoneNum" and "userPsw". deletSpName writes null to the same
     * two keys.
     */
    public void saveToSp(String phoneNum, String psw) {
        PreferencesUtil.getInstance(getApplicationContext()).putString("userPhoneNum", phoneNum);
        PreferencesUtil.getInstance(getApplicationContext()).putString("userPsw", psw);
    }

    public void deletSpName() {
        PreferencesUtil.getInstance(getApplicationContext()).putString("userPhoneNum", null);
        PreferencesUtil.getInstance(getApplicationContext()).putString("userPsw", null);
    }

    public void saveUserInDb(User user, BeanDataManger dataManger) {
        //保存到数据库中
        user.setLastMobile(AppUtils.getUniquePsuedoID());
        dataManger.saveUserInfo(user);
    }

    /**
     * The token from firstToken is set before the refresh task is started.
     */
    public void saveUserInfoToCash(User user) {
        //保存user在内存中
        CoffeeApplication.getINSTANCE().setCurrentUser(user);
        //保存Token至内存中
        Setting.getInstance().setToken(user.firstToken);
        //开启token定时刷新
        Setting.getInstance().startTokenRunnable();
    }

    //保存并上传sampleBean
    public void saveDefaultBean(BeanDataManger dataManger, String userUId) {
        // Every new account gets one sample bean with a stock of 500.
        BeanInfo beanInfo = new BeanInfo("样品豆", userUId);
        beanInfo.setStock(500.0F);
        // Leaves uuid and beanUserId out of the uploaded JSON, so the server assigns the id and
        // returns it as beanUid.
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        if ("uuid".equals(f.getName())) return true;
                        return "beanUserId".equals(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
        String sBeanInfo = gson.toJson(beanInfo);
        // The body is the bean's JSON, sent with an explicit UTF-8 JSON media type.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), sBeanInfo);
        Network.getGuiwuApis().addBean(body).enqueue(new retrofit2.Callback<BaseResponse<BeanUUid>>() {
            @Override
            public void onResponse(Call<BaseResponse<BeanUUid>> call, Response<BaseResponse<BeanUUid>> response) {
                BaseResponse<BeanUUid> base = response.body();
                if (base == null) {
                    MyLog.i(TAG, "上传样品豆失败：base==null");
                } else if (base.errorCode == 0) {
                    BeanUUid beanUUid = base.data;
                    String uid = beanUUid.beanUid;
                    // Copies the server's id onto the local bean before saving, so the local and
                    // remote records share one id.
                    beanInfo.setUuid(uid);
                    dataManger.saveBeanInfo(beanInfo, new BeanDataManger.dbOperateCallback() {
                        @Override
                        public void onFinished() {
                            // The default bean id is set only after the database save reports that
                            // it has finished.
                            Setting.getInstance().setDefaultBeanId(beanInfo.getUuid());
                            MyLog.i(TAG, "defaultBeanId: " + beanInfo.getUuid());
                            MyLog.i(TAG, "保存并上传样品豆成功");
                        }
                    });
                } else {
                    MyLog.i(TAG, "上传样品豆失败：" + base.errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BeanUUid>> call, Throwable t) {
                MyLog.i(TAG, "上传样品豆失败：" + t.getMessage());
            }
        });
    }

    /**
     * Gives each enum constant a fresh random UUID. The id is stored both in a new EventMark row
     * and on the constant itself through setUuid. Calling this again saves another set of rows
     * with new ids and sets the constants again.
     */
    public void addLocalEvents(String userUID, BeanDataManger dataManger) {
        for (int i = 0; i < BaseEventSEnum.values().length; i++) {
            String eventUid = UUID.randomUUID().toString();
            EventMark baseEvent = new EventMark(eventUid, BaseEventSEnum.values()[i].getDescription(), userUID);
            MyLog.i(TAG, "添加事件" + BaseEventSEnum.values()[i].getDescription() + "uuid" + eventUid);
            BaseEventSEnum.values()[i].setUuid(eventUid);
            dataManger.saveEventInfo(baseEvent);
        }
    }
}
