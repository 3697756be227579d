/*
 * Shows the settings home page: the current user's name and avatar, a toolbar scan button, and a
 * fixed list of setting rows drawn by MainPageAdapter. Clicks on a row are routed by position to
 * other screens, the update download or a log-out dialog. The fragment is registered on EventBus
 * from onCreate until onDestroy, so user-info change events refresh the header from the
 * application's current user. The header views come from ButterKnife binding and must be bound
 * before setUserInfo runs.
 */
package com.evledex.mycoffee.main.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseMainFragment;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.UserInfoChangeEvnet;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.common.view.CircleImageView;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.main.setting.UserSetting.UserSettingActivity;
import com.evledex.mycoffee.main.setting.aboutUs.AboutUsActivity;
import com.evledex.mycoffee.main.setting.feedBack.FeedBackActivity;
import com.evledex.mycoffee.main.setting.generalSetting.GeneralSettingActivity;
import com.evledex.mycoffee.search.SearchActivity;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseMainFragment implements BaseQuickAdapter.OnItemClickListener {

    private static final String TAG = "SettingFragment";
    @BindView(R.id.beans_toolbar)
    SimpleToolbar beansToolbar;
    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.setting_recycle)
    RecyclerView settingRecycle;
    private MainPageAdapter mainPageAdapter;

    //用户信息
    private User currentUser;

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering here rather than with the view keeps the subscription for the fragment's
        // whole lifetime, paired with unregistering in onDestroy.
        super.onCreate(savedInstanceState);
        //注册EventBus订阅者
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销订阅者
        EventBusUtil.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment_layout, container, false);
        // The returned binder is kept in the base class field so the bindings can be released
        // later.
        unbinder = ButterKnife.bind(this, view);
        // Must run after bind, since it writes into the bound name and avatar views.
        setUserInfo();

        beansToolbar.setRightIcon1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Opens the QR scan screen and asks for its result under request code 3.
                startActivityForResult(intent, 3);
            }
        });
        initRecycleView();
        return view;
    }

    private void setUserInfo() {
        // Re-reads the user from the application singleton each time; a null user or field leaves
        // the view showing what it had before.
        currentUser = CoffeeApplication.getINSTANCE().getCurrentUser();
        if (currentUser != null && currentUser.getUserName() != null) {
            tvUserName.setText(currentUser.getUserName());
        }
        if (currentUser != null && currentUser.getImage() != null) {
            ivUserIcon.setImageURL(currentUser.getImage());
        }
    }

    private void initRecycleView(){
        // Row order here fixes the positions that onItemClick switches on, so adding or moving a
        // row means changing both places. Every row passes -1 as icon, so the adapter hides it,
        // and an empty number string. Only the feedback and log-out rows turn on the interval
        // strip.
        List<SettingItem> settingMainList = new LinkedList<>();
        settingMainList.add(new SettingItem(SettingItemEnum.TYPE_MAIN_SHOW_ARROW,getString(R.string.setting_main_device),-1,"",false));
        settingMainList.add(new SettingItem(SettingItemEnum.TYPE_MAIN_SHOW_ARROW
                ,getString(R.string.setting_main_general_setting),-1,"",false));
        settingMainList.add(new SettingItem(SettingItemEnum.TYPE_MAIN_SHOW_ARROW
                ,getString(R.string.setting_main_feedback),-1,"",true));
        settingMainList.add(new SettingItem(SettingItemEnum.TYPE_MAIN_SHOW_ARROW
                ,getString(R.string.setting_main_about_us),-1,"",false));
        settingMainList.add(new SettingItem(SettingItemEnum.TYPE_MAIN_SHOW_ARROW
                ,getString(R.string.setting_main_update),-1,"",false));
        settingMainList.add(new SettingItem(SettingItemEnum.TYPE_MAIN_SHOW_ARROW
                ,getString(R.string.setting_main_out_login),-1,"",true));
        mainPageAdapter = new MainPageAdapter(settingMainList);
        // Attaches the adapter to the RecyclerView before the vertical layout manager is set.
        mainPageAdapter.bindToRecyclerView(settingRecycle);
        settingRecycle.setLayoutManager(new
                LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        mainPageAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions follow the list built in initRecycleView: 0 device, 1 general, 2 feedback, 3
        // about us, 4 check update, 5 log out.
        switch (position){
            case 0://设备
                startActivity(new Intent(this._mActivity,SearchActivity.class));
                break;
            case 1://通用设置
                startActivity(new Intent(this.getContext(),GeneralSettingActivity.class));
                break;
            case 2://意见反馈
                startActivity(new Intent(this.getContext(),FeedBackActivity.class));
                break;
            case 3://关于我们
                startActivity(new Intent(this.getContext(),AboutUsActivity.class));
                break;
            case 4://检查更新
                checkUpdate();
                break;
            case 5://退出登录
                // The dialog cannot be closed by tapping outside it, so the user has to choose a
                // button.
                MyDialogFragment dialog = MyDialogFragment.newInstance(this.getString(R.string.dialog_title_out_login));
                dialog.setCancelable(false);//设置点击dialog外部不关闭
                dialog.show(this.getFragmentManager(), "dialog");
                // The listener receives the user's choice: on true it clears the stored bean
                // selection and then closes the host activity; on false nothing happens.
                dialog.setOnClickButtonListener((bool)->{
                    if(bool){
                        // 退出时清除beanInfoSelect数据
                        BakingDataRepository.getInstance().clearBeanSelectInfo();
                        _mActivity.finish();
                    }
                });
                break;
        }
    }
    /**
     * The name and the avatar both open the same user settings screen.
     */
    @OnClick(R.id.tv_user_name)
    public void onUserNameClick() {
        startActivity(new Intent(getContext(), UserSettingActivity.class));
    }

    @OnClick(R.id.iv_user_icon)
    public void onUserIconClick() {
        startActivity(new Intent(getContext(), UserSettingActivity.class));
    }

    //用户信息发生改变(获取修改的信息并在主页显示)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoChange(UserInfoChangeEvnet event) {
        if (event != null) {
            setUserInfo();
        }
    }

    //检查版本更新
    private void checkUpdate(){
        // Sends a fixed download address to whatever app handles ACTION_VIEW; nothing checks the
        // installed version first.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dl-cdn.coolapkmarket.com/down/apk_upload/2019/0328/app-release_3_28signed-221899-o_1d71fbuicco66tl1smg2lm168bq-uid-2522199.apk?_upt=2197d6c11557541309"));
        startActivity(it);
    }
}
