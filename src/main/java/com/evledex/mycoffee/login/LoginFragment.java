/*
 * Password login screen. It fills the phone and password fields from saved preferences, logging in
 * at once when both exist, and enables the login button only for an 11-character phone and a 6 to
 * 16 character password. Credentials go to the server with a device id. A successful reply, or a
 * user returned from the code-login screen through onActivityResult, goes to initDate. initDate
 * compares that user with the local record and either keeps local data or rebuilds it and syncs
 * from the server on a background executor. Successful paths end in toMainPage, which sets the
 * default bean, fetches user settings and starts the next activity. The isLogining flag and the
 * button's enabled state together block overlapping attempts and are reset when an attempt fails.
 */
package com.evledex.mycoffee.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.util.TextWatcherAdapter;
import com.hjq.toast.ToastUtils;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Data.ImageService;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.LoginRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseMainFragment;
import com.evledex.mycoffee.common.Enum.BaseEventSEnum;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.EventMark;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.common.pojo.UserSetting;
import com.evledex.mycoffee.main.MainActivity;
import com.evledex.mycoffee.search.SearchActivity;
import com.evledex.mycoffee.search.Service.WifiService;
import com.evledex.mycoffee.utils.AlertUtil;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.PreferencesUtil;
import com.evledex.mycoffee.utils.ToastUtil;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends BaseMainFragment {

  /**
   * Intent extra key under which the code-login screen returns a parcelable User, read in
   * onActivityResult.
   */
  public static final String USER_ARGS = "com.evledex.user_args";
  private static final String TAG = "LoginFragment";
  /**
   * Preference keys read by getSpName; USER_PSW is set to null after a rejected login so the next
   * visit does not log in automatically.
   */
  public static final String USER_NAME = "userPhoneNum";
  public static final String USER_PSW = "userPsw";
  /**
   * In initDate, a server user with this lastMobile and no local record is seeded locally with a
   * default bean and events instead of being synced from the server.
   */
  private static final String NEW_USER_LAST_PHONE = "defaultsn";
  /**
   * Request code given to LoginByCodeFragment through setTargetFragment and matched in
   * onActivityResult.
   */
  public static final int REQUEST_VERIFY_CODE_LOGIN = 1;
  @BindView(R.id.et_username) EditText etUsername;
  @BindView(R.id.et_password) EditText etPassword;
  @BindView(R.id.btn_login)
  Button btnLogin;
  @BindView(R.id.cb_psw_remember) CheckBox cbPsw;

  @BindView(R.id.login_bt_verify) TextView btnVerify;
  @BindView(R.id.login_bt_register) TextView btnLoginRegister;
  @BindView(R.id.et_forget_psw) TextView etForgetPsw;
  private LoginActivity loginActivity;

  public static LoginFragment newInstance() {

    Bundle args = new Bundle();

    LoginFragment fragment = new LoginFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast requires the host activity to be a LoginActivity; saving credentials, users, beans
    // and events all goes through it.
    loginActivity = (LoginActivity) _mActivity;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.login_home_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);

    // Checking the box saves the current credentials only when both fields are non-empty;
    // unchecking calls deletSpName.
    cbPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          if (TextUtils.isEmpty(etUsername.getText()) || TextUtils.isEmpty(etPassword.getText())) {
            return;
          }
          loginActivity.saveToSp(etUsername.getText().toString(), etPassword.getText().toString());
        } else {
          loginActivity.deletSpName();
        }
      }
    });
    // With a saved phone and password, login is deferred through post so it runs after
    // onCreateView returns. Otherwise the button starts disabled until the watchers enable it.
    if (getSpName()) {
      btnLoginRegister.post(new Runnable() {
        @Override
        public void run() {
         login();
        }
      });

    }else {
      btnLogin.setEnabled(false);
    }
    // A password of 6 to 16 characters passes, so 5 or 17 characters disables the button. The
    // phone watcher below needs exactly 11 characters.
    etPassword.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() < 6 || s.length() > 16){
          pswCanLogin = false;
        }else {
          pswCanLogin = true;
        }
        checkLogin();
      }
    });

    etUsername.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 11){
          phoneCanLogin = false;
        }else {
          phoneCanLogin = true;
        }
        checkLogin();
      }
    });
    return view;
  }
  /**
   * Both start true because getSpName fills the fields before the watchers are added, so the
   * pre-filled text has not been checked and must not block auto-login.
   */
  private boolean pswCanLogin = true;
  private boolean phoneCanLogin = true;

  private void checkLogin() {
    btnLogin.setEnabled(pswCanLogin && phoneCanLogin);
  }

  @Override
  public void onResume() {
    super.onResume();
    showInfutWindow();
  }

  /**
   * Requests the soft keyboard for the phone field on every resume.
   */
  private void showInfutWindow() {
    etUsername.setFocusable(true);
    InputMethodManager imeManager =
        (InputMethodManager) etUsername.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imeManager.showSoftInput(etUsername, InputMethodManager.SHOW_FORCED);
  }

  /**
   * Set when an attempt starts; while it is true, further taps return at once. It is cleared when
   * an attempt fails and before toMainPage runs.
   */
  boolean isLogining=false;
  private boolean canLogin;
  @OnClick(R.id.btn_login) void login() {
    //防抖
    if (isLogining){
      return;
    }
    isLogining=true;
    btnLogin.setEnabled(false);
    WifiService.getInstance(getContext());

    // An empty field re-enables the button and clears the flag too; without clearing the flag,
    // every later tap would return early.
    if (!checkLoginRule()) {
      btnLogin.setEnabled(true);
      isLogining=false;
      return;
    }
    InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getApplicationContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
    // Per-device id sent in the login body together with the phone and password.
    String uniquePsuedoID = AppUtils.getUniquePsuedoID();
    MyLog.i(TAG, "此次Android Id: "+uniquePsuedoID);
    Network.getGuiwuApis()
        .loginByPsw(
            new LoginRequestBody(etUsername.getText().toString(), etPassword.getText().toString(),uniquePsuedoID))
        .enqueue(new Callback<BaseResponse<User>>() {
          @Override
          public void onResponse(Call<BaseResponse<User>> call, Response<BaseResponse<User>> response) {
            BaseResponse<User> base = response.body();
            // Retrofit leaves body null for unsuccessful HTTP responses, which are shown as the
            // generic login error; showMessage also resets the flag and button.
            if (base == null) {
              showMessage(getString(R.string.toast_login_error));
              return;
            }
            // errorCode 0 is success. The credentials are saved again only if remember is checked,
            // and the button stays disabled while initDate runs.
            if (base.errorCode == 0) {
              MyLog.i(TAG, "登录成功："+base.data);
              if (cbPsw.isChecked()) {
                loginActivity.saveToSp(etUsername.getText().toString(), etPassword.getText().toString());
              }
              initDate(base.data);
            } else {
              MyLog.i(TAG, "onResponse: " + base.errorMsg);
              // On a rejected login, both the typed password and the saved password are cleared,
              // so getSpName will not auto-login next time.
              isLogining=false;
              btnLogin.setEnabled(true);
              etPassword.setText("");
              PreferencesUtil.getInstance(getContext()).putString(USER_PSW, null);
              showMessage(base.errorMsg);
            }
          }

          @Override
          public void onFailure(Call<BaseResponse<User>> call, Throwable t) {
            // A network failure shows the exception message when there is one, else the generic
            // error.
            showMessage(t.getMessage() != null ? t.getMessage() : getString(R.string.toast_login_error));
            isLogining=false;
            btnLogin.setEnabled(true);
          }
        });
  }

  /**
   * Returns true only when both phone and password are saved. With a saved phone but no password
   * it still fills the phone field and returns false, so the button stays disabled and no
   * auto-login happens.
   */
  private boolean getSpName() {
    String userPhoneNum = PreferencesUtil.getInstance(getContext()).getString(USER_NAME, null);
    String psw = PreferencesUtil.getInstance(getContext()).getString(USER_PSW, null);
    if (userPhoneNum != null) {
      if (psw != null) {
        etPassword.setText(psw);
        etUsername.setText(userPhoneNum);
              return true;
      } else {
        etUsername.setText(userPhoneNum);
      }

    }
    return false;
  }

  private void initDate(User base) {
    // Callbacks can arrive after the fragment is detached; in that case it returns without
    // touching views or strings.
    if (!isAdded()||getContext()==null) {return;}
    if (base == null){
      isLogining = false;
      btnLogin.setEnabled(true);
      ToastUtils.show(getString(R.string.toast_login_error));
      return;
    }


    MyLog.i(TAG, "initDate");
    //判断本次登录用户和之前手机里面的用户是否相同，
    //相同则什么都不用改
    //不相同则通取数据库内的数据
    final BeanDataManger beanDataManger = DataGetter.provideBeanDataManger(getContext());

    MyLog.i(TAG, "DataGetter.provideBeanDataManger");
    // onUserLoaded means a local record exists for the server's user id; onDataNotAvailable means
    // none does.
    beanDataManger.getUserById(base.getUserId(), new BeanDataSource.GetUserCallback() {
      @Override public void onUserLoaded(User user) {
        MyLog.i(TAG, "有user,id:" + user.getUserId());
        MyLog.i(TAG, "数据库里user phoneId: " + user.getLastMobile());
        // When the lastMobile values match, local data is kept: only the cached info and the event
        // uuids are refreshed before the main page opens. A different value deletes the old local
        // user and resyncs from the server.
        if (user.getLastMobile().equals(base.getLastMobile())) {
          MyLog.i(TAG, "手机相同，不用删除记录");
          //手机相同，不用同步数据
          loginActivity.saveUserInfoToCash(base);
          setLocalEventsUid(beanDataManger,base.getUserId());
          isLogining=false;
          btnLogin.setEnabled(true);
          toMainPage(beanDataManger, base.getUserId());
        } else {
          //新用户替换老用户,删除老用户
          AlertUtil.showDialogAct(getString(R.string.dialog_synchronizing_database), null);
          MyLog.i(TAG, "onUserLoaded: " + getString(R.string.dialog_synchronizing_database));
          //手机号不同，删除老用户信息，新用户登录保存信息
          handlerPhoneDifferent(beanDataManger, user, base);
        }
      }


      @Override public void onDataNotAvailable() {
        MyLog.i(TAG, "没有user");
        // With no local record, the marker value seeds the new user locally. Any other value syncs
        // from the server, and since there is no old record, null is passed.
        if (base.getLastMobile().equals(NEW_USER_LAST_PHONE)){
          //新用户：保存用户信息和默认咖啡豆
          loginActivity.saveUserInDb(base,beanDataManger);
          loginActivity.saveUserInfoToCash(base);
          loginActivity.saveDefaultBean(beanDataManger, base.getUserId());
          loginActivity.addLocalEvents(base.getUserId(),beanDataManger);
          isLogining = false;
          btnLogin.setEnabled(true);
          toMainPage(beanDataManger, base.getUserId());
        }else {
          AlertUtil.showDialogAct(getString(R.string.dialog_synchronizing_database), null);
          //手机用户登录，同步服务器数据
          handlerPhoneDifferent(beanDataManger, null, base);
        }

      }
    });
  }

  /**
   * Deletes the old local user when one is given, stores the server user and its local events,
   * then runs SyncDbRunnable on a single-thread executor. Either callback closes the dialog the
   * caller opened. Each callback first detaches itself from the runnable and skips UI work when
   * the fragment is being removed.
   */
  private void handlerPhoneDifferent(final BeanDataManger beanDataManger, User dbUser, final User base) {
    MyLog.i(TAG, "手机不同，删除记录，或者老用户卸载: dbUser==null?" + (dbUser == null));
    if (dbUser != null) { beanDataManger.deleteUserInfo(dbUser.getUserId()); }
    loginActivity.saveUserInDb(base, beanDataManger);
    loginActivity.saveUserInfoToCash(base);
    loginActivity.addLocalEvents(base.getUserId(),beanDataManger);

    //在子线程从服务器同步数据
    final SyncDbRunnable runnable = new SyncDbRunnable(base, beanDataManger);
    runnable.setSyncDbCallback(new SyncDbRunnable.OnSyncDbCallback() {
      @Override public void onSyncSuccess() {
        MyLog.i(TAG, "从服务器同步所有信息成功: ");
        runnable.setSyncDbCallback(null);
        if (!isRemoving()) {
          AlertUtil.finishDialogAct();
          isLogining = false;
          btnLogin.setEnabled(true);
          toMainPage(beanDataManger, base.getUserId());
        }
      }

      @Override public void onSyncFailed(String info) {
        MyLog.i(TAG, "从服务器同步信息失败");
        runnable.setSyncDbCallback(null);
        if (!isRemoving()) {
          AlertUtil.finishDialogAct();
          ToastUtils.show(TextUtils.isEmpty(info) ? getString(R.string.toast_login_error) : info);
          isLogining = false;
          btnLogin.setEnabled(true);
        }
      }
    });
    AppExecutors.getInstance().singleThread().execute(runnable);
  }

  /**
   * Checking the box fires its listener, which saves the current credentials when both fields are
   * filled.
   */
  @OnClick(R.id.login_bt_register) void toRegisterPage() {
    cbPsw.setChecked(true);
    this.start(RegisterFragment.newInstance(false));
  }

  @OnClick(R.id.et_forget_psw) void toForgetPsw() {
    this.start(RegisterFragment.newInstance(true));
  }

  @OnClick(R.id.login_bt_verify) void toVerifyPage() {
    LoginByCodeFragment loginByCodeFragment = LoginByCodeFragment.newInstance();
    // The target fragment and request code let LoginByCodeFragment hand a User back through
    // onActivityResult.
    loginByCodeFragment.setTargetFragment(this,REQUEST_VERIFY_CODE_LOGIN);
    start(loginByCodeFragment);
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results other than RESULT_OK are ignored, and so is a missing User extra.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode){
      case REQUEST_VERIFY_CODE_LOGIN:
        User parcelableExtra = data.getParcelableExtra(USER_ARGS);
        if (parcelableExtra != null){
          initDate(parcelableExtra);
        }
        break;
      default:
        break;
    }
  }

  /**
   * The codes "0" to "4" show the generic error with the code appended, so "4" shows the generic
   * text followed by " 4". "lock" gets its own message, and any other text is shown as is. The
   * flag and button are reset afterwards, which callers rely on for cleanup.
   */
  private void showMessage(String errorMsg) {
    switch (errorMsg) {
      case "4":
        ToastUtils.show(getString(R.string.toast_login_error) + " 4");
        break;
      case "3":
        ToastUtils.show(getString(R.string.toast_login_error) + " 3");
        break;
      case "2":
        ToastUtils.show(getString(R.string.toast_login_error) + " 2");
        break;
      case "1":
        ToastUtils.show(getString(R.string.toast_login_error) + " 1");
        break;
      case "0":
        ToastUtils.show(getString(R.string.toast_login_error) + " 0");
        break;
      case "lock":
        ToastUtils.show(getString(R.string.toast_login_error_lock));
        break;
      default:
        ToastUtils.show(errorMsg);
    }
    isLogining=false;
    btnLogin.setEnabled(true);
  }

  /**
   * Copies uuids onto the BaseEventSEnum constants by position: constant i takes the uuid of event
   * i. The loaded list must therefore follow the enum's declaration order and hold at least as
   * many entries as there are constants.
   */
  private void setLocalEventsUid(BeanDataManger dataManger, final String userId) {
    dataManger.getEvents(userId, new BeanDataSource.LoadEventsCallback() {
          @Override
          public void onEventsLoaded(List<EventMark> eventMarks) {
            for (int i = 0; i < BaseEventSEnum.values().length; i++) {
              BaseEventSEnum baseEventSEnum = BaseEventSEnum.values()[i];
              baseEventSEnum.setUuid(eventMarks.get(i).getUuid());
            }
            MyLog.i(TAG,
              "onEventsLoaded: startBake:" + BaseEventSEnum.START_BACKING.getUuid());
            MyLog.i(TAG, "onEventsLoaded: outwater" + BaseEventSEnum.OUT_WATER.getUuid());
            MyLog.i(TAG,
              "onEventsLoaded: firstBoom" + BaseEventSEnum.FIRST_BOOM_START.getUuid());
            MyLog.i(TAG,
                "onEventsLoaded: firstBoom" + BaseEventSEnum.FIRST_BOOM_START.getUuid());
          }

          // With no local events, the enum uuids keep their current values.
          @Override
      public void onDataNotAvailable() {
      }
    });

  }

  /**
   * Only checks that neither field is empty; the length rules come from the watchers.
   */
  private boolean checkLoginRule() {
    if (AppUtils.isEmptyOrNull(etPassword.getText().toString()) || AppUtils.isEmptyOrNull(
        etUsername.getText().toString())) {
      ToastUtil.showToast(getContext(), getString(R.string.register_psw_tip));
      return false;
    }
    return true;
  }

  /**
   * The first loaded bean becomes the default bean id. With no beans, a toast reports it, but
   * settings are still fetched and navigation continues.
   */
  private void toMainPage(BeanDataManger loaclDb, String userId) {
    loaclDb.getBeans(userId, new BeanDataSource.LoadBeansCallback() {
      @Override
      public void onBeansLoaded(List<BeanInfo> beanInfos) {
        if (beanInfos.size() > 0) {
          BeanInfo beanInfo = beanInfos.get(0);
          MyLog.i(TAG, beanInfo.toString());
          Setting.getInstance().setDefaultBeanId(beanInfo.getUuid());
          getUserSetting();
        } else {
          getUserSetting();
          ToastUtil.showToast(getContext(), "获取默认豆失败");
        }
      }

      @Override
      public void onDataNotAvailable() {
        getUserSetting();
        ToastUtil.showToast(getContext(), "获取默认豆失败");
      }
    });
  }

  /**
   * A parsed reply opens MainActivity after ImageService is initialized, whatever its errorCode;
   * settings are stored only when errorCode is 0. A null body or a network failure opens
   * SearchActivity instead. The typed password is cleared unless remember is checked.
   */
  private void getUserSetting() {
    Network.getGuiwuApis().getUserSetting().enqueue(new Callback<BaseResponse<UserSetting>>() {
      @Override public void onResponse(Call<BaseResponse<UserSetting>> call,
          Response<BaseResponse<UserSetting>> response) {
        BaseResponse<UserSetting> base = response.body();
        if (base == null) {
          MyLog.i(TAG, "获取默认设置失败: base = null");
          startActivity(new Intent(_mActivity, SearchActivity.class));
          return;
        }
        if (base.errorCode == 0) {
          MyLog.i(TAG, "获取默认设置成功: ");
          UserSetting u = base.data;
          Setting.getInstance().setUserSetting(u);
        } else {
          MyLog.i(TAG, "获取默认设置失败: " + base.errorMsg);
        }
        ImageService.getInstance().init(getContext());
        if (!cbPsw.isChecked()) {
          etPassword.setText("");
        }
          startActivity(new Intent(_mActivity, MainActivity.class));
      }

      @Override public void onFailure(Call<BaseResponse<UserSetting>> call, Throwable t) {
        MyLog.i(TAG, "获取默认设置失败: " + t.getMessage());
        startActivity(new Intent(_mActivity, SearchActivity.class));
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.i("ceshi", "onDestroy: ");
  }
}
