/*
 * Edits one report: its name, a roast-light value set on a seek bar and mirrored in a colored
 * circle, the baked weight, and a list of beans that each get a weight. The presenter pushes the
 * report in through showReport and its bean links through showBeansInReport. From then on,
 * listeners write each edit straight into currentReport, turning weights into kilograms from the
 * unit chosen in Setting. reportsAndBeans and beanInfoes are parallel lists: entry i of each
 * belongs to row i, so adds and removes touch both. Saving checks the name, the baked weight and
 * then each row before handing everything to the presenter, whose answer posts a ReportChangeEvent
 * and closes the screen.
 */
package com.evledex.mycoffee.main.backing.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.TextWatcherAdapter;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Enum.SettingWeight;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.ReportChangeEvent;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.backing.ReportBeansAdapter;
import com.evledex.mycoffee.main.backing.view.AgtronCircle;
import com.evledex.mycoffee.main.bean.BeanFragment;
import com.evledex.mycoffee.main.bean.BeanPresenter;
import com.evledex.mycoffee.main.bean.BeansDetails.BeanAddFragment;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;
import com.xw.repo.BubbleSeekBar;

import java.util.LinkedList;
import java.util.List;

public class ReportSettingFragment extends BaseBackFragment implements ReportSettingContract.View {

    /**
     * Argument key for the flag read into isFromBaking. When the flag is true, the back icon
     * deletes the report and a successful save finishes the whole activity instead of popping.
     */
    public static final String BAKE_FLAG = "com.evledex.reportSettingFragment.baking_flag";
    private static final String TAG = "ReportLog";
    private boolean isFromBaking;
    @BindView(R.id.main_toolbar)
    SimpleToolbar mainToolbar;
    @BindView(R.id.report_et_name)
    EditText reportEtName;
    @BindView(R.id.report_agtron_circle)
    AgtronCircle agtronCircle;
    @BindView(R.id.agtron_seekBar)
    BubbleSeekBar seekBar;
    @BindView(R.id.report_bean_recycle_view)
    RecyclerView reportBeanRecycleView;
    @BindView(R.id.report_chooseBeans_layout)
    RelativeLayout reportChooseBeansLayout;
    @BindView(R.id.report_baked_bean_weight)
    EditText reportBakedBeanWeight;
    /**
     * Set through setPresenter, and it must be set before onCreate, because onCreate calls
     * subscribe on it.
     */
    private ReportSettingContract.Presenter mPresenter;
    /**
     * Null until showReport runs. The seek bar listener checks for that, while the text watchers
     * are only attached inside showReport, after it is set.
     */
    CurveReport currentReport;
    @BindView(R.id.report_unit_weight)
    TextView tvBakedUnit;
    /**
     * Request code passed with setTargetFragment to the bean picker and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_BEAN = 0;//去选bean
    ReportBeansAdapter mAdapter;

    /**
     * The adapter is built over this same list instance, so it is only ever changed in place and
     * followed by a notify call.
     */
    List<ReportsAndBeans> reportsAndBeans = new LinkedList<>();
    /**
     * Bean details for row i, used for the stock check. An entry is null while a lookup has not
     * filled it or when the bean was not found.
     */
    List<BeanInfo> beanInfoes = new LinkedList<BeanInfo>() ;

