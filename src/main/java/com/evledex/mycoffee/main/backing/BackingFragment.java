/*
 * Shows the coffee roaster's main dashboard: live temperatures and rate of rise, a rotating
 * temperature pointer, status lights, and power, heat, stir and fan buttons. The fragment
 * subscribes to EventBus from onCreate to onDestroy and repaints on the main thread when
 * temperature, power, heat, cooling, connection or setting events arrive. Each button sends a
 * command through SocketTcpService. The command's callback writes the new state into
 * BakingDataRepository fields and repaints, while the isControling flag drops further clicks until
 * that callback runs. onResume rebuilds the whole screen from the repository and the connection
 * state, and readings are shown in the unit stored in Setting.
 */
package com.evledex.mycoffee.main.backing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.data.Entry;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseMainFragment;
import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;
import com.evledex.mycoffee.common.Enum.SettingTempUnit;
import com.evledex.mycoffee.common.EventBus.ConnectEvent;
import com.evledex.mycoffee.common.EventBus.CoolingEvent;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.HeatEvent;
import com.evledex.mycoffee.common.EventBus.PowerEvent;
import com.evledex.mycoffee.common.EventBus.SettingChangeEvent;
import com.evledex.mycoffee.common.EventBus.TempEvent;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.common.pojo.MyTemperature;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.backing.rosting.RoastingActivity;
import com.evledex.mycoffee.main.backing.view.MyBeansText;
import com.evledex.mycoffee.main.bean.ChooseBeans.ChooseBeanActivity;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.search.SearchActivity;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;
import com.xuhao.android.libsocket.utils.ActivityStack;

