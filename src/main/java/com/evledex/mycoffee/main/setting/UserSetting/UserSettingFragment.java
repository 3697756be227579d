/*
 * Shows the user's profile settings: an avatar and a three-row list for nickname, password and
 * mobile number. Each row opens its own sub-screen. On view creation it builds the list and
 * fetches user info, filling in the nickname, a masked mobile and the avatar URL. Tapping the
 * avatar opens a picture picker whose result sets filePath. The toolbar's right text then uploads
 * that image, sends the returned URL to the server, updates the locally stored User, posts a
 * UserInfoChangeEvnet and finishes the activity after 500 ms. The fragment stays on the event bus
 * from onCreate to onDestroy and refetches when another sender posts that event.
 */
package com.evledex.mycoffee.main.setting.UserSetting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Data.ImageService;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.ChangeImageRequest;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.UserInfo;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.UserInfoChangeEvnet;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.common.view.CircleImageView;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.setting.MainPageAdapter;
import com.evledex.mycoffee.main.setting.SettingItem;
import com.evledex.mycoffee.main.setting.SettingItemEnum;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;
import com.wildma.pictureselector.ImageUtils;
import com.wildma.pictureselector.PictureSelector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSettingFragment extends BaseBackFragment
        implements BaseQuickAdapter.OnItemClickListener{


    private static final String TAG = "UserSettingFragment";

    @BindView(R.id.user_setting_toolbar)
    SimpleToolbar userSettingToolbar;
    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @BindView(R.id.user_setting_recycle)
    RecyclerView userSettingRecycle;
    private List<SettingItem> settingItems;
    private MainPageAdapter mainPageAdapter;
    /**
     * Mobile number from the last successful fetch, passed to ChangeMobileFragment; it is null
     * until then.
     */
    private String userMobile;
    private String userPsw;
    /**
     * Set only by a picker result; while it is null, saving the avatar does nothing.
     */
    private String filePath;//文件路径

    /**
     * Created in onCreate and shown during the avatar upload; touching outside does not close it.
     */
    ProgressDialog dialog;

    public static UserSettingFragment newInstance() {
        Bundle args = new Bundle();
        UserSettingFragment fragment = new UserSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the subscription spans the whole fragment
        // lifetime, not just the view's.
        EventBusUtil.register(this);
        dialog = new ProgressDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_setting_fragment,container,false);
        unbinder = ButterKnife.bind(this,view);

        userSettingToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // Finishes the hosting activity rather than popping, as UserSettingActivity
                   // hosts this as its single fragment.
                   _mActivity.finish();
            }
        });
        userSettingToolbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserPhoto();//保存用户头像
            }
        });


        // The list has to exist before getUserMsg, whose callback writes into settingItems rows 0
        // and 2.
        initRecycle();
        getUserMsg();//获取用户信息
        return view;
    }

    /**
     * 选择图片 获取地址
     */
    @OnClick(R.id.iv_user_icon)
    public void onUserIconClick() {
        selectPicture();
    }

    public void selectPicture() {
        // The same pixel size is passed for width and height together with 1, 1, under request
        // code 21, which onActivityResult matches.
        int size = ImageUtils.dpToPx(this.getContext().getApplicationContext(), 67);
        PictureSelector.create(this, 21)
                .selectPicture(true, size, size, 1, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i(TAG, "resultCode: " + requestCode);
        //on take photo success
        if (requestCode == 21) {
            if (data != null) {
                // The preview shows at once, but nothing is uploaded until the toolbar save runs.
                String picturePath = data.getStringExtra("image_Path");
                ivUserIcon.setImageBitmap(ImageUtils.getBitmap(picturePath));
                filePath = picturePath;
            }
        }
    }

    /**
     * 生成随机数标题
     *
     * @return 标题
     */
    public static String getRandomFileName() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String str = simpleDateFormat.format(date);
        Random random = new Random();
        // nextDouble lies in [0,1), so times 90000 gives 0 to 89999 and adding 10000 gives 10000
        // to 99999, always five digits. For example, 0.5 gives 45000 + 10000 = 55000. The name is
        // those five digits followed by the eight-digit yyyyMMdd date, 13 characters in all.
        int rannum = (int) (random.nextDouble() * (99999 - 10000 + 1)) + 10000;// 获取5位随机数
        return rannum + str;
    }

    /**
     * 初始化 Recycle
     */
    private void initRecycle() {

        // Row order matters: onItemClick and getUserMsg address rows by position, with 0 for
        // nickname, 1 for password and 2 for mobile.
        settingItems = new LinkedList<>();
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,getString(R.string.complate_nick_name),-1,"",false));
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,getString(R.string.user_setting_change_psw),-1,"",true));
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,getString(R.string.user_setting_change_mobile),-1,"",false));
        mainPageAdapter = new MainPageAdapter(settingItems);
        mainPageAdapter.bindToRecyclerView(userSettingRecycle);
        userSettingRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        mainPageAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Positions follow the order added in initRecycle; any other position is ignored.
        switch (position) {
            case 0://修改昵称

                start(ChangeNickNameFragment.newInstance());
                break;
            case 1://修改密码
                start(ChangePswFragment.newInstance());
                break;
            case 2:
                /// 修改手机号
                start(ChangeMobileFragment.newInstance(userMobile));
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserMsg() {

        String userID = CoffeeApplication.getINSTANCE().getCurrentUserId();
        // A null id is only logged, and the request below still runs with it.
        if (userID == null) {
            MyLog.i(TAG, "userID = null ");
        }

        Network.getGuiwuApis().getUserInfo(userID).enqueue(new Callback<BaseResponse<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserInfo>> call, Response<BaseResponse<UserInfo>> response) {
                BaseResponse<UserInfo> base = response.body();
                if (base == null) {
                    MyLog.i(TAG, "获取用户信息失败base = null");
                    return;
                }
                // On errorCode 0 the data fields are copied into rows 0 and 2, and the whole
                // adapter is refreshed.
                if (base.errorCode == 0) {
                    MyLog.i(TAG, "获取用户信息成功: ");
                    String nickName = base.data.userName;
                    String mobile = base.data.mobile;
                    String imageUrl = base.data.image;
                    userMobile = mobile;
                    settingItems.get(0).setItemNum(nickName);
                    // Row 2 shows the mobile through AppUtils.getHidNum, while the raw value stays
                    // in userMobile.
                    settingItems.get(2).setItemNum(AppUtils.getHidNum(mobile));
                    mainPageAdapter.notifyDataSetChanged();
                    // The avatar is left as it is when no image URL comes back.
                    if (imageUrl != null) {
                        ivUserIcon.setImageURL(imageUrl);
                    }
                } else {
                    MyLog.i(TAG, "获取用户信息失败: " + base.errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserInfo>> call, Throwable t) {
                MyLog.i(TAG, "获取用户信息失败: " + t.getMessage());
            }
        });
    }

    /**
     * 保存用户头像
     */
    private void saveUserPhoto() {

        if (filePath == null) return;//没有做操作, 则不保存了
        // The upload has two steps: ImageService stores the file under a random name and hands
        // back its URL, then changeImage tells the server to use that URL.
        dialog.show();
        ImageService.getInstance().putImage(getRandomFileName(), filePath, new ImageService.PutImagevCallback() {
            @Override
            public void onFinish(boolean success) {
                // Dismisses the dialog once the upload finishes, whether it succeeded or not.
                dialog.dismiss();
            }

            @Override
            public void onImageURL(String url) {
                Network.getGuiwuApis().changeImage(new ChangeImageRequest(url)).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse base = response.body();
                        if (base == null) {
                            ToastUtil.showToast(getContext(), "error!");
                            dialog.dismiss();
                            return;
                        }
                        if (base.errorCode == 0) {
                            /// 显示成功 关闭界面
                            // 网络修改不会影响本地的User, 这里同步修改本地
                            User mCurrentUser = CoffeeApplication.getINSTANCE().getCurrentUser();
                            // Changes the shared current User object in place, then persists it
                            // through DataGetter's manager.
                            mCurrentUser.setImage(url);

                            DataGetter.provideBeanDataManger(getContext())
                                      .updateUserInfo(mCurrentUser);

                            // The Handler is created on the thread running onResponse, and
                            // Retrofit's enqueue calls back on the Android main thread, so the
                            // delayed block runs there after 500 ms.
                            new Handler().postDelayed(()->{
                                // 发送通知 刷新其他fragment
                                EventBusUtil.postSync(new UserInfoChangeEvnet(UserSettingFragment.this));
                                _mActivity.finish();
                                dialog.dismiss();
                            },500);

                        } else {
                            dialog.dismiss();
                            // The server's errorMsg is shown as it is.
                            ToastUtil.showToast(getContext(), "error: " + base.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.showToast(getContext(), "error: " + t.getMessage());
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * 刷新数据 来自于其他的Fragemnt
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoChange(UserInfoChangeEvnet event) {
        if (event == null) {//移除不对的对象
            return;
        }
        if (!event.isFromMySelf(this)) {//判断不是自己
            // A refetch rewrites rows 0 and 2 and the avatar from the server.
            getUserMsg();
        }
    }


    }
