/*
 * Builds the screen where beans for a roast are chosen, each with a weight, along with an optional
 * reference curve, all kept in the BakingDataRepository singleton. onCreateView reads the
 * repository's bean-to-weight map, held in kg, into the beans list and adapter, and each row shows
 * its weight in the current unit from Setting. Bean and curve pickers are started as fragments and
 * answer through onActivityResult with REQUEST_BEAN or REQUEST_REPORT. Saving checks every row,
 * converts the weights back to kg, replaces the map's contents and finishes the activity, while
 * the curve choice is written to the repository as soon as it changes.
 */
package com.evledex.mycoffee.main.bean.ChooseBeans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Enum.SettingWeight;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.bean.BeanFragment;
import com.evledex.mycoffee.main.bean.BeanPresenter;
import com.evledex.mycoffee.main.bean.BeansDetails.BeanAddFragment;
import com.evledex.mycoffee.main.chart.ChartFragment;
import com.evledex.mycoffee.main.chart.ChartPresenter;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChooseBeanFragment extends BaseBackFragment {
    private static final String TAG = "ChooseBeanFragment";

    @BindView(R.id.beans_toolbar)
    SimpleToolbar beansToolbar;
    @BindView(R.id.add_beans_recycle)
    RecyclerView addBeansRecycle;
    @BindView(R.id.beans_chose)
    ConstraintLayout beansChooseLayout;
    @BindView(R.id.switch1)
    Switch referenceSwitch;

    @BindView(R.id.tv_curve_choose)
    TextView tvCurveChoose;
    @BindView(R.id.curve_choose)
    ConstraintLayout curveChooseLayout;
    ChooseBeanAdapter adapter;

    /**
     * Rows in display order. The adapter is built on this same list, so each add or remove here is
     * followed by the matching adapter notify call.
     */
    List<BeanInfo> beans;
    //数据层

    private BeanDataManger manger;

    //当前user
    private User mCurrentUser;
    private BeanDataManger mManger;


    //bean选择器请求码
    private static final int REQUEST_BEAN = 0x00;

    //report选择器请求码
    private static final int REQUEST_REPORT = 0x01;

    public static ChooseBeanFragment newInstance() {
        Bundle args = new Bundle();
        ChooseBeanFragment fragment = new ChooseBeanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data manager is fetched before onCreateView because initChooseBeans passes it to the
        // bean and chart presenters.
        manger = DataGetter.provideBeanDataManger(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bean_choose_layout, container, false);
        // Views must be bound before getDataSource runs, because initChooseBeans uses the bound
        // RecyclerView, toolbar, switch and layouts right away.
        unbinder = ButterKnife.bind(this, v);
        getDataSource();
        return v;
    }



    private void initChooseBeans(Map<BeanInfo, Float> data){

        // The map keys become the rows in the map's iteration order, while the weights stay in
        // data and are looked up per bean when the fields are filled.
        beans = new ArrayList<>(data.keySet());
        adapter = new ChooseBeanAdapter(beans);
        addBeansRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter.bindToRecyclerView(addBeansRecycle);
        // Handles the delete button: the row leaves beans, its weight field is emptied, and the
        // adapter is told about the removal.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                beans.remove(position);
                ((EditText) adapter.getViewByPosition(position, R.id.report_baked_bean_weight)).setText("");
                adapter.notifyItemRemoved(position);
            }
        });

        //bean选择器跳转
        beansChooseLayout.setOnClickListener(v ->{
            // Opens the bean picker with this fragment as target, and the chosen bean id comes
            // back in onActivityResult under REQUEST_BEAN.
            BeanFragment beanFragment=BeanFragment.newInstance(2);
            BeanPresenter beanPresenter=new BeanPresenter(beanFragment,manger,getContext());
            beanFragment.setTargetFragment(ChooseBeanFragment.this,REQUEST_BEAN);
            start(beanFragment);
        });


        //按当前重量单位填入已选豆子的重量
        addBeansRecycle.post(() -> {
            // Posted so it runs once the rows exist as views, since getViewByPosition only finds
            // laid-out rows. Map weights are in kg: 0.25 kg shows as 250.0 under the gram unit,
            // and any unit other than kg or g goes through kgToLb.
            for (int i = 0; i < beans.size(); i++) {
                EditText editText = (EditText) adapter.getViewByPosition(i, R.id.report_baked_bean_weight);
                String unit = Setting.getInstance().getWeightUnit();
                float weight = data.get(beans.get(i));
                if (!unit.equals(SettingWeight.KG.getDescription())){
                    if (unit.equals(SettingWeight.G.getDescription())){
                        weight=weight*1000;
                    }else{
                        weight=AppUtils.kgToLb(weight);
                    }
                }
                editText.setText(String.valueOf(weight));
            }
        });

        //顶部返回，退出当前页面
        beansToolbar.setLeftIconClickListener(v ->{
            _mActivity.finish();
        });

        //保存
        beansToolbar.setRightTextClickListener(v -> {
            saveToBakeStock();
        });

        //图表选择器设置
        curveChooseLayout.setOnClickListener(v->{
            // Opens the chart picker, and the chosen report's id and name come back under
            // REQUEST_REPORT.
            ChartFragment chartFragment=ChartFragment.newInstance(2);
            ChartPresenter chartPresenter=new ChartPresenter(chartFragment,manger);
            chartFragment.setTargetFragment(ChooseBeanFragment.this,REQUEST_REPORT);
            start(chartFragment);

        });


        // Shows the reference curve already held in the repository, or an empty label when none is
        // set.
        String referenceBakeCurve = BakingDataRepository.getInstance().getReferenceCurveName();
        tvCurveChoose.setText(referenceBakeCurve==null?"":referenceBakeCurve);


        // Switching off also clears the stored reference id and name, so a hidden chooser never
        // leaves a curve selected.
        referenceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            //打开时显示参考曲线选择，关闭时清除参考曲线
            if (isChecked){
                TranslateAnimation topmoveToView = AppUtils.TopmoveToView();
                curveChooseLayout.startAnimation(topmoveToView);
                curveChooseLayout.setVisibility(View.VISIBLE);
            }else{
                TranslateAnimation topmoveToView = AppUtils.moveToViewTop();
                curveChooseLayout.startAnimation(topmoveToView);
                curveChooseLayout.setVisibility(View.GONE);

                BakingDataRepository.getInstance().setReferenceCurveId(null);
                BakingDataRepository.getInstance().setReferenceCurveName(null);
                tvCurveChoose.setText("");
            }

        });


    }
    private void getDataSource(){
        // Reads the current choice from the repository, with its weights in kg.
        Map<BeanInfo, Float> data = BakingDataRepository.getInstance().getBakeBeanInfo();

        initChooseBeans(data);

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    //将本页的数据取出，以Kg存入烘焙豆信息
    private void saveToBakeStock() {

        // Filled in kg, and put in the repository's map only once every row passes. It stops at the
        // first row that fails validation, the earlier choice stays, and the activity stays open.
        Map<BeanInfo, Float> data = new LinkedHashMap<>();

        // The iterator and the index i advance together, so the EditText of row i is read for bean
        // i.
        Iterator<BeanInfo> iterator = beans.iterator();

        int curveCount=beans.size();
        for (int i = 0; i < curveCount; i++) {
            BeanInfo next = iterator.next();
            // getItemNum returns the number as typed in the display unit, or null after showing a
            // toast, and the branches below convert it to kg. For example, 250 entered under g is
            // stored as 0.25.
            Float itemNum = getItemNum(i,next);
            if (itemNum==null) return;
            String unit = Setting.getInstance().getWeightUnit();
            if (unit.equals(SettingWeight.KG.getDescription())){
                data.put(next, itemNum.floatValue());
            }else if (unit.equals(SettingWeight.G.getDescription())){
                data.put(next, itemNum.floatValue()/1000);
            }else{
               data.put(next, AppUtils.lbToKg(itemNum.floatValue()));
            }

        }
        // Reached only when every row passed; the repository's map is then cleared and refilled in
        // place.
        BakingDataRepository.getInstance().getBakeBeanInfo().clear();
        BakingDataRepository.getInstance().getBakeBeanInfo().putAll(data);

        _mActivity.finish();
    }


    /**
     * Checks the row at position. The text must pass AppUtils.checkWeight, otherwise a toast names
     * the row counting from 1. Then the value converted to kg must not exceed info's stock,
     * otherwise a toast names the bean. Example: with a stock of 0.3 kg and 500 entered under g,
     * the converted value is 0.5 and 0.3 − 0.5 < 0, so the result is null. On success it parses
     * the text again and returns it unconverted.
     */
    private Float getItemNum(int position,BeanInfo info){
        EditText editText = (EditText) adapter.getViewByPosition(position, R.id.report_baked_bean_weight);
        if(!AppUtils.checkWeight(editText.getText().toString())){
            String format = String.format(getString(R.string.bean_choose_weight_check),position+1);
            ToastUtil.showToast(getContext(),format);
            return null;
        }

        float v = Float.valueOf(editText.getText().toString());
        //转化为Kg
        String unit = Setting.getInstance().getWeightUnit();
        if (!unit.equals(SettingWeight.KG.getDescription())){
            if (unit.equals(SettingWeight.G.getDescription())){
                v/=1000;
            }else{
                v=AppUtils.lbToKg(v);
            }
        }
        if (info.getStock()-v<0){
            String format = String.format(getString(R.string.bean_choose_remain_check), info.getBeanName());
            ToastUtil.showToast(getContext(),format);
            return null;
        }
        return Float.valueOf(editText.getText().toString());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the screen
        // unchanged.
        if (resultCode!= Activity.RESULT_OK){
            return;
        }
        if (requestCode==REQUEST_BEAN){
            String id = data.getStringExtra(BeanAddFragment.BEAN_ID_ARG);
            manger.getBeanById(id, new BeanDataSource.GetBeanCallback() {
                @Override
                public void onBeanLoaded(BeanInfo beanInfo) {
                    if (beans.contains(beanInfo)){
                        ToastUtil.showToast(getContext(),getString(R.string.bean_choose_repeated));
                        return;
                    }
                    _mActivity.runOnUiThread(()->{
                        beans.add(beanInfo);
                        adapter.notifyItemInserted(beans.size()-1);
                    });

                }

                @Override
                public void onDataNotAvailable() {
                    // An id with no bean is only logged, and the list stays unchanged.
                    MyLog.i("ChooseBeanFragment","bean选择无效的Id");
                }
            });
        }
        if (requestCode==REQUEST_REPORT){
            //传递过来report的id和名称
            String referenceCurveId =
                    data.getStringExtra("com.evledex.ChartFragment.report_id_arg");
            String referenceBakeCurve=
                    data.getStringExtra("com.evledex.ChartFragment.report_name_arg");

            BakingDataRepository.getInstance().setReferenceCurveId(referenceCurveId);
            BakingDataRepository.getInstance().setReferenceCurveName(referenceBakeCurve);

            tvCurveChoose.setText(referenceBakeCurve==null?"":referenceBakeCurve);
        }
    }
}
