/*
 * Runs one screen in two modes: creating a new account, or resetting a password when the fragment
 * is built with the reset flag. onCreate reads that flag, and it then decides the toolbar text,
 * the hints, whether the protocol row shows and which endpoint the submit button calls. The four
 * input fields share one text watcher, which enables the submit button only while every field is
 * filled, plus the protocol checkbox when registering. Requesting a verification code starts a
 * 60-second countdown that locks the send button. A successful registration logs in at once,
 * stores the user locally, uploads default settings and replaces itself with CompleteInfoFragment,
 * while a successful reset clears the stored password and restarts from LauncherActivity.
 */
package com.evledex.mycoffee.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.LoginRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.LauncherActivity;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.common.pojo.UserSetting;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.utils.AlertUtil;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.PreferencesUtil;
import com.evledex.mycoffee.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragment extends BaseBackFragment implements TextWatcher {
    private static final String TAG = "RegisterFragment";
    /**
     * Bundle key for the reset-mode flag; newInstance writes it and onCreate reads it back.
     */
    public static final String PASSWOED_ARG = "com.evledex.forget_password";
    /**
     * Set in onCreate by casting the host activity, so the host must be a LoginActivity or a
     * ClassCastException is thrown. The login callbacks use it to store credentials and user data.
     */
    private LoginActivity loginActivity;
    /**
     * Stays false when no arguments are present, so the fragment then behaves as the registration
     * screen.
     */
    boolean isForgetPassword;

    @BindView(R.id.register_toolbar)
    SimpleToolbar registerToolbar;

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.register_verify_code_send)
    Button registerVerifyCodeSend;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_psw_again)
    EditText etPswAgain;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.cb_register_protocol)
    CheckBox cbRegisterProtocol;
    @BindView(R.id.tv_register_protocol)
    TextView tvRegisterProtocol;
    @BindView(R.id.ll_register_protocol)
    LinearLayout llRegisterProtocol;

    /**
     * Counts down 60000 ms in 1000 ms ticks. There is one timer per fragment instance, started by
     * a successful code request and cancelled and nulled in onDestroy. The send button stays
     * disabled while it runs, so the button cannot restart it.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            MyLog.i(TAG, "onTick: "+isAdded());

            // Ticks can still arrive after the fragment has left its activity, and getString or
            // getResources would then throw, so such ticks are dropped.
            if(!isAdded()||isRemoving()){
                return;
            }

            // Integer division turns the remaining milliseconds into whole seconds, e.g. 42500 ms
            // left gives 42 in the formatted label.
            String s = String.format(getString(R.string.register_verify_time), l / 1000);

            registerVerifyCodeSend.setText(s);
            registerVerifyCodeSend.setTextColor(getResources().getColor(R.color.verify_code_bt_unable));
            registerVerifyCodeSend.setEnabled(false);
        }

        @Override
        public void onFinish() {
            MyLog.i(TAG, "onFinish: "+isAdded());

            // Same detach guard as onTick, for the final callback that restores the button's
            // label, colour and enabled state.
            if(!isAdded()||isRemoving()){
                return;
            }
            registerVerifyCodeSend.setText(getString(R.string.register_verify_code_bt));
            registerVerifyCodeSend.setTextColor(getResources().getColor(R.color.verify_code_bt_normal));
            registerVerifyCodeSend.setEnabled(true);

        }
    };

    /**
     * Creates the fragment with the mode flag in its arguments, so onCreate can read it back.
     */
    public static RegisterFragment newInstance(boolean isForget) {
        Bundle args = new Bundle();
        args.putBoolean(PASSWOED_ARG, isForget);
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setArguments(args);
        return registerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginActivity = (LoginActivity)_mActivity;
        Bundle args = getArguments();
        if (args != null) {
            isForgetPassword = args.getBoolean(PASSWOED_ARG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fields must be bound before any of them is touched; the returned unbinder is what later
        // clears them.
        View view = inflater.inflate(R.layout.register_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        registerToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });

        // One watcher serves all four fields, so editing any of them reruns the same enable check
        // in afterTextChanged.
        etPhone.addTextChangedListener(this);
        etPsw.addTextChangedListener(this);
        etPswAgain.addTextChangedListener(this);
        etVerifyCode.addTextChangedListener(this);

        if (isForgetPassword) {
            registerToolbar.setTitle(getString(R.string.login_forget_psw));
            btnRegister.setText(R.string.login_change_psw);
            etPsw.setHint(R.string.register_forget_psw_hint);
            etPswAgain.setHint(R.string.register_forget_psw_agian_hint);
        }

        // INVISIBLE rather than GONE hides the protocol row in reset mode but keeps its space in
        // the layout. Only registration mode builds the styled protocol text.
        if(isForgetPassword) {
            llRegisterProtocol.setVisibility(View.INVISIBLE);
        }else {
            llRegisterProtocol.setVisibility(View.VISIBLE);
            setupProtocolText();
        }

        return view;
    }

    @OnClick(R.id.register_verify_code_send)
    void getVerifyCode() {
        // Checks the number locally, so an invalid entry shows a toast and sends no request.
        if (!AppUtils.checkPhoneNum(etPhone.getText().toString())) {
            ToastUtil.showToast(getContext(), getString(R.string.register_phone_input_check));
            return;
        }

        // Asynchronous request. On Android, Retrofit delivers the callback on the main thread,
        // possibly after the fragment has been destroyed.
        Network.getGuiwuApis().getVerifyCode(etPhone.getText().toString())
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Retrofit returns a null body for non-2xx HTTP responses, so that case is
                        // reported as an error here.
                        BaseResponse base = response.body();

                        if(base == null){
                            showVerifyError("base == null");
                            return;
                        }

                        // An errorCode of 0 marks success; any other value is shown with the
                        // server's errorMsg.
                        if(base.errorCode==0){
                            MyLog.i(TAG, "验证码发送成功");
                            // The timer is null once onDestroy has run, which this check covers
                            // for responses that arrive late.
                            if(timer != null) {
                                timer.start();
                            }
                        }else{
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
     * Returns silently when detached, because getString and getResources need an attached
     * fragment.
     */
    private void showVerifyError(String errorInfo){
        if(!isAdded()){
            return;
        }
        MyLog.i(TAG, getString(R.string.register_verify_code_faild) + ": " + errorInfo);
        ToastUtil.showToast(getContext(),getResources().getString(R.string.register_verify_code_faild) + errorInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.i(TAG, "onDestroy: ");

        // Cancelling stops further ticks from reaching a destroyed fragment, and nulling lets the
        // late-response check in getVerifyCode skip the restart.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reset mode needs only the four fields to be non-empty. Registration additionally needs
        // the protocol checkbox, which is hidden in reset mode.
        if (isForgetPassword) {
            if (!AppUtils.isEmptyOrNull(etPhone.getText().toString()) &&
                    !AppUtils.isEmptyOrNull(etPsw.getText().toString()) &&
                    !AppUtils.isEmptyOrNull(etPswAgain.getText().toString()) &&
                    !AppUtils.isEmptyOrNull(etVerifyCode.getText().toString())) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        }else {
            if (!AppUtils.isEmptyOrNull(etPhone.getText().toString()) &&
                    !AppUtils.isEmptyOrNull(etPsw.getText().toString()) &&
                    !AppUtils.isEmptyOrNull(etPswAgain.getText().toString()) &&
                    !AppUtils.isEmptyOrNull(etVerifyCode.getText().toString()) &&
                    cbRegisterProtocol.isChecked()) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        }
    }

    @OnClick(R.id.cb_register_protocol)
    public void cd(){
        if(cbRegisterProtocol.isChecked()){
            if (!AppUtils.isEmptyOrNull(etPhone.getText().toString()) &&
                    !AppUtils.isEmptyOrNull(etPsw.getText().toString()) &&
                    !AppUtils.isEmptyOrNull(etPswAgain.getText().toString()) &&
                    !AppUtils.isEmptyOrNull(etVerifyCode.getText().toString()) &&
                    cbRegisterProtocol.isChecked()) {
                btnRegister.setEnabled(true);
            }
        }else {
            btnRegister.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_register)
    public void registerBt() {
        // Checks run in order (phone format, password length, matching confirmation), and the
        // first failure shows a toast and stops. For example, a five-character password such as
        // "abc12" is rejected by the length check.
        if (!AppUtils.checkPhoneNum(etPhone.getText().toString())) {
            ToastUtil.showToast(getContext(), getString(R.string.register_phone_input_check));
            return;
        }

        if(etPsw.getText().length()<6){
            ToastUtil.showToast(getContext(), getString(R.string.register_psw_input_check));
            return;
        }

        if(!etPsw.getText().toString().equals(etPswAgain.getText().toString())){
            ToastUtil.showToast(getContext(), getString(R.string.register_psw_again_check));
            return;
        }

        // Both modes send the same phone, password and code body; only the endpoint differs.
        Call<BaseResponse> call = isForgetPassword ?
                Network.getGuiwuApis().reSetPassword(new RegisterRequestBody(etPhone.getText().toString(),
                        etPsw.getText().toString(), etVerifyCode.getText().toString()))
                :
                Network.getGuiwuApis().register(new RegisterRequestBody(etPhone.getText().toString(),
                        etPsw.getText().toString(), etVerifyCode.getText().toString()));

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();

                if(baseResponse==null){
                    if(!isForgetPassword) {
                        showRegisterError("baseResponse == null");

                        etVerifyCode.setText("");

                    }

                    return;
                }

                // On success the flow forks. Reset mode restarts the app, while registration logs
                // in with the new credentials.
                if(baseResponse.errorCode==0){
                    MyLog.i(TAG, "注册成功");

                    if(isForgetPassword){
                        ToastUtils.show(getString(R.string.psw_change_success));

                        // Clears the stored password under "userPsw" after a successful change, so
                        // it cannot be reused.
                        PreferencesUtil.getInstance(getContext()).putString("userPsw",null);
                        Intent intent = new Intent(getContext(), LauncherActivity.class);
                        // NEW_TASK together with CLEAR_TASK wipes the existing back stack, so
                        // LauncherActivity starts as the only activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }else {
                        // This wait dialog stays up across login and initData. It is dismissed on
                        // every path through their callbacks.
                        AlertUtil.showDialogAct("请等待...",null);

                        // The credentials are read from the fields again, so they are the same
                        // values that were just registered.
                        login(etPhone.getText().toString(),etPsw.getText().toString());
                    }

                }else{
                    showRegisterError(baseResponse.errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showRegisterError(t.getMessage());
            }
        });
    }

    private void showRegisterError(String errorInfo){
        if(!isAdded()){
            return;
        }
        MyLog.i(TAG, getString(R.string.register_register_failed) + ": " + errorInfo);
        ToastUtil.showToast(getContext(),getResources().getString(R.string.register_register_failed) + errorInfo);
    }

    /**
     * Logs in with the phone, password and the device ID from AppUtils.getUniquePsuedoID, which
     * goes in the request body.
     */
    private void login(String phone, String psw){
        String uniquePsuedoID = AppUtils.getUniquePsuedoID();
        MyLog.i(TAG, "此次Android Id: " + uniquePsuedoID);

        Network.getGuiwuApis().loginByPsw(new LoginRequestBody(phone,psw,uniquePsuedoID))
                .enqueue(new Callback<BaseResponse<User>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {
                        BaseResponse<User> baseResponse = response.body();

                        // A null body and a non-zero errorCode are handled the same way: the
                        // dialog is dismissed and the user is sent back to log in by hand.
                        if(baseResponse != null && baseResponse.errorCode == 0){
                            MyLog.i(TAG, "登录成功：" + baseResponse.data);

                            // The credentials are saved before initData, which then writes the
                            // user's data locally.
                            loginActivity.saveToSp(phone,psw);

                            initData(baseResponse.data);

                        }else {
                            // The dialog is dismissed before the detach check, so it never stays
                            // on screen when the fragment is gone.
                            AlertUtil.finishDialogAct();

                            if(!isAdded()){
                                return;
                            }

                            ToastUtil.showToast(getContext(),getString(R.string.register_re_login));

                            pop();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
                        AlertUtil.finishDialogAct();

                        if(!isAdded()){
                            return;
                        }

                        ToastUtil.showToast(getContext(),getString(R.string.register_re_login));

                        pop();
                    }
                });
    }

    /**
     * Seeds local storage for the new user in a fixed order: the database record, the cache, a
     * default bean, then events keyed by userId. After that it uploads a default UserSetting.
     */
    private void initData(User nowUser) {
        BeanDataManger beanDataManger = DataGetter.provideBeanDataManger(getContext());

        //save user in DB
        loginActivity.saveUserInDb(nowUser, beanDataManger);

        //save user info in cache
        loginActivity.saveUserInfoToCash(nowUser);

        //Save the default bean to local DB
        loginActivity.saveDefaultBean(beanDataManger,nowUser.getUserId());

        //Add events to local db
        loginActivity.addLocalEvents(nowUser.getUserId(),beanDataManger);

        // A freshly constructed UserSetting is uploaded as the user's default settings.
        UserSetting userSetting = new UserSetting();
        Network.getGuiwuApis().insertUserSetting(userSetting).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();

                if(baseResponse != null && baseResponse.errorCode==0){
                    MyLog.i(TAG, "默认设置上传成功: ");
                }else {
                    MyLog.i(TAG, "默认设置上传失败: " + (baseResponse == null?"null":baseResponse.errorMsg));
                }

                // Both outcomes continue, so a failed settings upload only gets logged and does
                // not stop the move to the next screen.
                AlertUtil.finishDialogAct();

                // startWithPop replaces this fragment, so pressing back from the next screen skips
                // the registration form.
                startWithPop(CompleteInfoFragment.newInstance(nowUser));
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.i(TAG, "默认设置上传失败: " + t.getMessage());

                AlertUtil.finishDialogAct();

                startWithPop(CompleteInfoFragment.newInstance(nowUser));
            }
        });
    }

    @VisibleForTesting
    private void test(){
        AlertUtil.showDialogAct("请等待...",null);
        login("13000000000","PASSWORD_PLACEHOLDER");
    }

    // Highlights the user agreement and privacy policy parts of the text and makes them clickable
    private void setupProtocolText() {
        // The locale's language code chooses which set of fixed span offsets applies to the
        // resource text.
        String language = getContext().getResources().getConfiguration().locale.getLanguage();
        if(language.equals("zh") || language.equals("ch")){
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String content = getString(R.string.tv_register_protocol);
            builder.append(content);
            // Offsets are character indexes, start inclusive and end exclusive, into the localized
            // string. If the resource text changes, these numbers must change too, or the styling
            // lands on the wrong characters. An end past the text length throws
            // IndexOutOfBoundsException.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3C82D3")), 4, 10,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3C82D3")), 11, 17,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new UnderlineSpan(),4,10,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new UnderlineSpan(),11,17,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Each clickable range pushes its agreement fragment onto the fragment stack with
            // start.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    start(UserAgreementFragment.newInstance());
                }
            }, 4, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    start(PrivacyAgreementFragment.newInstance());
                }
            }, 11, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tvRegisterProtocol.setText(builder);
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans,
            // so the links would not respond.
            tvRegisterProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        }else {
            // Non-Chinese locales use a second set of offsets matching that language's version of
            // the same string resource.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String content = getString(R.string.tv_register_protocol);
            builder.append(content);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3C82D3")), 16, 30,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3C82D3")), 35, 49,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new UnderlineSpan(),16,30,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new UnderlineSpan(),35,49,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    start(UserAgreementFragment.newInstance());
                }
            }, 16, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    start(PrivacyAgreementFragment.newInstance());
                }
            }, 35, 49, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tvRegisterProtocol.setText(builder);
            tvRegisterProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