import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackingFragment extends BaseMainFragment implements View.OnClickListener {
    private static final String TAG = "BackingFragment";

    @BindView(R.id.bake_to_roasting_page)
    Button bakeToRoastingPage;
    @BindView(R.id.bake_bean_temp_unit)
    TextView bakeBeanTempUnit;
    @BindView(R.id.bake_beans_start)
    ImageView beansStart;
    @BindView(R.id.bake_beans_end)
    ImageView beansEnd;
    @BindView(R.id.bake_device_image)
    ImageView bakeDeviceImage;
    @BindView(R.id.bake_bean_ror)
    TextView bakeBeanRor;
    @BindView(R.id.bake_bean_ror_unit)
    TextView bakeBeanRorUnit;
    @BindView(R.id.main_toolbar)
    SimpleToolbar mainToolbar;
    @BindView(R.id.beans_show)
    MyBeansText beansText;
    //设备锅炉温度
    @BindView(R.id.bake_beanTemp)
    TextView bakeBeanTemp;
    @BindView(R.id.bake_temp_in_wind_label)
    AppCompatTextView bakeTempInWindLabel;
    //进风后温度
    @BindView(R.id.bake_temp_in_wind)
    TextView bakeTempInWind;
    @BindView(R.id.bake_temp_out_wind_label)
    AppCompatTextView bakeTempOutWindLabel;
    //出风后温度
    @BindView(R.id.bake_temp_out_wind)
    TextView bakeTempOutWind;
    @BindView(R.id.bake_temp_environ_label)
    AppCompatTextView bakeTempEnvironLabel;
    //环境温度
    @BindView(R.id.bake_temp_environ)
    TextView bakeTempEnviron;
    @BindView(R.id.bake_baking_image)
    ImageView led2BakeState;
    //加热
    @BindView(R.id.bake_heating_image)
    ImageView led2HeatingState;
    //冷却
    @BindView(R.id.bake_cooling_image)
    ImageView led2CoolingState;
    @BindView(R.id.bake_bt_fire)
    Button bakeBtFire;
    @BindView(R.id.bake_bt_stir)
    Button bakeBtStir;
    @BindView(R.id.bake_bt_fun)
    Button bakeBtFun;
    @BindView(R.id.bake_bt_power)
    Button bakeBtPower;
    @BindView(R.id.device_state)
    TextView deviceState;
    @BindView(R.id.led_device_state)
    ImageView ledDeviceState;
    @BindView(R.id.device_state_hot)
    TextView deviceStateHot;
    @BindView(R.id.device_state_colling)
    TextView deviceStateColling;
    @BindView(R.id.device_state_bake)
    TextView deviceStateBake;
    @BindView(R.id.led_device_state_hot)
    ImageView ledDeviceStateHot;
    @BindView(R.id.led_device_state_colling)
    ImageView ledDeviceStateColling;
    @BindView(R.id.led_device_state_bake)
    ImageView ledDeviceStateBake;
    @BindView(R.id.iv_pointer)
    ImageView ivPointer;
    @BindView(R.id.baking_setting_middle)
    LinearLayout middleSetting;
    @BindView(R.id.bake_bt_more_setting)
    Button bakeBtMoreSetting;
    @BindView(R.id.bake_add_beans)
    Button bakeAddBeans;
    @BindView(R.id.bake_bt_wind_power)
    Button bakeBtWindPower;
    @BindView(R.id.bake_bt_fire_power)
    Button bakeBtFirePower;
    @BindView(R.id.bake_tv_fire)
    TextView heatingStateText;
    @BindView(R.id.bake_tv_colling)
    TextView coolingFunState;
    @BindView(R.id.bake_tv_stir)
    TextView coolingStirState;
    @BindView(R.id.bake_beans_add_flow)
    RelativeLayout relativeLayout;
    @BindView(R.id.device_state_layout)
    RelativeLayout deviceStateLayout;
    /**
     * Toolbar title: the connected device's name, or the default title string when that name is
     * null or empty. Set by onResume and setDeviceTypeUI.
     */
    private String currentTitle;
    //判断是否正在下发控制指令，正在下发时忽略点击
    private boolean isControling = false;
    /**
     * Despite its name, this holds the pointer's last angle in degrees, after scaling and clamping
     * in setPointer. It is the start angle of the next RotateAnimation and the reference for the
     * 0.5-degree filter, and it starts at 0.
     */
    private float lastTemp = 0.0f;
    /**
     * Unit description read from Setting in initTempUnitUI. format and formatRor compare it only
     * with the Celsius description, so any other value is treated as Fahrenheit.
     */
    private String tempUnit;

    /**
     * Creates the fragment with an empty arguments bundle; it takes no parameters.
     */
    public static BackingFragment newInstance() {

        Bundle args = new Bundle();
        BackingFragment fragment = new BackingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.i(TAG, "onCreate: ");
        // Registering here rather than in onStart keeps the fragment subscribed while its view is
        // gone. The sticky ConnectEvent can therefore be delivered at registration, before any
        // view is bound, which is why onDisConnect and setDeviceTypeUI check for a missing view or
        // toolbar.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.backing_main_layout, container, false);
        // The returned unbinder is kept in the base class field. initTempUnitUI below needs the
        // bound unit labels, so it must run after this bind.
        unbinder = ButterKnife.bind(this, rootView);
        setToolbarListener();
        rootView.setOnClickListener(this);
        // Unit labels are set once here, and again only when a TEMP_UNIT setting change arrives.
        initTempUnitUI();
        return rootView;
    }

    /**
     * 初始化温度单位
     */
    private void initTempUnitUI() {
        tempUnit = Setting.getInstance().getTempUnit();
        if (tempUnit.equals(SettingTempUnit.C.getDescription())) {
            bakeBeanTempUnit.setText(SettingTempUnit.C.getDescription());
            bakeBeanRorUnit.setText(getString(R.string.temp_ror_unit_C));
        } else {
            bakeBeanTempUnit.setText(SettingTempUnit.F.getDescription());
            bakeBeanRorUnit.setText(getString(R.string.temp_ror_unit_F));
        }
    }

    private void setToolbarListener() {
        // The toolbar's first right icon opens the device search screen.
        mainToolbar.setRightIcon1ClickListener(v -> startActivity(new Intent(_mActivity, SearchActivity.class)));
    }

    /**
     * Toggles the middle settings panel between gone and visible. The button background shows the
     * expand image while the panel is hidden and the collapse image while it is shown.
     */
    @OnClick({R.id.bake_bt_more_setting, 2131296322})
    void showMoreSetting() {
        if (middleSetting.getVisibility() == View.VISIBLE) {
            middleSetting.setVisibility(View.GONE);
            bakeBtMoreSetting.setBackground(getResources().getDrawable(R.drawable.btn_expand));
        } else {
            middleSetting.setVisibility(View.VISIBLE);
            bakeBtMoreSetting.setBackground(getResources().getDrawable(R.drawable.btn_collapse));
        }
    }

    /**
     * Opening the roasting page needs two things: a connected device and at least one temperature
     * reading in the repository. Otherwise a toast explains which is missing and the page stays
     * here.
     */
    @OnClick({R.id.bake_to_roasting_page})
    void toRoastingPage() {
        //跳转到烘焙页之前需要已连接设备
        if (SocketTcpService.getInstance().getCurrentConnectDevice() == null) {
            ToastUtil.showToast(getContext(), getString(R.string.bake_device_noConnect));
            return;
        } else if (BakingDataRepository.getInstance().getCurrentTemp() == null) {
            ToastUtil.showToast(getContext(), getString(R.string.toast_wait_temp_init));
            return;
        }
        startActivity(new Intent(_mActivity, RoastingActivity.class));

    }

    @OnClick({R.id.bake_add_beans, 2131296364})
    void addBeans() {
        // The bean chooser builds its own intent through its newIntent factory.
        startActivity(ChooseBeanActivity.newIntent(getActivity()));
    }

    /**
     * Power state 0xff means on, and any other value is treated as off, so this asks to switch the
     * opposite way after a confirmation dialog. isControling is checked only after the user
     * confirms. A second dialog can therefore open while a command is pending, but its
     * confirmation is dropped.
     */
    @OnClick({R.id.bake_bt_power})
    void controlPower() {
        //处于开机状态
        if (BakingDataRepository.getInstance().currentPowerState == 0xff) {
            String message = getString(R.string.bake_dialog_power_off);
            showDialog(message, isOK -> {
                if (isOK) {
                    //判断开关是否在正在修改中
                    if (isControling) {
                        return;
                    }
                    isControling = true;
                    // The callback runs when the service reports the write succeeded. It clears
                    // the service's write callback, records the new state in the repository,
                    // releases the click lock and repaints. Until then the displayed state is
                    // unchanged.
                    SocketTcpService.getInstance().setPowerState(0x00, () -> {
                        MyLog.i(TAG, "电源关闭成功");
                        SocketTcpService.getInstance().removeWriteCMDCallback();
                        BakingDataRepository.getInstance().currentPowerState = 0x00;
                        bakeBtPower.setEnabled(true);
                        isControling = false;
                        setPowerUI(false);
                    });
                }
            });

        } else {
            String message = getString(R.string.bake_dialog_power_on);
            showDialog(message, isOK -> {
                if (isOK) {
                    if (isControling) {
                        return;
                    }
                    isControling = true;
                    // After switching on, the callback also asks the service for the heat state so
                    // the heat light can catch up with the device.
                    SocketTcpService.getInstance().setPowerState(0xff, () -> {
                        MyLog.i(TAG, "电源开启成功");
                        SocketTcpService.getInstance().removeWriteCMDCallback();
                        BakingDataRepository.getInstance().currentPowerState = 0xff;
                        isControling = false;
                        setPowerUI(true);
                        SocketTcpService.getInstance().getHeatState();
                    });
                }
            });
        }
    }

    /**
     * The lock is taken before the command is sent and released only in the success callback, in
     * onResume or on a ConnectEvent. If no callback comes, every control button stays unresponsive
     * until one of those happens.
     */
    @OnClick({R.id.bake_bt_fire})
    void controlFire() {
        MyLog.i(TAG, "isControling: " + isControling);
        if (isControling) {
            return;
        }
        isControling = true;
        //当前处于关闭状态
        if (BakingDataRepository.getInstance().currentHeatState == 0x00) {
            // A heat state of 0x00 sends 0xff (on). Any other value sends 0x00, so an unknown
            // state is treated as on and switched off.
            SocketTcpService.getInstance().setHeatState(0xff, () -> {
                MyLog.i(TAG, "加热开启成功");
                SocketTcpService.getInstance().removeWriteCMDCallback();
                BakingDataRepository.getInstance().currentHeatState = 0xff;
                isControling = false;
                setHeatUI(true);
            });

        } else {
            SocketTcpService.getInstance().setHeatState(0x00, () -> {
                MyLog.i(TAG, "加热关闭成功");
                SocketTcpService.getInstance().removeWriteCMDCallback();
                BakingDataRepository.getInstance().currentHeatState = 0x00;
                isControling = false;
                setHeatUI(false);
            });
        }
    }

    /**
     * currentCoolState is a two-element array holding the stir value at index 0 and the fan value
     * at index 1. When it is still null no cooling state is known, so the click is ignored before
     * the lock is taken.
     */
    @OnClick({R.id.bake_bt_stir})
    void controlStir() {
        SocketTcpService service = SocketTcpService.getInstance();
        BakingDataRepository dataRepository = BakingDataRepository.getInstance();
        final int[] coolingState = dataRepository.currentCoolState;
        if (coolingState == null) {
            return;
        }
        MyLog.i(TAG, "isControling: " + isControling);
        if (isControling) {
            return;
        } else {
            isControling = true;
        }
        //当前是开启状态，给关闭搅拌指令
        if (coolingState[0] == 0x01) {
            // Only the stir value flips and the fan value is carried over. For example, a state of
            // {1,1} sends {0,1} and a state of {0,1} sends {1,1}. The callback stores this same
            // array as the repository's new state.
            final int[] cmd = new int[]{0, coolingState[1]};
            service.setCoolingState(cmd, () -> {

                MyLog.i(TAG, "搅拌关闭成功");
                SocketTcpService.getInstance().removeWriteCMDCallback();
                BakingDataRepository.getInstance().currentCoolState = cmd;
                isControling = false;
                setCoolingUI(cmd);
            });

        } else {
            final int[] cmd = new int[]{1, coolingState[1]};
            service.setCoolingState(cmd, () -> {
                MyLog.i(TAG, "搅拌开启成功");
                SocketTcpService.getInstance().removeWriteCMDCallback();
                BakingDataRepository.getInstance().currentCoolState = cmd;
                isControling = false;
                setCoolingUI(cmd);
            });

        }
    }

    /**
     * Works like controlStir but flips index 1, the fan, and keeps the stir value. For example,
     * {1,1} sends {1,0}, and any fan value other than 0x01 sends 1.
     */
    @OnClick({R.id.bake_bt_fun})
    void controlFun() {
        SocketTcpService service = SocketTcpService.getInstance();
        BakingDataRepository dataRepository = BakingDataRepository.getInstance();
        final int[] coolingState = dataRepository.currentCoolState;
        if (coolingState == null) {
            return;
        }
        MyLog.i(TAG, "isControling: " + isControling);
        if (isControling) {
            return;
        } else {
            isControling = true;
        }
        if (coolingState[1] == 0x01) {
            final int[] cmd = new int[]{coolingState[0], 0};
            service.setCoolingState(cmd, () -> {
                MyLog.i(TAG, "冷却风机关闭成功");
                SocketTcpService.getInstance().removeWriteCMDCallback();
                BakingDataRepository.getInstance().currentCoolState = cmd;
                isControling = false;
                setCoolingUI(cmd);
            });

        } else {
            final int[] cmd = new int[]{coolingState[0], 1};
            service.setCoolingState(cmd, () -> {
                MyLog.i(TAG, "冷却风机开启成功");
                SocketTcpService.getInstance().removeWriteCMDCallback();
                BakingDataRepository.getInstance().currentCoolState = cmd;
                isControling = false;
                setCoolingUI(cmd);
            });

        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * 电源的UI设置
     */
    private void setPowerUI(boolean isOpen) {
        // The on branch enables all four control buttons. The off branch leaves only the power
        // button enabled and turns off the power, heat and cooling lights with their animation
        // images, but leaves the bake light alone.
        if (isOpen) {
            //开启
            deviceState.setText(R.string.bake_power_on);
            ledDeviceState.setImageResource(R.drawable.img_signal_light_on);
            bakeBtFire.setEnabled(true);
            bakeBtFun.setEnabled(true);
            bakeBtStir.setEnabled(true);
            bakeBtPower.setEnabled(true);
        } else {
            deviceState.setText(R.string.bake_power_off);
            bakeBtPower.setEnabled(true);
            ledDeviceState.setImageResource(R.drawable.img_signal_light);
            ledDeviceStateHot.setImageResource(R.drawable.img_signal_light);
            led2HeatingState.setVisibility(View.GONE);
            ledDeviceStateColling.setImageResource(R.drawable.img_signal_light);
            led2CoolingState.setVisibility(View.GONE);
            bakeBtFire.setEnabled(false);
            bakeBtFun.setEnabled(false);
            bakeBtStir.setEnabled(false);
        }
    }

    /**
     * 控制灯光的亮灭
     */
    public void setBakingStateUI(boolean abAble) {
        // Switches the bake light and its animation image together. Visibility is changed only
        // when it differs from the wanted state.
        if (abAble) {
            ledDeviceStateBake.setImageResource(R.drawable.img_signal_light_hongbei);
            if (led2BakeState.getVisibility() == View.GONE) {
                led2BakeState.setVisibility(View.VISIBLE);
            }
        } else {
            ledDeviceStateBake.setImageResource(R.drawable.img_signal_light);
            if (led2BakeState.getVisibility() == View.VISIBLE) {
                led2BakeState.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Disables every control, including power, and turns every light and animation image off.
     */
    private void setDisconnectUI() {
        deviceState.setText(R.string.bake_device_noConnect);
        ledDeviceState.setImageResource(R.drawable.img_signal_light_off);
        ledDeviceStateHot.setImageResource(R.drawable.img_signal_light);
        ledDeviceStateColling.setImageResource(R.drawable.img_signal_light);
        bakeBtFire.setEnabled(false);
        bakeBtFun.setEnabled(false);
        bakeBtStir.setEnabled(false);
        bakeBtPower.setEnabled(false);
        ledDeviceStateColling.setImageResource(R.drawable.img_signal_light);
        led2CoolingState.setVisibility(View.GONE);
        ledDeviceStateHot.setImageResource(R.drawable.img_signal_light);
        led2HeatingState.setVisibility(View.GONE);
        ledDeviceStateBake.setImageResource(R.drawable.img_signal_light);
        led2BakeState.setVisibility(View.GONE);

        //温度显示区也按未连接状态刷新
        MyTemperature myTemperature = new MyTemperature();
        // A fresh MyTemperature is pushed through returnTemp so the readings repaint. Because the
        // service is not connected, the Fahrenheit path of format prints 0.0℉ whatever the values
        // are.
        TempEvent tempEvent = new TempEvent(myTemperature, this);
        returnTemp(tempEvent);

    }

    /**
     * The label offers the opposite action: while heating is on it shows the stop text, and while
     * off it shows the start text.
     */
    private void setHeatUI(boolean onOff) {

        if (onOff) {
            ledDeviceStateHot.setImageResource(R.drawable.img_signal_light_reji);
            led2HeatingState.setVisibility(View.VISIBLE);
            heatingStateText.setText(R.string.bake_fire_stop);
        } else {
            ledDeviceStateHot.setImageResource(R.drawable.img_signal_light);
            led2HeatingState.setVisibility(View.GONE);
            heatingStateText.setText(R.string.bake_fire_start);
        }
    }

    /**
     * 冷却状态的UI设置
     */
    private void setCoolingUI(int[] coolingState) {
        //判断冷却系统是否有部件开启
        boolean coolingOn = coolingState[0] == 0x01 || coolingState[1] == 0x01;

        // The cooling light is on when either part runs. For example, {0,1} lights it, {0,0} turns
        // it off.
        if (coolingOn) {
            led2CoolingState.setVisibility(View.VISIBLE);
            ledDeviceStateColling.setImageResource(R.drawable.img_signal_light_lengque);
        } else {
            ledDeviceStateColling.setImageResource(R.drawable.img_signal_light);
            led2CoolingState.setVisibility(View.GONE);

        }

        //搅拌电机
        if (coolingState[0] == 0x00) {
            // Only 0x00 counts as stopped. Any other value shows the stop label, and the same rule
            // applies to the fan below.
            coolingStirState.setText(R.string.bake_stir);
        } else {
            coolingStirState.setText(R.string.bake_cooling_stop);
        }

        //冷却电机
        if (coolingState[1] == 0x00) {
            coolingFunState.setText(R.string.bake_coll);
        } else {
            coolingFunState.setText(R.string.bake_cooling_stop);
        }
    }

    /**
     * Repaints everything from stored state, in order: cooling, power, bake light and heat from
     * the repository, then the connection check. When disconnected, setDisconnectUI overrides all
     * earlier lights, so its call must stay after them.
     */
    @Override
    public void onResume() {
        super.onResume();
        //先根据记录好的状态设置cooling动画
        int coolingState[] = BakingDataRepository.getInstance().currentCoolState;
        if (coolingState != null) {
            setCoolingUI(coolingState);
        }

        //恢复电源图标，APP进入后台的时候图标可能改变了
        int powerState = BakingDataRepository.getInstance().currentPowerState;
        boolean isOpen = powerState == 0xff;
        setPowerUI(isOpen);

        // Repository flag also used by onDisConnect to decide whether a bake is in progress.
        boolean backFlag = BakingDataRepository.getInstance().getBackingFlag();
        setBakingStateUI(backFlag);

        boolean heatState = BakingDataRepository.getInstance().currentHeatState == 0xff;
        setHeatUI(heatState);
        //如果已连接，判断连接设备的电源状态，初始化UI
        if (SocketTcpService.getInstance().isConnect()) {
            setPowerUI(BakingDataRepository.getInstance().currentPowerState == 0xff);
        } else {
            //如果是未连接状态，恢复成未连接的UI
            setDisconnectUI();
        }
        // With no connected device the title becomes null, which setDeviceTypeUI replaces with the
        // default title.
        Device device = SocketTcpService.getInstance().getCurrentConnectDevice();
        if (device != null) {
            currentTitle = device.getName();
        } else {
            currentTitle = null;
        }
        setDeviceTypeUI(currentTitle);
        setBeansUI();
        // Clearing the lock here frees the buttons if a command's callback never arrived while the
        // fragment was away.
        isControling = false;
    }


    /**
     * 初始化设备类型Image
     */
    private void setDeviceTypeImage() {
        //当前的设备类型
        CoffeeDeviceType type = Setting.getInstance().getCurrentConnectType();
        // With no device type stored, the gray logo is shown and the cooling, heating and bake
        // animation images are hidden. Otherwise the type's large image is shown. The right
        // toolbar icon is the same in both cases.
        if (type == null) {
            bakeDeviceImage.setImageResource(R.drawable.img_logo_gray);
            led2CoolingState.setVisibility(View.GONE);
            led2HeatingState.setVisibility(View.GONE);
            //烘焙状态动画
            led2BakeState.setVisibility(View.GONE);
            mainToolbar.setMyRightIcon1(R.drawable.ic_nav_more_black);
        } else {
            //已选择设备
            bakeDeviceImage.setImageResource(type.getImageResBig());
            mainToolbar.setMyRightIcon1(R.drawable.ic_nav_more_black);
        }
    }

    /**
     * Builds the bean line from the keys of the repository's bake bean map.
     */
    private void setBeansUI() {
        // Names are joined with "、" and the trailing separator is removed, so beans named A, null
        // and B give "A、B". If every name is null the text is empty rather than the no-beans tip.
        Set<BeanInfo> beans = BakingDataRepository.getInstance().getBakeBeanInfo().keySet();
        String text = null;

        if (beans.size() == 0) {
            text = getString(R.string.bake_no_beans_add_tips);

        } else {
            StringBuilder builder = new StringBuilder();
            for (BeanInfo bean : beans) {
                if (!(bean.getBeanName() == null)) {
                    builder.append(bean.getBeanName());
                    builder.append("、");
                }
            }
            int lastSeparator = builder.lastIndexOf("、");
            if (lastSeparator >= 0) {
                builder.deleteCharAt(lastSeparator);
            }
            text = builder.toString();

        }
        beansText.setmText(text);
        // Posted so the widths and positions are measured after layout. For example, with a text
        // width of 600, an end icon left of 500 and a start icon right of 40, space is 140 and is
        // passed on as is. A space of 60 is raised to 100, and zero or less clears the animation.
        relativeLayout.post(() -> {
            float space = (beansText.getWidth() - beansEnd.getLeft()) + beansStart.getRight();
            if (space > 0) {
                if (space > 100) {
                    beansText.setAni(space, 0.05f);

                } else {
                    beansText.setAni(100, 0.05f);

                }
            } else {
                beansText.clearAnimation();

            }

        });
    }

    /**
     * 展示当前的Temp信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void returnTemp(TempEvent tempEvent) {
        // Events with a null temperature are ignored.
        MyLog.i(TAG, "收到Temp消息: " + tempEvent.myTemperature);

        if (tempEvent.myTemperature != null) {
            MyTemperature temperature = tempEvent.myTemperature;
            // The pointer gets the raw bean value, before unit formatting.
            setPointer(temperature.getBeanTemp());
            //B温 华氏度 摄氏度判断
            String beanTemp = format(temperature.getBeanTemp());

            // Drops the last character, the unit symbol, because the bean temperature has its own
            // unit label. For example, "212.5℃" becomes "212.5".
            beanTemp = beanTemp.substring(0, beanTemp.length() - 1);
            //进风后
            String inWindTemp = format(temperature.getEnterWindTemp());
            //出风后
            String outWindTemp = format(temperature.getOutWindTemp());
            //环境
            String environTemp = format(temperature.getEnvironTemp());


            bakeBeanTemp.setText(beanTemp);
            //当温度大于235
            if (temperature.getBeanTemp() > 235) {
                bakeBeanTemp.setTextColor(getResources().getColor(R.color.bake_temp_warning));
            } else {
                bakeBeanTemp.setTextColor(getResources().getColor(R.color.front_blue));
            }
            bakeTempInWind.setText(inWindTemp);
            bakeTempOutWind.setText(outWindTemp);
            bakeTempEnviron.setText(environTemp);
            //显示RoR
            Entry currentRor = BakingDataRepository.getInstance().getCurrentRoR();
            // With no rate of rise yet, a default Entry stands in; its y value is 0, so the label
            // shows 0.0.
            if (currentRor == null) {
                currentRor = new Entry();
            }
            String rorText = formatRor(currentRor.getY());
            bakeBeanRor.setText(rorText);
        }
    }

    /**
     * RoR的华氏度和摄氏度格式化
     */
    private String formatRor(float rawRor) {
        // A rate is a temperature difference, so the Fahrenheit path scales by 1.8 without the 32
        // offset. For example, 10.0 becomes "18.0℉/min".
        if (tempUnit.equals(SettingTempUnit.C.getDescription())) {
            return String.format(Locale.getDefault(), "%.1f℃/min", rawRor);
        } else {
            return String.format(Locale.getDefault(), "%.1f℉/min", rawRor * 1.8f);
        }
    }

    /**
     * 格式化数据
     */
    private String format(float temp) {
        //判断是否连接
        boolean isConnect = SocketTcpService.getInstance().isConnect();
        // Uses the default locale, so the decimal separator follows the device language. In
        // Fahrenheit, when the service reports no connection, 0.0℉ is shown instead of a converted
        // value.
        if (tempUnit.equals(SettingTempUnit.C.getDescription())) {
            return String.format(Locale.getDefault(), "%.1f℃", temp);
        } else {
            if (isConnect) {
                return String.format(Locale.getDefault(), "%.1f℉", AppUtils.tempCtoF(temp));
            } else {
                return String.format(Locale.getDefault(), "%.1f℉", 0.0f);
            }
        }
    }

    /**
     * 0x00 means off and any other value means on. This only repaints and does not write the
     * repository. After power on it asks the service for the heat state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void returnPower(PowerEvent powerEvent) {
        MyLog.i(TAG, "BackingFragment收到电源改变的消息：");
        if (powerEvent.powerState == 0x00) {
            setPowerUI(false);

        } else {
            setPowerUI(true);
            SocketTcpService.getInstance().getHeatState();
        }
    }

    /**
     * The event's array is passed straight to setCoolingUI, so it must hold at least two elements.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void returnCooling(CoolingEvent coolingEvent) {
        MyLog.i(TAG, "BackingFragment收到冷却改变的消息：" + "str-->" + coolingEvent.CoolingState[0]
                + "fun-->" + coolingEvent.CoolingState[1]);
        setCoolingUI(coolingEvent.CoolingState);

    }

    /**
     * Any non-zero heat value counts as on. Afterwards the cooling state is requested, continuing
     * the query chain that returnPower starts with the heat request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeatStateChange(HeatEvent heatEvent) {
        MyLog.i(TAG, "BackingFragment收到加热改变的消息：");
        if (heatEvent.heatState == 0x00) {
            setHeatUI(false);
        } else {
            setHeatUI(true);
        }
        SocketTcpService.getInstance().getCoolingState();

    }


    /**
     * Sticky, so the latest connection result is delivered as soon as the fragment registers. The
     * click lock is cleared for every event, including AP events, which are otherwise ignored.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onDisConnect(ConnectEvent connectEvent) {
        //连接状态变换后，重置UI变换状态
        isControling = false;
        if (connectEvent.isAp) {
            return;
        }
        if (!connectEvent.result) {
            if (SocketTcpService.getInstance().isConnect()) {
                //别的Activity打开了连接
                return;
            }
            MyLog.i(TAG, "BackingFragment收到事件断开连接");
            // On disconnect the title becomes the app name.
            setDeviceTypeUI(getResources().getString(R.string.app_name));
            //判断当前的页面栈是不是在烘焙页
            if (ActivityStack.takeInstance() instanceof RoastingActivity) {
                //烘焙页自行处理断开连接
            } else {
                //判断烘焙状态
                if (BakingDataRepository.getInstance().getBackingFlag()) {
                    //已经断开连接了，但是停止数据库没有操作
                    MyLog.i(TAG, "BackingFragment处理断开连接数据库的逻辑");
                    ToastUtil.showToast(getContext(), "结束烘焙");
                    // When a bake was running and the roasting page is not on top, the bake is
                    // ended here with false and an empty callback, and the cached report is
                    // removed.
                    RoastingControl.getInstance().endBake(false, getContext(), new BeanDataManger.dbOperateCallback() {
                        @Override
                        public void onFinished() {

                        }
                    });
                    //删除烘焙缓存中的报告
                    RoastingControl.getInstance().deleteReportInRoastingCash();
                }
            }

            // With no view bound yet, onResume applies the disconnect UI later.
            if (getView() != null) {
                setDisconnectUI();
            }
        } else {
            // A success event is ignored if the service no longer reports a connection. Otherwise
            // the power state is requested, which starts the power, heat, cooling query chain.
            if (!SocketTcpService.getInstance().isConnect()) {
                return;
            }
            MyLog.i(TAG, "BackingFragment收到连接成功的消息：");
            SocketTcpService.getInstance().getPowerState();
            setDeviceTypeUI(SocketTcpService.getInstance().getCurrentConnectDevice().getName());
        }
    }

    /**
     * 处理设备型号显示
     */
    private void setDeviceTypeUI(String currentTitle) {
        //标题为空时使用默认标题
        if (AppUtils.isEmptyOrNull(currentTitle)) {
            // Null or empty titles fall back to the default toolbar title. The value is stored
            // even when the toolbar is not bound yet, and applied to the toolbar only once it
            // exists.
            this.currentTitle = getResources().getString(R.string.bake_fragment_toobar_title);
        } else {
            this.currentTitle = currentTitle;
        }
        if (mainToolbar != null) {
            MyLog.i(TAG, "标题改变");
            mainToolbar.setTitle(this.currentTitle);
            setDeviceTypeImage();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Without a fragment manager
     * no dialog appears and the listener never runs. The listener is attached right after show.
     */
    private void showDialog(String title, MyDialogFragment.OnclickButtonListener onclickButtonListener) {
        MyDialogFragment fragment = MyDialogFragment.newInstance(title);
        fragment.setCancelable(false);
        if (getFragmentManager() == null) {
            return;
        }
        fragment.show(getFragmentManager(), "dialog");
        fragment.setOnClickButtonListener(onclickButtonListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each degree of temperature turns the pointer 0.925 degrees, so a reading of 250 reaches the
     * 231.25-degree maximum. The filter runs before clamping. For example, if the last angle is
     * 184.8, a reading of 200 gives 185, a change below 0.5, so nothing moves. The animation
     * pivots on the image centre, lasts 500 ms and keeps its end angle.
     */
    private void setPointer(float angle) {
        //温度换算为指针角度
        angle *= 0.925f;
        //滤波
        if (Math.abs(angle - lastTemp) < 0.5) {
            return;
        }
        //当传过来的角度过大的时候采用最大角度，最大角度是231.25
        if (angle > 231.25f) {
            angle = 231.25f;
        }
        if (angle < 0) {
            angle = 0;
        }

        Animation animation = new RotateAnimation(lastTemp, angle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        ivPointer.startAnimation(animation);
        lastTemp = angle;
    }

    /**
     * Only TEMP_UNIT is handled. The labels change at once, but the readings themselves change
     * format only on the next TempEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChange(SettingChangeEvent event) {
        switch (event.settingEnum) {
            case TEMP_UNIT:
                initTempUnitUI();
                break;
        }

    }
}
