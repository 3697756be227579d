/*
 * Runs a two-step change of the account's mobile number. First it shows the current number masked,
 * sends a code to that number and checks the entered code with the server. On success it slides in
 * a second panel where the user enters a new number and that number's own code. One button drives
 * both steps, and its text is the state that decides which step a click runs. On a confirmed
 * change the new number is written to the in-memory user, the local store and, when present, the
 * saved login name; then a user-info event is posted and the fragment pops.
 */
package com.evledex.mycoffee.main.setting.UserSetting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.LoginByVerifyRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.UserInfoChangeEvnet;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.login.LoginFragment;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.PreferencesUtil;
import com.evledex.mycoffee.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeMobileFragment extends BaseBackFragment {
    private static final String TAG = "ChangeMobileFragment";

    /**
     * Argument key under which newInstance stores the current phone number that onCreate reads
     * back.
     */
    public static final String PHONE_ARGS="com.evledex.phone_arg";

    @BindView(R.id.change_phone_toolbar)
    SimpleToolbar changePhoneToolbar;
    @BindView(R.id.tv_now_phone)
    TextView tvNowPhone;
    @BindView(R.id.et_verify_code_before)
    EditText etVerifyCodeBefore;
    @BindView(R.id.register_verify_code_send_before)
    Button registerVerifyCodeSendBefore;
    @BindView(R.id.change_before_layout)
    LinearLayout changeBeforeLayout;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.register_verify_code_send)
    Button registerVerifyCodeSend;
    @BindView(R.id.change_after_layout)
    ConstraintLayout changeAfterLayout;
    @BindView(R.id.btn_change_phone)
    Button btnChangePhone;

    /**
     * Current number taken from the arguments; it stays null when no arguments were set, and
     * initView then shows an empty string.
     */
    private String userPhone;

    //发送验证码后的倒计时对象
    private CountDownTimer timerBefore = new CountDownTimer(60000, 1000) {
        // Fires about once a second over 60 seconds, and dividing by 1000 truncates, so 59500 ms
        // left shows as 59. Views and resources are touched only while the fragment is attached
        // and not being removed, since a tick can arrive after the user leaves.
        @Override
        public void onTick(long millisUntilFinished) {
            if(isAdded()&&!isRemoving()){
                String resendTime = String.format(getString(R.string.register_verify_time), millisUntilFinished / 1000);
                registerVerifyCodeSendBefore.setText(resendTime);
                registerVerifyCodeSendBefore.setTextColor(getResources().getColor(R.color.verify_code_bt_unable));
                registerVerifyCodeSendBefore.setEnabled(false);
            }

        }

        @Override
        public void onFinish() {
            // Restores the send button's label, colour and enabled state once the 60 seconds run
            // out.
            if(isAdded()&&!isRemoving()){
                registerVerifyCodeSendBefore.setText(getString(R.string.register_verify_code_bt));
                registerVerifyCodeSendBefore.setTextColor(getResources().getColor(R.color.verify_code_bt_normal));
                registerVerifyCodeSendBefore.setEnabled(true);
            }

        }
    };

    /**
     * Same countdown as timerBefore, but it locks the send button for the new number in the second
     * panel.
     */
    private CountDownTimer timerAfter = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if(isAdded()&&!isRemoving()){
                String resendTime = String.format(getString(R.string.register_verify_time), millisUntilFinished / 1000);
                registerVerifyCodeSend.setText(resendTime);
                registerVerifyCodeSend.setTextColor(getResources().getColor(R.color.verify_code_bt_unable));
                registerVerifyCodeSend.setEnabled(false);
            }

        }

        @Override
        public void onFinish() {
            if(isAdded()&&!isRemoving()){
                registerVerifyCodeSend.setText(getString(R.string.register_verify_code_bt));
                registerVerifyCodeSend.setTextColor(getResources().getColor(R.color.verify_code_bt_normal));
                registerVerifyCodeSend.setEnabled(true);
            }

        }
    };

    /**
     * 创建该Fragment对象。
     */
    public static ChangeMobileFragment newInstance(String userPhone) {
        // The phone travels in the arguments bundle, so onCreate can read it again, including when
        // the fragment is recreated.
        Bundle args = new Bundle();
        args.putString(PHONE_ARGS,userPhone);
        ChangeMobileFragment fragment = new ChangeMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle=getArguments();
        if(bundle!=null){
            userPhone=bundle.getString(PHONE_ARGS);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_phone_fragment, container, false);
        // Binding must happen before initView, which reads the bound views. The result is stored
        // in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void initView() {
        // Shows the stored number through AppUtils.getHidNum, or nothing when no number was
        // passed.
        tvNowPhone.setText(userPhone==null?"":AppUtils.getHidNum(userPhone));
        changePhoneToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });

        // Sets the first-step label. onChnageClick compares the button text with this string to
        // tell that the user is still on the old-number step.
        btnChangePhone.setText(getText(R.string.wifi_add_next));
    }



    @OnClick(R.id.btn_change_phone)
    public void onChnageClick(Button button) {
        // The button text is the step marker. The first-step label means the old number's code
        // still needs checking; any other text means the new number is being submitted.
        if (button.getText().toString().equals(getString(R.string.wifi_add_next))) {
            // An empty code stops here with a toast, and no request is sent.
            if (TextUtils.isEmpty(etVerifyCodeBefore.getText().toString())) {
                ToastUtil.showToast(getContext(), "请补全验证码");
                return;
            }
            checkVerifyCode(etVerifyCodeBefore.getText().toString());
        } else {
            changePhoneNum();
        }
    }

    /**
     * 校验老验证码
     * @param code
     */
    private void checkVerifyCode(String code) {
        // Sends the stored old number with the typed code. A missing response body is only logged,
        // with no toast.
        Network.getGuiwuApis().confirmVerifyCode(new LoginByVerifyRequestBody(userPhone, code))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse base = response.body();
                        if (base == null) {
                            MyLog.i(TAG, "验证码校验失败: ");
                            return;
                        }
                        if (base.errorCode == 0) {
                            // The response can arrive after the view is gone, so the panel swap
                            // and the label change are skipped in that case.
                            if (!isAdded() || getView() == null) {
                                return;
                            }
                            changeToVerify();
                            // Changing the label sends the next click of this button to
                            // changePhoneNum.
                            btnChangePhone.setText(getText(R.string.launcher_rationale_ask_ok));
                        } else {
                            MyLog.i(TAG, "验证码错误: ");
                            ToastUtil.showToast(getContext(), "验证码错误");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        MyLog.i(TAG, "验证码校验失败: " + t.getMessage());
                    }
                });
    }


    @OnClick({R.id.register_verify_code_send_before, R.id.register_verify_code_send})
    public void onVerifySend(View view) {
        // Both send buttons share this handler. The view id picks whether the code goes to the
        // stored number or to the newly typed one.
        switch (view.getId()) {
            case R.id.register_verify_code_send_before:
                getVerifyCodeBefore();
                break;
            case R.id.register_verify_code_send:
                getVerifyCodeAfter();
                break;
        }
    }

    /**
     * 发送验证码。
     */
    private void getVerifyCodeAfter() {
        // The new number is read from etPhone and must pass AppUtils.checkPhoneNum before a code
        // is requested.
        if (!AppUtils.checkPhoneNum(etPhone.getText().toString())) {
            ToastUtil.showToast(getContext(), getString(R.string.register_phone_input_check));
            return;
        }
        Network.getGuiwuApis().getVerifyCode(etPhone.getText().toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse base = response.body();
                if (base == null) {
                    showVerifyError("base == null");
                    return;
                }
                if (base.errorCode == 0) {
                    MyLog.i(TAG, "验证码发送成功");
                    // The timer is null after onDestroy, so a late reply does not restart a
                    // cancelled countdown.
                    if (timerAfter != null) {
                        timerAfter.start();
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

    /**
     * 发送验证码。
     */
    private void getVerifyCodeBefore() {
        // Requests a code for the number passed in at creation, not for anything typed.
        if (!AppUtils.checkPhoneNum(userPhone)) {
            ToastUtil.showToast(getContext(), getString(R.string.register_phone_input_check));
            return;
        }
        Network.getGuiwuApis().getVerifyCode(userPhone).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse base = response.body();
                if (base == null) {
                    showVerifyError("base == null");
                    return;
                }
                if (base.errorCode == 0) {
                    MyLog.i(TAG, "验证码发送成功");
                    // Locks the first send button for 60 seconds, but only once the server accepts
                    // the request.
                    if (timerBefore != null) {
                        timerBefore.start();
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



    private void showVerifyError(String errorMsg) {
        // Failure replies can come after the fragment is detached, so returning early avoids
        // calling getString and getResources then.
        if (!isAdded()) {
            return;
        }
        MyLog.i(TAG, getString(R.string.register_verify_code_faild) + ": " + errorMsg);
        // The toast joins the failure text and the message directly, with no separator, while the
        // log uses ": ".
        ToastUtil.showToast(getContext(), getResources().getString(R.string.register_verify_code_faild) + errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks. Nulling the fields makes the send callbacks skip
        // timer.start for replies that arrive later.
        if (timerBefore != null) {
            timerBefore.cancel();
            timerBefore = null;
        }
        if (timerAfter != null) {
            timerAfter.cancel();
            timerAfter = null;
        }
    }

    /**
     * 从校验旧手机号的界面切换到输入新手机号的界面
     */
    public void changeToVerify() {
        // Hides the keyboard before swapping panels, then plays the slide-in animation from
        // AppUtils.moveToViewLocationRight on the new-number panel at once.
        AppUtils.hideSoftKeyboard(getContext(),changeBeforeLayout);
        changeBeforeLayout.setVisibility(View.GONE);
        changeAfterLayout.setVisibility(View.VISIBLE);

        TranslateAnimation animation= AppUtils.moveToViewLocationRight();

        changeAfterLayout.setAnimation(animation);
        animation.startNow();

    }

    /**
     * 更换手机号
     */
    private void changePhoneNum() {
        // Both checks run before any request: the new code must be non-empty and the new number
        // must pass the format check.
        if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            ToastUtil.showToast(getContext(), "请补全验证码");
            return;
        }
        if (!AppUtils.checkPhoneNum(etPhone.getText().toString())) {
            ToastUtil.showToast(getContext(), getString(R.string.register_phone_input_check));
            return;
        }

        // Kept final so the callback writes back exactly the number that was submitted, even if
        // the field is edited in the meantime.
        final String mobile=etPhone.getText().toString();
        Network.getGuiwuApis().changePhone(new LoginByVerifyRequestBody(
                mobile, etVerifyCode.getText().toString()))
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse base = response.body();
                        if (base == null) {
                            ToastUtil.showToast(getContext(), "更改手机号错误");
                            MyLog.i(TAG, "更改手机号错误: base = null");
                            return;
                        }
                        if (base.errorCode == 0) {
                            //更改用户更换的电话
                            MyLog.i(TAG, "更改手机号成功: ");
                            ToastUtil.showToast(getContext(), "更改手机号成功");

                            // The in-memory user is changed first and then persisted through
                            // DataGetter, so the event below is posted only after both hold the
                            // new number.
                            CoffeeApplication.getINSTANCE().getCurrentUser().setMobile(mobile);
                            DataGetter.provideBeanDataManger(getContext()).updateUserInfo(CoffeeApplication.getINSTANCE().getCurrentUser());
                            // The saved login name is replaced only when one is already stored; if
                            // none was saved, none is created.
                            if (PreferencesUtil.getInstance(getContext()).getString(LoginFragment.USER_NAME, null) != null) {
                                PreferencesUtil.getInstance(getContext()).putString(LoginFragment.USER_NAME, mobile);
                            }
                            //发送用户信息更改的通知
                            EventBusUtil.postSync(new UserInfoChangeEvnet(ChangeMobileFragment.this));
                            // pop is skipped if the fragment was detached before the reply
                            // arrived.
                            if (isAdded()) {
                                pop();
                            }
                        } else {
                            ToastUtil.showToast(getContext(), "更改手机号错误");
                            MyLog.i(TAG, "更改手机号错误: " + base.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.showToast(getContext(), "更改手机号错误");
                        MyLog.i(TAG, "更改手机号错误: " + t.getMessage());
                    }
                });
    }
}