    /**
     * Packs the baking flag into the arguments, where onCreate reads it back.
     */
    public static ReportSettingFragment newInstance(boolean isFromBaking){
        Bundle args = new Bundle();
        args.putBoolean(BAKE_FLAG,isFromBaking);
        ReportSettingFragment fragment = new ReportSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.report_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Starting value shown before any report arrives; showReport replaces it with the report's
        // value.
        seekBar.setProgress(60);//初始值为60
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter(){
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The circle follows the seek bar even with no report loaded, but the value is
                // only stored once a report exists.
                agtronCircle.setColor(progress);
                if (currentReport == null) return;
                currentReport.setBakeLight(progress);
            }
        });

        mAdapter = new ReportBeansAdapter(reportsAndBeans);
        mAdapter.bindToRecyclerView(reportBeanRecycleView);
        reportBeanRecycleView.setLayoutManager(new LinearLayoutManager(getContext()){
            //禁止滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //禁止滑动
        reportBeanRecycleView.setNestedScrollingEnabled(false);

        // Removes the row at the same position from both lists so they stay aligned. The row's
        // weight text is cleared before the adapter is told of the removal.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                reportsAndBeans.remove(position);
                beanInfoes.remove(position);
                EditText et = (EditText) adapter.getViewByPosition(position,R.id.report_baked_bean_weight);
                et.setText("");
                adapter.notifyItemRemoved(position);
            }
        });

        // Checks run in this order: name text, then baked weight text, then each bean row. The
        // first failure shows a toast and stops. The baked weight itself is not parsed here,
        // because its watcher has already stored it on currentReport.
        mainToolbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check 输入值
                if (AppUtils.isEmptyOrNull(reportEtName.getText().toString())){
                    ToastUtil.showToast(getContext(),getString(R.string.report_setting_name_null));
                    return;
                }

                if (AppUtils.isEmptyOrNull(reportBakedBeanWeight.getText().toString())){
                    ToastUtil.showToast(getContext(),getString(R.string.report_setting_baked_weight_null));
                    return;
                }
                // Writes each row's weight in kilograms into reportsAndBeans and stops at the
                // first row whose text fails the weight check; then nothing is saved.
                if (!checkBeanRemain()) return;
                mPresenter.saveChange(currentReport,reportsAndBeans);
            }
        });

        // When opened from a roast, backing out deletes the report, and onDeleteFinish then closes
        // the activity. Otherwise it just leaves this page.
        mainToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromBaking){
                    mPresenter.deleteReport();
                }else{
                    pop();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.i(TAG, "onResume: ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.subscribe();
        Bundle args = getArguments();
        if (args != null){
            isFromBaking = args.getBoolean(BAKE_FLAG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe call in onCreate.
        mPresenter.unSubscribe();
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void showReport(CurveReport curveReport) {
        MyLog.i(TAG, "onShowReport: "+curveReport);
        currentReport = curveReport;
        // The field texts are set before the watchers below are added, so filling them in does not
        // fire those watchers.
        seekBar.setProgress(currentReport.getBakeLight());
        agtronCircle.setColor(currentReport.getBakeLight());
        reportEtName.setText(currentReport.getReportName());
        reportBakedBeanWeight.setText(String.valueOf(currentReport.getBakedBeanWeight()));
        reportEtName.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable editable) {
                currentReport.setReportName(editable.toString());
            }
        });
        tvBakedUnit.setText(Setting.getInstance().getWeightUnit());

        // Converts the typed weight to kilograms: kilograms stay as typed, grams are divided by
        // 1000, and any other unit goes through lbToKg. For example, "500" in grams is stored as
        // 0.5. Text that fails the weight check stores 0.
        reportBakedBeanWeight.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable editable) {
                String weight = editable.toString();
                MyLog.i(TAG, "onBakedBeansChanged:  "+weight);
                if (AppUtils.checkWeight(weight)){
                    float w = Float.valueOf(weight);
                    String weightUnit = Setting.getInstance().getWeightUnit();
                    if (!weightUnit.equals(SettingWeight.KG.getDescription())) {
                        if (weightUnit.equals(SettingWeight.G.getDescription())) {
                            w = w/1000;
                        }
                        else {
                            w = AppUtils.lbToKg(w);
                        }
                    }
                    currentReport.setBakedBeanWeight(w);
                }else {
                    currentReport.setBakedBeanWeight(0f);
                }
            }
        });
    }

    @Override
    public void showLoadReportError() {
        MyLog.i(TAG, "showLoadReportError: ");
    }

    @Override
    public void showLoading(boolean active) {
        MyLog.i(TAG, "showLoading: "+active);
    }

    @Override
    public void onSaveRecorde(boolean success,String msg) {
        MyLog.i(TAG, "onSaveRecorde: "+success);
        // Returns early once the fragment is detached. Otherwise the toast and navigation are
        // posted to the UI thread, so this callback can be called from another thread.
        if (getActivity() == null) return;
        ReportSettingFragment fragment = this;
        getActivity().runOnUiThread(() -> {
            if (success){
                ToastUtil.showToast(fragment.getContext(),"保存成功");
                // Sent synchronously, before the page closes.
                EventBusUtil.postSync(new ReportChangeEvent(fragment));
                if (isFromBaking){
                    _mActivity.finish();
                }else {
                    pop();
                }
            }else {
                ToastUtil.showToast(fragment.getContext(),msg);
            }
        });
    }

    @Override
    public void onDeleteFinish(boolean success) {
        if (success){
            // Unlike onSaveRecorde, this does not switch to the UI thread, so it expects to be
            // called on it.
            EventBusUtil.postSync(new ReportChangeEvent(this));
            _mActivity.finish();
        }else {
            ToastUtil.showToast(getContext(),"error");
        }
    }

    @Override
    public void setPresenter(ReportSettingContract.Presenter presenter) {
        mPresenter = presenter;
        MyLog.i(TAG, "setPresenter: ");
    }

    @Override
    public void showBeansInReport(List<ReportsAndBeans> beansList) {
        // Refills the list in place because the adapter holds this instance. beanInfoes is rebuilt
        // to the same length before the refresh.
        reportsAndBeans.clear();
        reportsAndBeans.addAll(beansList);
        getBeans(beansList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoBeans() {
        ToastUtil.showToast(getContext(),"没有豆种信息");
    }

    @OnClick(R.id.report_chooseBeans_layout)
    public void goToBeanChoosePage() {
        // Opens the bean list with its own presenter over the same bean store and sets this
        // fragment as the target, so the chosen bean's id returns through onActivityResult.
        BeanFragment beanFragment = BeanFragment.newInstance(2);
        new BeanPresenter(beanFragment,mPresenter.getManager(),getContext());
        beanFragment.setTargetFragment(this,REQUEST_BEAN);
        start(beanFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for REQUEST_BEAN is handled. The chosen bean is looked up by id
        // and turned into a new link with weight 0 for the current report, so currentReport must
        // already be loaded.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_BEAN){
            String beanId = data.getStringExtra(BeanAddFragment.BEAN_ID_ARG);
            mPresenter.getManager().getBeanById(beanId, new BeanDataSource.GetBeanCallback() {

                @Override
                public void onBeanLoaded(BeanInfo beanInfo) {
                    ReportsAndBeans reportsAndBeans = new ReportsAndBeans(currentReport.getReportId(),currentReport.getReportUserId(),beanInfo.getUuid(),beanInfo.getBeanName(),0);
                    // 判断是否重复,重复则提示并不添加
                    if (ReportSettingFragment.this.reportsAndBeans.contains(reportsAndBeans)){
                        ToastUtil.showToast(getContext(),getString(R.string.bean_choose_repeated));
                        return;
                    }
                    // Both lists are appended together on the UI thread, and the new row's index
                    // is the last one in reportsAndBeans.
                    _mActivity.runOnUiThread(() -> {
                        ReportSettingFragment.this.reportsAndBeans.add(reportsAndBeans);
                        beanInfoes.add(beanInfo);
                        mAdapter.notifyItemInserted(ReportSettingFragment.this.reportsAndBeans.size()-1);
                    });

                }

                @Override
                public void onDataNotAvailable() {
                    MyLog.i(TAG, "bean选择无效的Id");
                }
            });

        }
    }

    /**
     * Row i of the list corresponds to reportsAndBeans entry i. Its kilogram weight is stored on
     * that entry. Returns false at the first row whose text fails the weight check.
     */
    private boolean checkBeanRemain() {
        // getItemNum returns the weight in the user's unit, possibly lowered to the available
        // stock, and this loop converts it to kilograms. For example, with grams and row text
        // "250", it stores 0.25.
        for (int i = 0; i < reportsAndBeans.size(); i++) {
            Float itemNum = getItemNum(i);
            if (itemNum == null) return false;
            String weightUnit = Setting.getInstance().getWeightUnit();
            if (weightUnit.equals(SettingWeight.KG.getDescription())) {
            }
            else if (weightUnit.equals(SettingWeight.G.getDescription())) {
                itemNum = itemNum/1000;
            }
            else {
                itemNum = AppUtils.lbToKg(itemNum);
            }
            reportsAndBeans.get(i).setBeanWightKg(itemNum);
        }
        return true;
    }

    /**
     * Reads the weight typed in row pos. When the text fails the check, it shows a toast naming
     * the row as pos + 1, so numbering is 1-based, and returns null. When the converted weight
     * exceeds the bean's stock plus what this report already holds of it, the row text is reset to
     * that amount in the user's unit and that amount is returned.
     */
    private Float getItemNum(int pos){
        EditText et = (EditText) mAdapter.getViewByPosition(pos,R.id.report_baked_bean_weight);
        if (!AppUtils.checkWeight(et.getText().toString())){
            String content = String.format(getString(R.string.bean_choose_weight_check),pos+1);
            ToastUtil.showToast(getContext(),content);
            return null;
        }
        // Converted to kilograms so it can be compared with the stock and with the link's stored
        // weight.
        float num = Float.valueOf(et.getText().toString());
        String weightUnit = Setting.getInstance().getWeightUnit();
        if (weightUnit.equals(SettingWeight.KG.getDescription())) {
        }
        else if (weightUnit.equals(SettingWeight.G.getDescription())) {
            num = num/1000;
        }
        else {
            num = AppUtils.lbToKg(num);
        }

        // With no bean details, no stock check is done and the typed value is returned as is.
        if (beanInfoes.get(pos) == null) return Float.valueOf(et.getText().toString());
        // The stock is already less what this report holds, so that weight counts as available.
        float available = beanInfoes.get(pos).getStock() + reportsAndBeans.get(pos).getBeanWightKg();
        // Worked example in grams: stock 1.0 kg, link already holding 0.2 kg, typed 1500. That
        // gives num 1.5 and available 1.2, so the text becomes "1200.0", 1200 is returned, and the
        // caller stores 1.2 kg.
        if (available - num < 0){
            float inUnit = weightUnit.equals(SettingWeight.KG.getDescription()) ? available
                    : weightUnit.equals(SettingWeight.G.getDescription()) ? available * 1000
                    : available / AppUtils.lbToKg(1f);
            et.setText(String.valueOf(inUnit));
            String content = String.format(getString(R.string.bean_choose_remain_check),beanInfoes.get(pos).getBeanName());
            ToastUtil.showToast(getContext(),content);
            return inUnit;
        }
        // Returned in the user's unit, not kilograms; the caller does that conversion.
        return Float.valueOf(et.getText().toString());
    }

    /** 获取reportsAndBeans 对应的beanInfo
     * 
     * @param reportsAndBeans
     */
    private void getBeans(List<ReportsAndBeans> reportsAndBeans){
        // Rebuilds beanInfoes from each link's bean id. A bean that cannot be found leaves null at its index.
        beanInfoes.clear();
        // Filled with nulls first so each lookup can set its own index, in whatever order the
        // callbacks arrive.
        for (int i = 0; i < reportsAndBeans.size(); i++) beanInfoes.add(null);
        for (int i = 0; i < reportsAndBeans.size(); i++){
            final int index = i;
            ReportsAndBeans rab = reportsAndBeans.get(i);
            mPresenter.getManager().getBeanById(rab.getBeanId(), new BeanDataSource.GetBeanCallback() {
                @Override
                public void onBeanLoaded(BeanInfo beanInfo) {
                    beanInfoes.set(index, beanInfo);
                }

                @Override
                public void onDataNotAvailable() {

                }
            });
        }
    }
}
