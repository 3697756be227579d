/*
 * Drives a form screen for adding a new coffee bean record or editing an existing one, depending
 * on whether a bean id was passed in. In edit mode the bean is first loaded from the local data
 * manager and its values are copied into the form rows; in add mode the empty rows are bound at
 * once. Rows sit in two adapters backed by the upItems and downItems lists, and selection screens
 * or a date picker write chosen values back into those rows. On submit the text is read back from
 * the row views, checked, converted to kilogram-based values and sent to the server. Only after
 * the server reports success is the record saved or updated locally, a change event posted and the
 * host activity closed.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BeanUUid;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Enum.SettingWeight;
import com.evledex.mycoffee.common.EventBus.BeanInfoChange;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.ClickUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeanAddFragment extends BaseBackFragment {
    private static final String TAG = "BeanAddFragment";

    /**
     * Capacity hints for the two row lists; initItems adds exactly five upper rows and seven lower
     * rows.
     */
    private static final int sUpNums = 5;
    private static final int sDownNums = 7;

    /**
     * Row positions that open a selection screen: grade and process in the upper list, species and
     * buy time in the lower list.
     */
    private static final int gradeIndex = 2;
    private static final int processIndex = 3;
    private static final int beanSpecies = 2;
    private static final int buyTime = 3;

    /**
     * Format used both to show the picked buy date and as the text later stored as the buy time.
     */
    public static final String DATE_SHOW_PATTERN = "yyyy-MM-dd";

    /**
     * Argument key for the bean id; a null value under this key means add mode.
     */
    public static String BEAN_ID_ARG = "com.evledex.mycoffee.beanId";
    @BindView(R.id.beans_add_info1_recycleView)
    RecyclerView beansAddInfo1RecycleView;
    @BindView(R.id.tv_beans_add_item_name_label)
    TextView tvBeansAddItemNameLabel;
    @BindView(R.id.tv_beans_add_item_name)
    EditText tvBeansAddItemName;
    @BindView(R.id.beans_add_info2_recycleView)
    RecyclerView beansAddInfo2RecycleView;
    @BindView(R.id.beans_toolbar)
    SimpleToolbar beansToolbar;

    /**
     * Each adapter renders its list directly, so changing an item's content followed by
     * notifyItemChanged is how a row's display is refreshed.
     */
    private AddBeansAdapter upAdapter;
    private List<AddBeanItem> upItems = new ArrayList<>(sUpNums);
    private AddBeansAdapter downAdapter;
    private List<AddBeanItem> downItems = new ArrayList<>(sDownNums);

    /**
     * Label string ids in form order: indices 0 to 4 label the upper rows and 5 to 11 the lower
     * rows, matching the indices used in initItems.
     */
    private int[] sItemsLabelId;
    // 网络请求的精品豆id
    private String mBeanId;
    /**
     * Holds the loaded bean in edit mode, but is replaced by a newly built BeanInfo on submit, and
     * the network callbacks read this field rather than their parameter.
     */
    private BeanInfo mBeanInfo;
    private String userId;


    private TimePickerView timePickerView;

    /**
     * Passing null yields add mode; any non-null id makes onCreate store it and onCreateView load
     * that bean for editing.
     */
    public static BeanAddFragment newInstance(String beanID) {
        Bundle bundle = new Bundle();
        bundle.putString(BEAN_ID_ARG, beanID);
        BeanAddFragment beanAddFragment = new BeanAddFragment();
        beanAddFragment.setArguments(bundle);
        return beanAddFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current user's id is captured once here and becomes the owner of any BeanInfo built
        // on submit.
        userId = CoffeeApplication.getINSTANCE().getCurrentUser().getUserId();
        Bundle args = getArguments();
        if (args != null) {
            mBeanId = args.getString(BEAN_ID_ARG, null);
        }
        sItemsLabelId = new int[]{R.string.report_beans_item_country,
                R.string.report_beans_item_area,
                R.string.report_beans_item_degree,
                R.string.report_beans_item_process,
                R.string.beans_add_item_stock,
                R.string.report_beans_item_manor,
                R.string.beans_add_item_suplier,
                R.string.report_beans_item_species,
                R.string.beans_add_item_buy_time,
                R.string.report_beans_item_water,
                R.string.report_beans_item_altitude,
                R.string.beans_add_item_price};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound by ButterKnife before the lines below touch the toolbar or the
        // lists.
        View view = inflater.inflate(R.layout.beans_add_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Vertical scrolling is turned off on both lists through their layout managers, so the
        // lists never scroll on their own.
        beansAddInfo1RecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        beansAddInfo2RecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Rapid repeated taps are dropped by the double-click check so one tap triggers at most
        // one validation and network request.
        beansToolbar.setRightTextClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()){
                return;
            }
            handlerThisBeanInfo();
        });
        beansToolbar.setLeftIconClickListener(v -> _mActivity.finish());
        // Rows are created before any loaded values are written into them; in edit mode the lists
        // are bound only after the asynchronous load finishes in initItemValue, so they stay empty
        // until then.
        initItems();
        initBean();
        initTimerView();
        tvBeansAddItemName.setVisibility(View.VISIBLE);
        if (mBeanId == null) bindRecycle();
        return view;
    }

    /**
     * Called once per screen, either right away in add mode or after the bean has loaded in edit
     * mode, because getViewContentByIndex and the click handlers depend on both adapters existing.
     */
    private void bindRecycle() {
        upAdapter = new AddBeansAdapter(upItems);
        downAdapter = new AddBeansAdapter(downItems);
        upAdapter.bindToRecyclerView(beansAddInfo1RecycleView);
        downAdapter.bindToRecyclerView(beansAddInfo2RecycleView);
        //按钮
        upAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handlerClick(position, true);
            }
        });
        downAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handlerClick(position, false);
            }
        });
    }

    /**
     * 获取一个TimePickerView
     */
    private void initTimerView() {
        // Date range runs from 1 January 1990 up to the current moment, so future purchase dates
        // cannot be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1990, 0, 1);
        Calendar endDate = Calendar.getInstance();
        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is written into the buy-time row as text in DATE_SHOW_PATTERN,
                // and only that row is redrawn.
                downItems.get(buyTime).setContent(AppUtils.dateToString(DATE_SHOW_PATTERN, date));
                downAdapter.notifyItemChanged(buyTime);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText(getString(R.string.beans_add_time_pick_title))
                .setTitleSize(17)//标题文字大小
                .setTitleColor(0xff222222)
                .setTextColorCenter(0xff222222)
                .setTextColorOut(0xff222222)
                .setContentTextSize(19)//滚轮文字大小
                .setOutSideCancelable(true)
                .setSubmitText(getString(R.string.dialog_confirm))//确定按钮文字
                .setCancelColor(0xff222222)
                .setSubmitColor(0xff222222)
                .setCancelText(getString(R.string.dialog_cancel))//取消按钮文字
                .setTitleBgColor(0xffffffff)
                .setRangDate(startDate, endDate)
                .setLabel("", "", "", null, null, null).build();

        timePickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
    }

    /**
     * 处理每个条目的点击
     *
     * @param position 条目位置
     * @param isUp     是否为上方列表的条目
     */
    private void handlerClick(int position, boolean isUp) {
        // Hides the keyboard for both lists first so an open keyboard does not cover the selection
        // screen or date picker that follows.
        AppUtils.hideSoftKeyboard(getContext(), beansAddInfo1RecycleView);
        AppUtils.hideSoftKeyboard(getContext(), beansAddInfo2RecycleView);
        if (isUp) {
            switch (position) {
                case gradeIndex:
                    // 启动碾豆度的选择界面
                    BeanDetailSelectFragment detailFragment = BeanDetailSelectFragment.newInstance(1);
                    // The callback's index argument is ignored; only the chosen text is written
                    // into the clicked row, which is then redrawn.
                    detailFragment.setDetailsCallback((content, index) -> {
                        upItems.get(position).setContent(content);
                        upAdapter.notifyItemChanged(position);
                    });
                    start(detailFragment);
                    break;
                case processIndex:
                    // 启动处理工艺的选择界面
                    BeanDetailSelectFragment processFragment = BeanDetailSelectFragment.newInstance(2);
                    processFragment.setDetailsCallback((content, index) -> {
                        upItems.get(position).setContent(content);
                        upAdapter.notifyItemChanged(position);
                    });
                    start(processFragment);
                    break;
                default:
                    break;
            }
        } else {
            switch (position) {
                case beanSpecies:
                    // 启动物种的选择界面
                    BeanDetailSelectFragment processFragment = BeanDetailSelectFragment.newInstance(3);
                    processFragment.setDetailsCallback((content, index) -> {
                        downItems.get(position).setContent(content);
                        downAdapter.notifyItemChanged(position);
                    });
                    start(processFragment);
                    break;
                case buyTime:
                    // 启动购买时间的选择界面
                    Calendar calendar = Calendar.getInstance();
                    // The picker starts at the loaded bean's stored buy date when one exists,
                    // otherwise at today; text already shown in the row is not used.
                    if (mBeanInfo != null && mBeanInfo.getBuyTimeDate() != null) {
                        calendar.setTime(mBeanInfo.getBuyTimeDate());
                    }
                    timePickerView.setDate(calendar);
                    timePickerView.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In add mode there is nothing to load. On a failed load the screen shows a toast and closes
     * the host activity instead of showing an empty edit form.
     */
    private void initBean() {
        if (mBeanId == null) return;
        DataGetter.provideBeanDataManger(getContext()).getBeanById(mBeanId, new BeanDataSource.GetBeanCallback() {
            @Override
            public void onBeanLoaded(BeanInfo beanInfo) {
                mBeanInfo = beanInfo;
                // Fills the rows only after the data manager returns the bean, and that method
                // then binds the lists.
                initItemValue();
            }

            @Override
            public void onDataNotAvailable() {
                ToastUtil.showToast(getContext(), "加载出错");
                _mActivity.finish();
            }
        });
    }

    /**
     * 添加条目
     */
    private void initItems() {
        // Row type 0, 1 or 2 is given as the first constructor argument; type 2 rows carry a
        // number and a unit, and their text is later read from the number field rather than the
        // name field.
        tvBeansAddItemNameLabel.setText(R.string.beans_add_item_name);
        upItems.add(new AddBeanItem(0, getString(sItemsLabelId[0])));
        upItems.add(new AddBeanItem(0, getString(sItemsLabelId[1])));
        upItems.add(new AddBeanItem(1, getString(sItemsLabelId[2])));
        upItems.add(new AddBeanItem(1, getString(sItemsLabelId[3])));
        // Stock starts at zero in whatever weight unit the settings currently select.
        upItems.add(new AddBeanItem(2, getString(sItemsLabelId[4]))
                .setData(0, Setting.getInstance().getWeightUnit()));


        downItems.add(new AddBeanItem(0, getString(sItemsLabelId[5])));
        downItems.add(new AddBeanItem(0, getString(sItemsLabelId[6])));
        downItems.add(new AddBeanItem(1, getString(sItemsLabelId[7])));
        downItems.add(new AddBeanItem(1, getString(sItemsLabelId[8])));
        downItems.add(new AddBeanItem(2, getString(sItemsLabelId[9]))
                .setData(0.0f, "%"));
        downItems.add(new AddBeanItem(2, getString(sItemsLabelId[10]))
                .setData(0.0f, "m"));
        // Price unit follows the weight setting, for example "¥/g" when grams are selected.
        downItems.add(new AddBeanItem(2, getString(sItemsLabelId[11]))
                .setData(0.0f, getPriceUnit()));
    }

    /**
     * 初始化这个页面的值
     */
    private void initItemValue() {
        // Copies the loaded bean into the rows, converting stored kilogram-based stock and price
        // into the weight unit currently selected in settings.
        if (mBeanInfo == null) return;
        MyLog.i(TAG, "initItemValue: " + mBeanInfo);
        beansToolbar.setTitle(getString(R.string.bean_edit_toolbar_title));
        tvBeansAddItemName.setText(mBeanInfo.getBeanName());

        upItems.get(0).setContent(mBeanInfo.getCountry());
        upItems.get(1).setContent(mBeanInfo.getArea());
        upItems.get(2).setContent(mBeanInfo.getGrade());
        upItems.get(3).setContent(mBeanInfo.getProcess());
        // Stock is stored in kilograms; with grams selected, 2.5 kg is shown as 2500.
        upItems.get(4).setData(getStock(mBeanInfo), Setting.getInstance().getWeightUnit());

        downItems.get(0).setContent(mBeanInfo.getManor());
        downItems.get(1).setContent(mBeanInfo.getSupplier());
        downItems.get(2).setContent(mBeanInfo.getSpecies());
        downItems.get(3).setContent(mBeanInfo.getBuyTime());
        downItems.get(4).setData(mBeanInfo.getWater(), "%");
        downItems.get(5).setData(mBeanInfo.getAltitude(), "m");
        // A temporary item is used only to carry the converted price and its unit into the price
        // row.
        AddBeanItem priceItem = getPriceItem(mBeanInfo);
        downItems.get(6).setData(priceItem.getNum(), priceItem.getUnit());

        bindRecycle();
    }

    /**
     * Converts a stored price per kilogram into the displayed price and unit: with grams selected,
     * 120 per kg becomes 0.12 per g; pounds pass through AppUtils.lbToKg.
     */
    private AddBeanItem getPriceItem(BeanInfo beanInfo) {
        String unit = Setting.getInstance().getWeightUnit();
        if (unit.equals(SettingWeight.KG.getDescription())) {
            return new AddBeanItem(getString(sItemsLabelId[11]))
                    .setData(beanInfo.getPrice(), " ¥/kg");
        } else if (unit.equals(SettingWeight.G.getDescription())) {
            return new AddBeanItem(getString(sItemsLabelId[11]))
                    .setData(beanInfo.getPrice() / 1000, " ¥/g");
        } else {
            return new AddBeanItem(getString(sItemsLabelId[11]))
                    .setData(AppUtils.lbToKg(beanInfo.getPrice()), " ¥/lb");
        }
    }

    /**
     * 获取到不同的重量单位对应的值
     */
    private float getStock(BeanInfo beanInfo) {
        String unit = Setting.getInstance().getWeightUnit();
        if (unit.equals(SettingWeight.KG.getDescription())) {
            return beanInfo.getStock();
        } else if (unit.equals(SettingWeight.G.getDescription())) {
            float stockG = beanInfo.getStock() * 1000;
            return stockG;
        } else {
            return AppUtils.kgToLb(beanInfo.getStock());
        }
    }

    /**
     * 将对应的数值转换为 kg
     */
    private float getStock(float stock) {
        String unit = Setting.getInstance().getWeightUnit();
        if (unit.equals(SettingWeight.KG.getDescription())) {
            return stock;
        } else if (unit.equals(SettingWeight.G.getDescription())) {
            return stock / 1000;
        } else {
            return AppUtils.lbToKg(stock);
        }
    }

    /**
     * Turns a typed price per displayed unit back into price per kilogram: with grams selected,
     * 0.12 per g becomes 120 per kg; pounds pass through AppUtils.kgToLb.
     */
    private float getPrice(float price) {
        String unit = Setting.getInstance().getWeightUnit();
        if (unit.equals(SettingWeight.KG.getDescription())) {
            return price;
        } else if (unit.equals(SettingWeight.G.getDescription())) {
            return price * 1000;
        } else {
            return AppUtils.kgToLb(price);
        }
    }

    /**
     * Unit text for an empty price row in add mode; edit mode takes its unit text from
     * getPriceItem instead.
     */
    private String getPriceUnit() {
        String unit = Setting.getInstance().getWeightUnit();
        if (unit.equals(SettingWeight.KG.getDescription())) {
            return "¥/kg";
        } else if (unit.equals(SettingWeight.G.getDescription())) {
            return "¥/g";
        } else {
            return "¥/lb";
        }
    }

    /**
     * 检查是否都已经填入了参数
     */
    private void handlerThisBeanInfo() {
        if (AppUtils.isEmptyOrNull(tvBeansAddItemName.getText().toString())) {
            ToastUtil.showToast(getContext(), getString(R.string.toast_name_input));
        } else {
            float high = 9999;
            // Because the conditions are joined by short-circuit OR, the two Float.valueOf parses
            // run only after checkWeight has accepted all four numeric rows; altitude above 9999
            // or water above 99.9 is then rejected.
            if (!AppUtils.checkWeight(getViewContentByIndex(4, true))
                    || !AppUtils.checkWeight(getViewContentByIndex(4, false))
                    || !AppUtils.checkWeight(getViewContentByIndex(5, false))
                    || !AppUtils.checkWeight(getViewContentByIndex(6, false))
                    || Float.valueOf(getViewContentByIndex(5, false)) > high
                    || Float.valueOf(getViewContentByIndex(4, false)) > 99.9
            ) {
                ToastUtil.showToast(getContext(), getString(R.string.toast_math_style));
            } else {
                // A new BeanInfo is built purely from the form, so in edit mode only the uuid is
                // carried over from the id argument.
                mBeanInfo = new BeanInfo(tvBeansAddItemName.getText().toString(), userId);
                mBeanInfo.setCountry(getViewContentByIndex(0, true));
                //地区 庄园 咖啡品种  购买时间,库存/克,库存/公斤  平均价格,水分比,海拔
                mBeanInfo.setArea(getViewContentByIndex(1, true));
                mBeanInfo.setGrade(getViewContentByIndex(2, true));
                mBeanInfo.setProcess(getViewContentByIndex(3, true));
                // Stock and, below, price are converted to kilogram-based values before being
                // stored; water and altitude are stored as typed.
                mBeanInfo.setStock(getStock(Float.valueOf(getViewContentByIndex(4, true))));

                mBeanInfo.setManor(getViewContentByIndex(0, false));
                mBeanInfo.setSupplier(getViewContentByIndex(1, false));
                mBeanInfo.setSpecies(getViewContentByIndex(2, false));
                mBeanInfo.setBuyTime(getViewContentByIndex(3, false));
                mBeanInfo.setWater(Float.valueOf(getViewContentByIndex(4, false)));
                mBeanInfo.setAltitude(Float.valueOf(getViewContentByIndex(5, false)));
                mBeanInfo.setPrice(getPrice(Float.valueOf(getViewContentByIndex(6, false))));
                mBeanInfo.setMine(true);
                // Add mode posts without an id and learns the uuid from the server; edit mode sets
                // the known uuid so the server can match the record.
                if (mBeanId == null) {
                    saveToNet(mBeanInfo);
                } else {
                    mBeanInfo.setUuid(mBeanId);
                    updateToNet(mBeanInfo);
                }
            }
        }
    }

    /**
     * 处理保存失败
     *
     * @param msg 失败信息
     */
    private void handlerFailed(String msg) {
        ToastUtil.showToast(getContext(), msg);
        MyLog.i(TAG, "保存失败: " + msg);
    }

    private void saveToNet(BeanInfo beanInfo){
        // uuid and beanUserId are left out of the request body for a new bean, since the server
        // assigns the uuid in its reply.
        ExclusionStrategy uuidStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if ("uuid".equals(f.getName())) {
                    return true;
                }

                if ("beanUserId".equals(f.getName())) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
        String json = new GsonBuilder().addSerializationExclusionStrategy(uuidStrategy)
                .create().toJson(beanInfo);
        MyLog.i(TAG, "获取填入豆子信息：\n" + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Network.getGuiwuApis()
                .addBean(requestBody)
                .enqueue(new Callback<BaseResponse<BeanUUid>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<BeanUUid>> call, Response<BaseResponse<BeanUUid>> response) {
                        // A missing body, for example when the response is not successful, is
                        // reported as a failure and nothing is saved locally.
                        BaseResponse<BeanUUid> body = response.body();
                        if(body == null){
                            handlerFailed("response == null");
                            return;
                        }
                        // An errorCode of 0 means success: the returned id becomes the bean's uuid
                        // before the local save, so local and server records share it.
                        if (body.errorCode == 0) {
                            BeanUUid beanUid = body.data;
                            mBeanInfo.setUuid(beanUid.beanUid);
                            saveToDb(mBeanInfo);
                        } else {
                            handlerFailed(body.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<BeanUUid>> call, Throwable t) {
                        handlerFailed("保存失败：" + t.getMessage());
                    }
                });
    }

    private void updateToNet(BeanInfo beanInfo){
        // Unlike saveToNet, only beanUserId is excluded here, so the uuid is sent to identify the
        // record being updated.
        ExclusionStrategy uuidStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if ("beanUserId".equals(f.getName())) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
        String json = new GsonBuilder().addSerializationExclusionStrategy(uuidStrategy)
                .create().toJson(beanInfo);
        MyLog.i(TAG, "获取修改豆子信息：\n" + json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Network.getGuiwuApis()
                .updateBean(requestBody)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        BaseResponse body = response.body();
                        if(body == null){
                            handlerFailed("response == null");
                            return;
                        }
                        if (body.errorCode == 0) {
                            // The local copy is updated only after the server accepts the change,
                            // so a server failure leaves the local record untouched.
                            updateToDb(mBeanInfo);
                        } else {
                            handlerFailed(body.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        handlerFailed("保存失败：" + t.getMessage());
                    }
                });
    }

    private void saveToDb(BeanInfo beanInfo) {
        // Runs after the local save completes: the change event is posted synchronously, reaching
        // subscribers before the host activity is finished.
        DataGetter.provideBeanDataManger(getContext()).saveBeanInfo(beanInfo, () -> {
            MyLog.i(TAG, "保存成功");
            EventBusUtil.postSync(new BeanInfoChange(BeanAddFragment.this));
            _mActivity.finish();
        });
    }

    private void updateToDb(BeanInfo beanInfo) {
        DataGetter.provideBeanDataManger(getContext()).updateBeanInfo(beanInfo, () -> {
            MyLog.i(TAG, "更新成功");
            EventBusUtil.postSync(new BeanInfoChange(BeanAddFragment.this));
            _mActivity.finish();
        });
    }

    /**
     * Reads current text straight from the bound row views rather than from the item lists, so
     * typed values are picked up even though they are never copied back into the items.
     */
    private String getViewContentByIndex(int position, boolean isUpperItem) {
        /**
         *  数值相关的条目获取 beans_add_item_num 的值,其余的则获取 tv_beans_add_item_name 的值
         */
        try {
            if (isUpperItem) {
                if (position != 4) {
                    return ((EditText) upAdapter
                            .getViewByPosition(position, R.id.tv_beans_add_item_name))
                            .getText().toString();
                } else {
                    return ((EditText) upAdapter
                            .getViewByPosition(4, R.id.beans_add_item_num))
                            .getText().toString();
                }
            } else {
                // Lower rows 4 to 6 and upper row 4 are the numeric rows whose value lives in the
                // number field; every other row is read from its name field.
                if (position == 4 || position == 5 || position == 6) {
                    return ((EditText) downAdapter
                            .getViewByPosition(position, R.id.beans_add_item_num))
                            .getText().toString();
                } else {
                    return ((EditText) downAdapter
                            .getViewByPosition(position, R.id.tv_beans_add_item_name))
                            .getText().toString();
                }
            }
        } catch (NullPointerException e) {
            // 出现空指针异常时报错提示,并返回null
            MyLog.i(TAG, "未能获取条目数据: ");
            ToastUtil.showToast(getContext(), "未能获取条目数据");
            return null;
        }

    }
}
