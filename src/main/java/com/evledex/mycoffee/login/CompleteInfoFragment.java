/*
 * Lets a newly registered user choose a nickname, sends it to the server, and on success stores it
 * locally and opens the search screen. The User comes in through the arguments bundle built in
 * newInstance and is read back into registerUser in onCreate. afterTextChanged enables the confirm
 * button only for names of at least two characters. confirmClick also rejects names longer than
 * 16, then calls changeUserName asynchronously. Both toolbar actions skip this step and go
 * straight to SearchActivity, finishing the host activity.
 */
package com.evledex.mycoffee.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.UserName;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.search.SearchActivity;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteInfoFragment extends BaseBackFragment implements TextWatcher {

    @BindView(R.id.complete_toolbar)
    SimpleToolbar completeToolbar;
    @BindView(R.id.imageView12)
    ImageView ivPhoto;
    @BindView(R.id.et_nickName)
    EditText etNickName;
    @BindView(R.id.btn_complete_confirm)
    Button btnCompleteConfirm;
    /**
     * Stays null if the fragment was created without arguments, yet the success branch of
     * confirmClick calls setUserName on it.
     */
    User registerUser;

    public static CompleteInfoFragment newInstance(User user) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreate. LoginByCodeFragment uses the same key for
        // its result Intent.
        args.putParcelable("com.evledex.user_args", user);
        CompleteInfoFragment fragment = new CompleteInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            registerUser = args.getParcelable("com.evledex.user_args");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complate_info_layout, container, false);
        // Fills the @BindView fields and wires the confirm click, so it must run before the
        // listeners below use those views.
        unbinder = ButterKnife.bind(this, view);
        // The left icon and the right text both skip the nickname step in the same way.
        completeToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainPage();
            }
        });
        completeToolbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainPage();
            }
        });
        etNickName.addTextChangedListener(this);
        return view;
    }

    /**
     * Finishing the host activity after starting SearchActivity means Back from the search screen
     * does not return to this flow.
     */
    final void toMainPage() {
        startActivity(new Intent(_mActivity, SearchActivity.class));
        _mActivity.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s. For example, "a" disables the button and "ab" enables it.
        String nickName = etNickName.getText().toString();
        if (AppUtils.isEmptyOrNull(nickName) || nickName.length() < 2) {
            btnCompleteConfirm.setEnabled(false);
            return;
        }
        btnCompleteConfirm.setEnabled(true);
    }

    @OnClick(R.id.btn_complete_confirm)
    public void confirmClick() {
        String nickName = etNickName.getText().toString();
        // The upper limit is checked only here, on click. A 17-character name shows the error
        // toast and sends no request.
        if (nickName.length() > 16) {
            ToastUtil.showToast(getContext(), getString(R.string.complate_confirm_error));
            return;
        }
        // Retrofit delivers these callbacks on the main thread after the request completes, so the
        // UI calls inside them run there.
        Network.getGuiwuApis().changeUserName(new UserName(nickName)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse base = response.body();
                // The body is null when the HTTP response was unsuccessful or empty.
                if (base == null) {
                    //连接服务器错误
                    ToastUtil.showToast(getContext(), "error!");
                } else if (base.errorCode == 0) {
                    // Updates the user object, the database and the application's current user, in
                    // that order, before leaving the screen.
                    registerUser.setUserName(nickName);
                    DataGetter.provideBeanDataManger(getContext()).updateUserInfo(registerUser);
                    CoffeeApplication.getINSTANCE().setCurrentUser(registerUser);
                    // Waits 500 ms on the main-thread Handler before navigating.
                    new Handler().postDelayed(() -> {
                        // The user may have left this screen meanwhile.
                        if (isAdded()) {
                            toMainPage();
                        }
                    }, 500);
                } else {
                    //服务器返回错误
                    ToastUtil.showToast(getContext(), "error: " + base.errorMsg);
                }
            }

            // Reached on network or conversion failure, with no server reply to inspect.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                //网络发送错误
                ToastUtil.showToast(getContext(), "error: " + t.getMessage());
            }
        });
    }
}
