/*
 * Lets the user change their password. The button handler checks that all three fields hold 6 to
 * 16 characters and that the two new entries match, then sends the old and new password through
 * the network API. A response with errorCode 0 shows a success toast, replaces the stored password
 * in preferences only if one was already saved, and pops back. Any other code is reported as a
 * wrong old password. ButterKnife fills the view fields in onCreateView and the unbinder goes into
 * the inherited field.
 */
package com.evledex.mycoffee.main.setting.UserSetting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.login.LoginFragment;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.PreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePswFragment extends BaseBackFragment{

    private static final String TAG = "ChangePswFragment";

    @BindView(R.id.change_psw_toolbar)
    SimpleToolbar changePswToolbar;
    @BindView(R.id.et_old_psw)
    EditText etOldPsw;
    @BindView(R.id.et_new_psw)
    EditText etNewPsw;
    @BindView(R.id.et_new_psw_again)
    EditText etNewPswAgain;
    @BindView(R.id.btn_change_psw)
    Button btnChangePsw;

    /**
     * Attaches an empty Bundle, since the fragment takes no parameters.
     */
    public static ChangePswFragment newInstance() {
        Bundle args = new Bundle();
        ChangePswFragment fragment = new ChangePswFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_psw_layout,container,false);
        // Must run before the toolbar listener below, because changePswToolbar stays null until
        // the views are bound.
        unbinder = ButterKnife.bind(this,view);

        changePswToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        return view;
    }

    @OnClick(R.id.btn_change_psw)
    public void onBtChange() {

        // Stops at the first field out of range, so a 5-character old password ends here without
        // checking the others. One toast covers all three fields.
        if (!checkInputPsw(etOldPsw) || !checkInputPsw(etNewPsw) || !checkInputPsw(etNewPswAgain)) {
            Toast.makeText(getContext(), "格式不正确", Toast.LENGTH_SHORT).show();
            MyLog.i(TAG, "格式不正确: ");
            return;
        }
        // Compared only after the length checks pass: "abc123" and "abc124" both pass on length
        // but fail here.
        if (!etNewPsw.getText().toString().equals(etNewPswAgain.getText().toString())) {
            Toast.makeText(getContext(), "密码输入不一致", Toast.LENGTH_SHORT).show();
            MyLog.i(TAG, "密码输入不一致");
            return;
        }

        // The answer may come after the screen is left, when the views are unbound and getContext()
        // is null, so it uses this copy and _mActivity.
        final String newPsw = etNewPsw.getText().toString();
        Network.getGuiwuApis()
               .changePsw(etOldPsw.getText().toString(),newPsw)
               .enqueue(new Callback<BaseResponse>() {
                   @Override
                   public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                      // Retrofit returns a null body for an unsuccessful HTTP status, so that case
                      // also lands in this branch.
                      BaseResponse base = response.body();
                      if (base == null) {
                          Toast.makeText(_mActivity, "修改密码失败", Toast.LENGTH_SHORT).show();
                          MyLog.i(TAG, "修改密码失败: ");
                          return;
                      }
                      if (base.errorCode == 0) {
                          Toast.makeText(_mActivity, "修改密码成功", Toast.LENGTH_SHORT).show();
                          MyLog.i(TAG, "修改密码成功: ");
                          // Overwrites the password only when one was stored already, so a user
                          // who never had it saved does not get it saved now.
                          if (PreferencesUtil.getInstance(_mActivity).getString(LoginFragment.USER_PSW, null) != null) {
                              PreferencesUtil.getInstance(_mActivity).putString(LoginFragment.USER_PSW, newPsw);
                          }
                          pop();
                      } else {
                          MyLog.i(TAG, "修改密码失败:" + base.errorMsg);
                          // Any non-zero errorCode is shown as a wrong old password whatever
                          // errorMsg says; errorMsg goes only to the log.
                          Toast.makeText(_mActivity, "旧密码错误", Toast.LENGTH_SHORT).show();
                      }
                   }
                   @Override
                   public void onFailure(Call<BaseResponse> call, Throwable t) {
                       // A transport failure is only logged: no toast is shown and the screen
                       // stays open.
                       MyLog.i(TAG, "修改密码失败:" + t.getMessage());
                   }
               });

    }

    /**
     * 检查输入的密码是否合规
     *
     * @param et 传入 et获取的密码
     */
    private boolean checkInputPsw(EditText et) {
        // Reads the current field text and leaves the range check to the String overload.
        String str = et.getText().toString();
        return checkInputPsw(str);
    }

    /**
     * 检查输入的密码是否合规
     *
     * @param str 传入字符串密码
     * @return 返回合规结果
     */
    private boolean checkInputPsw(String str) {
        if (str == null) return false;
        // Length is counted in chars: 6 and 16 pass, 5 and 17 fail, and an empty field (length 0)
        // fails.
        return (str.length() >= 6) && (str.length() <= 16);
    }

}
