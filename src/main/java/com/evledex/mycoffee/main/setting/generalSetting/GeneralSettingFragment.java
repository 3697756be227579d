/*
 * Shows the general settings as eight rows and lets the user change each one through either a
 * bottom popup list or a scroll wheel picker. A tapped row sets currentSelect and fills opPickData
 * with its choices. Whichever chooser returns an index passes it to setCurrentSetting, which
 * writes the value into currentUserSetting and sends it to the server. Only a reply with error
 * code 0 leads to setSettingChanged, which stores the setting, refreshes rows and posts a
 * SettingChangeEvent. Row positions 0 to 7 are hard coded in initSettings, onItemClick,
 * setSettingChanged and popChangeWarning, so all four must keep the same order.
 */
package com.evledex.mycoffee.main.setting.generalSetting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Enum.LanguageType;
import com.evledex.mycoffee.common.Enum.SettingEnum;
import com.evledex.mycoffee.common.Enum.SettingLanguage;
import com.evledex.mycoffee.common.Enum.SettingRoasterColor;
import com.evledex.mycoffee.common.Enum.SettingTempUnit;
import com.evledex.mycoffee.common.Enum.SettingWeight;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.SettingChangeEvent;
import com.evledex.mycoffee.common.pojo.UserSetting;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.login.LoginActivity;
import com.evledex.mycoffee.main.setting.MainPageAdapter;
import com.evledex.mycoffee.main.setting.SettingItem;
import com.evledex.mycoffee.main.setting.SettingItemEnum;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.LanguageUtil;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.SpUtil;
import com.evledex.mycoffee.utils.ToastUtil;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * 类说明  设置fragment
 *
 */
