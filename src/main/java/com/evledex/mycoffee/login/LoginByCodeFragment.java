/*
 * Signs a user in with a phone number and an SMS code. One button requests a code and starts a
 * 60-second countdown that keeps the button disabled. Another button sends the phone number, the
 * code and the device id to loginByVerifyCode. On success it hands the returned User to the target
 * fragment through onActivityResult and then pops. The login button is enabled only while both
 * fields are non-empty. The countdown timer is a field shared by getVerifyCode and onDestroy,
 * which cancels it and sets it to null.
 */
package com.evledex.mycoffee.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.LoginByVerifyRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginByCodeFragment extends BaseBackFragment implements TextWatcher {
    private static final String TAG = "LoginByCodeFragment";

    @BindView(R.id.verify_code_toolbar)
    SimpleToolbar toolbar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerify;
    @BindView(R.id.register_verify_code_send)
    Button btVerifySend;
    @BindView(R.id.btn_verify)
    Button btVerifyLogin;
    @BindView(R.id.login_code_bt_psw)
    TextView tvLoginPsw;
    @BindView(R.id.login_code_bt_register)
    TextView tvToRegister;

    /**
     * Set to true by setUserInfo right after it pops this fragment.
     */
    private boolean toNext; //标志位，用于判断是否是跳转到下一个页面导致的销毁

    /**
     * Runs for 60 s and ticks every second. At millisUntilFinished 59000 the label shows 59,
     * formatted through register_verify_time.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            //不加此判断会出现 Fragment not attached to Activity 导致的异常崩溃
            if (!isAdded() || isRemoving()) {
                return;
            }
            String s = String.format(getString(R.string.register_verify_time), millisUntilFinished / 1000);
            btVerifySend.setText(s);
            btVerifySend.setTextColor(getResources().getColor(R.color.verify_code_bt_unable));
            // The button is disabled again on every tick, so it cannot be pressed until onFinish
            // runs.
            btVerifySend.setEnabled(false);
        }

        @Override
        public void onFinish() {
            //不加此判断会出现 Fragment not attached to Activity 导致的异常崩溃
            if (!isAdded() || isRemoving()) {
                return;
            }
            // Restores the normal label and color and re-enables sending.
            btVerifySend.setText(getString(R.string.register_verify_code_bt));
            btVerifySend.setTextColor(getResources().getColor(R.color.verify_code_bt_normal));
            btVerifySend.setEnabled(true);
        }
    };

    public static LoginByCodeFragment newInstance() {
        Bundle args = new Bundle();
        LoginByCodeFragment fragment = new LoginByCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_code_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        etPhone.addTextChangedListener(this);
        etVerify.addTextChangedListener(this);
        // The back arrow pops to the previous fragment.
        toolbar.setLeftIconClickListener(v -> pop());
        return view;
    }

    /**
     * One handler serves four clickable views, told apart by id.
     */
    @OnClick({R.id.btn_verify, R.id.login_code_bt_psw, R.id.register_verify_code_send, R.id.login_code_bt_register})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_verify:
                loginByVerifyCode();
                break;
            case R.id.login_code_bt_psw:
                pop();
                break;
            case R.id.register_verify_code_send:
                getVerifyCode();
                break;
            case R.id.login_code_bt_register:
                // Replaces this fragment with the registration screen instead of stacking it on
                // top.
                startWithPop(RegisterFragment.newInstance(false));
                break;
            default:
                break;
        }
    }

    //根据user表中的用户个数判断应不应该进行数据库初始化
    @VisibleForTesting
    private void setUserInfo() {
        // With at least one stored user, it waits 500 ms on the AppExecutors single thread and
        // then pops. An empty list does nothing.
        if (getContext() == null) return;
        DataGetter.provideBeanDataManger(getContext()).getUsers(new BeanDataSource.LoadUsersCallback() {
            @Override
            public void onUsersLoaded(List<User> users) {
                if (users.size() > 0) {
                    AppExecutors.getInstance().singleThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            pop();
                            toNext = true;
                        }
                    });

                }
            }
            @Override
            public void onDataNotAvailable() {
                ToastUtil.showToast(getContext(), "数据库初始化失败");
            }
        });
    }

    private void getVerifyCode() {
        //查看电话号码是否合法
        if (!AppUtils.checkPhoneNum(etPhone.getText().toString())) {
            ToastUtil.showToast(getContext(), getString(R.string.register_phone_input_check));
        } else {
            //调用短信发送接口
            Network.getGuiwuApis().getVerifyCode(etPhone.getText().toString())
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            BaseResponse base = response.body();
                            if (base == null) {
                                showVerifyError("base == null");
                            } else if (base.errorCode == 0) {
                                MyLog.i(TAG, "验证码发送成功");
                                // onDestroy sets timer to null, so a reply that arrives after
                                // destruction does not start a countdown.
                                if (timer != null) {
                                    timer.start();
                                }
                            } else {
                                showVerifyError(base.errorMsg);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            showVerifyError(t.getMessage());
                        }
                    });
        }
    }

    private void loginByVerifyCode() {
        if (!AppUtils.checkPhoneNum(etPhone.getText().toString())) {
            ToastUtil.showToast(getContext(), getString(R.string.register_phone_input_check));
        } else {
            // The device id is sent with the phone number and code.
            String unique = AppUtils.getUniquePsuedoID();
            MyLog.i(TAG, "此次Android Id: " + unique);
            Network.getGuiwuApis().loginByVerifyCode(new LoginByVerifyRequestBody(etPhone.getText().toString(), etVerify.getText().toString(), unique)).enqueue(new Callback<BaseResponse<User>>() {
                @Override
                public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {
                    BaseResponse<User> base = response.body();
                    if (base == null) {
                        showLoginError("response == null");
                    } else if (base.errorCode == 0) {
                        MyLog.i(TAG, "验证码登录成功");
                        //获取User，向上返回登录结果
                        sendLoginResult(Activity.RESULT_OK, base.data);
                        pop();
                    } else {
                        showLoginError(base.errorMsg);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
                    showLoginError(t.getMessage());
                }
            });
        }
    }

    private void showLoginError(String msg) {
        // Callbacks can arrive after the fragment has been detached, and getString would then
        // throw, so the error is dropped instead.
        if (!isAdded()) {
            return;
        }
        MyLog.i(TAG, getString(R.string.login_falied_msg) + ": " + msg);
        // The message is appended directly to the resource text, with no separator.
        ToastUtil.showToast(getContext(), getResources().getString(R.string.login_falied_msg) + msg);
    }

    private void showVerifyError(String msg) {
        if (!isAdded()) {
            return;
        }
        MyLog.i(TAG, getString(R.string.register_verify_code_faild) + ": " + msg);
        ToastUtil.showToast(getContext(), getResources().getString(R.string.register_verify_code_faild) + msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在登录期间就销毁时关闭计时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The same watcher is attached to both fields, so both are read whichever field changed.
        String phone = etPhone.getText().toString();
        String verify = etVerify.getText().toString();

        if (AppUtils.isEmptyOrNull(phone) || AppUtils.isEmptyOrNull(verify)) {
            btVerifyLogin.setEnabled(false);
            return;
        }
        btVerifyLogin.setEnabled(true);
    }

    private void sendLoginResult(int resultCode, User user) {
        // Without a target fragment the result is silently dropped, but the caller still pops.
        if (getTargetFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        // Uses the same key that CompleteInfoFragment uses for its User argument.
        intent.putExtra("com.evledex.user_args", user);
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }
}
