/*
 * Lets the user edit their nickname: the toolbar's left icon closes the screen and its right text
 * saves. Saving sends the typed name to the server. On success it writes the name into the current
 * user and the local store, then after 500 ms posts a user-info change event and closes the
 * fragment. Empty input and server errors end with a toast and leave the local data unchanged.
 */
package com.evledex.mycoffee.main.setting.UserSetting;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.UserName;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.UserInfoChangeEvnet;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeNickNameFragment extends BaseBackFragment {
    @BindView(R.id.nick_name_toolbar)
    SimpleToolbar nickNameToolbar;
    @BindView(R.id.et_nick_name)
    EditText etNickName;

    /**
     * 创建该Fragment对象。
     */
    public static ChangeNickNameFragment newInstance() {
        // No arguments are needed, but an empty bundle is still attached.
        Bundle args = new Bundle();

        ChangeNickNameFragment fragment = new ChangeNickNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_nick_name, container, false);
        // Views must be bound before the toolbar listeners below use nickNameToolbar.
        unbinder = ButterKnife.bind(this, view);


        nickNameToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        nickNameToolbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickName();
            }
        });
        return view;
    }


    private void saveNickName(){
        final String value=etNickName.getText().toString();
        // Only empty input is rejected; any non-empty text, even just spaces, is sent.
        if(TextUtils.isEmpty(value)){
            ToastUtil.showToast(getContext(),"格式错误");
            return;
        }

        // value is final, so the callback stores exactly the name that was sent.
        Network.getGuiwuApis().changeUserName(new UserName(value))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse response1=response.body();
                        // A missing body is treated as an error, with a generic toast and no local
                        // update.
                        if(response1==null){
                            ToastUtil.showToast(getContext(),"error!");
                            return;
                        }
                        if(response1.errorCode==0){
                            // The shared current user is changed in place and then persisted, so
                            // the event posted afterwards reflects the new name.
                            User user=CoffeeApplication.getINSTANCE().getCurrentUser();
                            user.setUserName(value);
                            DataGetter.provideBeanDataManger(getContext())
                                    .updateUserInfo(user);
                           // The Handler is created in the callback, on the main thread where
                           // Retrofit delivers Android callbacks, so the event and pop run there
                           // 500 ms later.
                           new Handler().postDelayed(() -> {
                               EventBusUtil.postSync(new UserInfoChangeEvnet(ChangeNickNameFragment.this));
                               pop();
                           },500);

                        }else{
                            // Server rejections show the server's errorMsg; network failures below
                            // show the exception message.
                            ToastUtil.showToast(getContext(),"error: " + response1.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.showToast(getContext(),"error: " + t.getMessage());
                    }
                });
    }
}