public class GeneralSettingFragment extends BaseBackFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The four view fields are filled by ButterKnife.bind in onCreateView and are null before it
     * runs.
     */
    @BindView(R.id.setting_general_toolbar)
    SimpleToolbar settingGeneralToolbar;
    @BindView(R.id.setting_general_recycle)
    RecyclerView settingGeneralRecycle;
    @BindView(R.id.setting_general_top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.setting_parent_layout)
    LinearLayout settingParent;

    private static final String TAG = "SettingFragment";


    /**
     * Rows of the main list in display order; their indices are the positions handled in
     * onItemClick and setSettingChanged.
     */
    private List<SettingItem> settingItems;
    private MainPageAdapter settingAdapter;
    /**
     * Wheel picker shared by the time axis, temperature axis and ROR rows; built once in initPick
     * and refilled by changePick.
     */
    private OptionsPickerView<SettingTop> optionsPickerView;
    /**
     * Choices for the row being edited, replaced on every tap. The wheel and the popup both
     * resolve their selected index against this list, so it must not change between opening a
     * chooser and the selection.
     */
    private List<SettingTop> opPickData;

    /**
     * Popup list adapter, used for the weight unit, temperature unit, roaster color and language
     * rows.
     */
    private SettingAdapter popSettingAdapter;
    private SettingBottomPop settingBottomPop;

    /**
     * Setting object that setCurrentSetting edits and sends to the server; it replaces the stored
     * setting only after a successful reply.
     */
    private UserSetting currentUserSetting;
    /**
     * Which setting the open chooser is editing. Set in onItemClick and read by setCurrentSetting
     * and setSettingChanged, so it decides both what is written and which row is refreshed.
     */
    private SettingEnum currentSelect;

    /**
     * Builds the fragment with an empty argument bundle; no arguments are read.
     */
    public static GeneralSettingFragment newInstance() {

        Bundle args = new Bundle();

        GeneralSettingFragment fragment = new GeneralSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order of the init calls matters: initSettings loads currentUserSetting and the rows,
     * initPick creates opPickData, and initPop hands that same list to the popup adapter.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.general_setting_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initSettings();
        initPick();
        initPop();

        // The toolbar's left icon closes the whole host activity, not just this fragment.
        settingGeneralToolbar.setLeftIconClickListener((v) -> _mActivity.finish());
        return rootView;
    }

    private void initSettings() {
        Setting setting = Setting.getInstance();
        // The stored language is a code; only "en" is shown as English, and any other value is
        // shown with the simplified Chinese label.
        String language = SpUtil.getInstance(getContext()).getString("language");
        Log.i(TAG, "initSettings: language:"+language);
        if(language.equals("en")){
            language = "English";
        }else {
            language="简体中文";
        }

        currentUserSetting = setting.getUserSetting();

        settingItems = new LinkedList<>();
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,
                getString(R.string.setting_general_weight_unit), -1, setting.getWeightUnit(), true));
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,
                getString(R.string.setting_general_temp_unit), -1, setting.getTempUnit(), false));
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,
                getString(R.string.setting_general_agron), -1, setting.getRoasterChroma(), false));
        // The time axis is shown in minutes, e.g. a stored 12 appears as 12min.
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,
                getString(R.string.setting_general_time_axis), -1, setting.getTimeX() + "min", true));
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,
                getString(R.string.setting_general_temp_axis), -1, getTempYValue(), false));
        // The stored count is ten times the shown value, e.g. 20 is shown as 2.
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,
                getString(R.string.setting_general_ror_smooth), -1, String.valueOf(setting.getTempRORCount() / 10), true));
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,
                getString(R.string.setting_general_language), -1, language, true));
        settingItems.add(new SettingItem(SettingItemEnum.TYPE_SETTING,
                getString(R.string.setting_general_warning_temp), -1, setting.getWarningTemp(), true));

        // Attaches the adapter to the list; taps on rows come back to onItemClick below.
        settingAdapter = new MainPageAdapter(settingItems);
        settingAdapter.bindToRecyclerView(settingGeneralRecycle);
        settingGeneralRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        settingAdapter.setOnItemClickListener(this);
    }

    /**
     * The axis value is stored in Celsius. It is converted to Fahrenheit and cut to an int only
     * when the unit is not C, and the unit text is appended either way.
     */
    @NonNull
    private String getTempYValue() {
        Setting setting = Setting.getInstance();
        String tempUnit = setting.getTempUnit();
        return tempUnit.equals(SettingTempUnit.C.getDescription()) ?
                String.valueOf(setting.getTempY()) + tempUnit
                : String.valueOf((int)(AppUtils.tempCtoF(setting.getTempY())))+tempUnit;
    }

    /**
     * Opens the chooser for the tapped row. Popup rows fill opPickData and call popSearch; wheel
     * rows also preselect an index and call changePick.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (position){
            case 0:{
                currentSelect = SettingEnum.WEIGHT_UNIT;
                opPickData = new LinkedList<>();
                opPickData.add(new SettingTop(SettingWeight.G.getDescription(),true));
                opPickData.add(new SettingTop(SettingWeight.KG.getDescription(),true));
                popSearch(R.string.setting_general_weight_unit);
                break;
            }
            case 1:{
                currentSelect = SettingEnum.TEMP_UNIT;
                // While a roast is running the temperature unit cannot change, so a toast is shown
                // and no chooser opens.
                if(BakingDataRepository.getInstance().getBackingFlag()){
                    ToastUtil.showToast(getContext(),"烘焙时不能改变温度单位");
                    return;
                }
                opPickData = new LinkedList<>();
                opPickData.add(new SettingTop(SettingTempUnit.C.getDescription(),true));
                opPickData.add(new SettingTop(SettingTempUnit.F.getDescription(),true));
                popSearch(R.string.setting_pop_title_temp_unit);
                break;
            }
            case 2:{
                currentSelect = SettingEnum.BACK_COLOR;
                opPickData = new LinkedList<>();
                // Every roaster color is listed, but only the one whose description equals "agron"
                // is enabled; the popup ignores taps on the rest.
                for (SettingRoasterColor color: SettingRoasterColor.values()) {
                    opPickData.add(new SettingTop(color.getDescription(),
                            color.getDescription().equals("agron")));
                }
                popSearch(R.string.setting_pop_title_agron);
                break;
            }
            case 3:{
                currentSelect = SettingEnum.TIME_X;
                // 22 minute values from 8 to 29.
                opPickData = getData(8,1,22);
                int currentTimeX = currentUserSetting.getTimeX();
                // The wheel index is the minute count minus the first value, e.g. a stored 12
                // selects index 4, the entry "12".
                int sure = currentTimeX-8;
                optionsPickerView.setSelectOptions(sure);
                changePick(getString(R.string.setting_pop_title_time_x), opPickData);
                break;
            }
            case 4:{
                currentSelect = SettingEnum.TEMP_Y;
                String tempUnit = Setting.getInstance().getTempUnit();
                // Index 4 is preselected for either unit, e.g. 350 in the Celsius list.
                optionsPickerView.setSelectOptions(4);
                if(tempUnit.equals(SettingTempUnit.C.getDescription())){
                    // Celsius choices run 150, 200, … 500 in steps of 50. The Fahrenheit list
                    // starts at 200 °C converted to Fahrenheit and has six entries 90 apart.
                    opPickData = getData(150,50,8);
                }else {
                    opPickData=getData((int)(AppUtils.tempCtoF(200)),90,6);
                }
                changePick(String.format(getString(R.string.setting_pop_title_temp_y), tempUnit), opPickData);
                break;
            }
            case 5:{
                currentSelect=SettingEnum.ROR;
                // Stored smoothing is ten times the choice, so a stored 20 gives index 20/10-1 =
                // 1, the entry "2" in the list 1, 2, 3.
                int currentRorIndex = currentUserSetting.getTempRateSmooth()/10-1;
                optionsPickerView.setSelectOptions(currentRorIndex);
                opPickData = getData(1,1,3);
                changePick(getString(R.string.setting_pop_title_ror), opPickData);
                break;
            }
            case 6:{
                currentSelect=SettingEnum.LANGUAGE;
                opPickData=new LinkedList<>();
                opPickData.add(new SettingTop(SettingLanguage.CHINESE.getmContent(),true));
                opPickData.add(new SettingTop(SettingLanguage.ENGLISH.getmContent(),true));
                popSearch(R.string.setting_pop_title_language);
                break;
            }
            case 7:{
                // The warning temperature can be changed only while the device socket is
                // connected; it uses its own dialog instead of the shared choosers.
                if(!SocketTcpService.getInstance().isConnect()){
                    ToastUtil.showToast(getContext(),getString(R.string.bake_device_noConnect));
                }else {
                    currentSelect=SettingEnum.TEMP_WARNING;
                    popChangeWarning();
                }
                break;
            }
        }
    }

    /**
     * Builds count enabled entries holding num + item*i as text, e.g. getData(1,1,3) yields 1, 2,
     * 3.
     */
    @NonNull
    private List<SettingTop> getData(int num,int item,int count) {
        List<SettingTop> data = new LinkedList<>();
        for (int i=0;i<count;i++){
            data.add(new SettingTop((String.valueOf(num+item*i)),true));
        }
        return data;
    }

    /**
     * Creates the wheel picker once; its confirm button hands the first column's index to
     * setCurrentSetting. opPickData is set to an empty list here so that initPop has a list to
     * give the popup adapter.
     */
    private void initPick() {
        opPickData = new LinkedList<>();
        optionsPickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                setCurrentSetting(options1);
            }
        })
                .setTitleSize(17)
                .setTitleColor(0xff222222)
                .setTextColorCenter(0xff222222)
                .setTextColorOut(0xff222222)
                .setContentTextSize(19)
                .setOutSideCancelable(true)
                .setSubmitText(getString(R.string.dialog_confirm))
                .setCancelColor(0xff222222)
                .setSubmitColor(0xff222222)
                .setCancelText(getString(R.string.dialog_cancel))
                .setTitleBgColor(0xffffffff)
                .build();

        optionsPickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
    }

    /**
     * Sets the title and the choices, then shows the wheel. The data passed is opPickData, the
     * same list that setCurrentSetting later indexes.
     */
    private void changePick(String title,List<SettingTop> data) {

        optionsPickerView.setTitleText(title);
        optionsPickerView.setPicker(data);
        optionsPickerView.show();
    }

    /**
     * Builds the bottom popup around popSettingAdapter, dimming settingParent while it shows.
     */
    private void initPop() {
        popSettingAdapter = new SettingAdapter(opPickData);
        settingBottomPop = new SettingBottomPop(getContext(), popSettingAdapter)
                .setDimView(settingParent)
                .apply();

        popSettingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Disabled entries, such as the roaster colors other than "agron", are ignored and
                // leave the popup open.
                if(!opPickData.get(position).enable)return;
                setCurrentSetting(position);
                settingBottomPop.dismiss();
            }
        });
    }

    /**
     * Loads the current opPickData into the popup adapter before showing the popup at the bottom
     * of settingParent, so the shown list matches the later index lookup.
     */
    private void popSearch(@StringRes int title){
        popSettingAdapter.replaceData(opPickData);
        popSettingAdapter.notifyDataSetChanged();
        settingBottomPop.setTitle(title);
        settingBottomPop.showAtLocation(settingParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The warning dialog cannot be closed with back or an outside touch. On success only row 7 is
     * updated, with the number from the dialog; this path calls neither setCurrentSetting nor
     * updateToClound. Nothing is shown if no fragment manager is attached.
     */
    private void popChangeWarning(){
        ChangeWarningDialog warningDialog = ChangeWarningDialog.newInstance();
        warningDialog.setCancelable(false);
        if (getFragmentManager() == null) return;
        warningDialog.show(getFragmentManager(),"dialog");
        warningDialog.setOnChangeListener((isSuccess, msg, num)->{
            if (isSuccess) {
                settingItems.get(7).setItemNum(num);
                settingAdapter.notifyItemChanged(7);
            }else {
                ToastUtil.showToast(getContext(),msg);
            }
        });
    }


    /**
     * Applies the entry at index to currentUserSetting according to currentSelect, then uploads
     * the whole setting. Numeric entries are parsed back from their text.
     */
    private void setCurrentSetting(int index){
        switch (currentSelect){
            case WEIGHT_UNIT:{
                currentUserSetting.setWeightUnit(opPickData.get(index).content);
                break;
            }
            case TEMP_UNIT:{
                currentUserSetting.setTempUnit(opPickData.get(index).content);
                break;
            }
            case BACK_COLOR:{
                currentUserSetting.setRoasterChroma(opPickData.get(index).content);
                break;
            }
            case TIME_X:{
                currentUserSetting.setTimeX(Integer.valueOf(opPickData.get(index).content));
                break;
            }
            case TEMP_Y:{
                // The picked value is in the shown unit; Fahrenheit values are converted back to
                // Celsius and cut to an int before storing.
                int tempY = Integer.valueOf(opPickData.get(index).content);
                if(currentUserSetting.getTempUnit().equals(SettingTempUnit.C.getDescription())){
                    currentUserSetting.setTempY(tempY);
                }else {
                    currentUserSetting.setTempY((int)(AppUtils.tempFtoC(tempY)));
                }
                break;
            }
            case TEMP_COUNT:{
                currentUserSetting.setTempCurveSmooth(
                        Integer.valueOf(opPickData.get(index).content));
                break;
            }
            case ROR:{
                // Stored as ten times the picked value, e.g. choice 3 is stored as 30.
                currentUserSetting.setTempRateSmooth(
                        Integer.valueOf(opPickData.get(index).content)*10);
                break;
            }
            case LANGUAGE:{
                Log.i(TAG, "setCurrentSetting: "+opPickData.get(index).content);
                // Maps the shown label to a language code for changeLanguage.
                String language = null;
                switch (opPickData.get(index).content){
                    case "简体中文":{
                        Log.i(TAG, "setCurrentSetting: 到达");
                        language = LanguageType.CHINESE.getLanguage();
                        break;
                    }
                    case "English":{
                        language = LanguageType.ENGLISH.getLanguage();
                        break;
                    }
                }
                // The label, not the code, goes into Setting; changeLanguage stores the code in
                // preferences.
                Setting.getInstance().setLanguage(opPickData.get(index).content);
                Log.i(TAG, "setCurrentSetting: setLanguage:"+opPickData.get(index).content);
                // changeLanguage restarts the app at the login screen, and the upload below still
                // runs afterwards.
                changeLanguage(language);
                break;
            }
        }
        MyLog.i(TAG, "选择了: "+String.valueOf(opPickData.get(index)));
        updateToClound();
    }

    /**
     * One choice in a chooser: its label and whether it can be picked. toString returns the label,
     * which the log line in setCurrentSetting prints through String.valueOf.
     */
    private static class SettingTop{
        public SettingTop(String content, boolean enable) {
            this.content = content;
            this.enable = enable;
        }

        public String content;
        public boolean enable;

        @Override
        public String toString() {
            return content;
        }
    }
    /**
     * Non-static, so convert can use the fragment's getResources. SettingBottomPop receives it to
     * show the popup list.
     */
    public class SettingAdapter extends BaseQuickAdapter<SettingTop, BaseViewHolder>{

        public SettingAdapter(List<SettingTop> data) {
            super(R.layout.setting_bottom_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SettingTop item) {
            helper.setText(R.id.tv_setting_item, item.content);

            // disabled entries are shown with a grey background
            View topItem = helper.getView(R.id.setting_top_item);
            // Both branches set a color because a recycled row may still carry the previous row's
            // background.
            if(!item.enable){
                topItem.setBackgroundColor(getResources().getColor(R.color.reveal_color));
            }else {
                topItem.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    /**
     * Sends currentUserSetting to the server asynchronously. A null body, a non-zero error code or
     * a network failure is only logged, so the local setting and the list stay unchanged; only
     * error code 0 leads to setSettingChanged.
     */
    private void updateToClound() {
        Network.getGuiwuApis().updateUserSetting(currentUserSetting)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse base = response.body();
                        if(base == null){
                            MyLog.i(TAG, "设置失败: base=null");
                            return;
                        }
                        if(base.errorCode == 0) {
                            MyLog.i(TAG, "设置成功: ");
                            setSettingChanged();
                        }else {
                            MyLog.i(TAG, "设置失败: "+ base.errorMsg);
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        MyLog.i(TAG, "设置失败: "+t.getMessage());
                    }
                });
    }

    /**
     * Stores the uploaded setting locally, rewrites the text of the row that matches currentSelect
     * and notifies that row.
     */
    private void setSettingChanged(){
        Setting.getInstance().setUserSetting(currentUserSetting);
        int currentChange = -1;
        switch (currentSelect) {
            case WEIGHT_UNIT: {
                currentChange = 0;
                settingItems.get(currentChange).
                        setItemNum(currentUserSetting.getWeightUnit());
                break;
            }
            case TEMP_UNIT: {
                currentChange = 1;
                settingItems.get(currentChange).
                        setItemNum(currentUserSetting.getTempUnit());
                // The baking data repository is told of the unit change, as it is of the ROR
                // change below.
                BakingDataRepository.getInstance().changeTempUnit();
                break;
            }
            case BACK_COLOR: {
                currentChange = 2;
                settingItems.get(currentChange).
                        setItemNum(currentUserSetting.getRoasterChroma());
                break;
            }
            case TIME_X: {
                currentChange = 3;
                settingItems.get(currentChange).
                        setItemNum(currentUserSetting.getTimeX() + "min");
                break;
            }
            case TEMP_Y: {
                currentChange = 4;
                settingItems.get(currentChange).
                        setItemNum(getTempYValue());
                break;
            }
            case ROR:{
                currentChange = 5;
                settingItems.get(currentChange).
                        setItemNum(String.valueOf(currentUserSetting.getTempRateSmooth()/10));
                BakingDataRepository.getInstance().changeRorCount();
                break;
            }
            case LANGUAGE:{
                currentChange = 6;
                settingItems.get(currentChange)
                        .setItemNum(currentUserSetting.getLanguage());
                break;
            }
        }
        settingAdapter.notifyItemChanged(currentChange);
        // A unit change also alters how the temperature axis and warning rows are shown, so rows 4
        // and 7 are refreshed as well.
        if(currentChange==1){
            settingItems.get(4).setItemNum(getTempYValue());
            settingAdapter.notifyItemChanged(4);
            settingItems.get(7).setItemNum(Setting.getInstance().getWarningTemp());
            settingAdapter.notifyItemChanged(7);
        }
        // Posted synchronously, so subscribers run before this method returns.
        EventBusUtil.postSync(new SettingChangeEvent(this,currentSelect));
    }

    /**
     * Below Android N the app context's language is changed directly. On every version the code is
     * saved under "language", which initSettings reads the next time the screen is built.
     */
    private void changeLanguage(String language){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeAppLanguage(CoffeeApplication.getContext(), language);
        }
        SpUtil.getInstance(getContext()).putString("language",language);

        // Clearing the task and starting LoginActivity rebuilds the screens so that the new
        // language takes effect.
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }
}
