/*
 * Shows one stored bean's details in three non-scrolling lists of four rows each. onCreate reads
 * the bean id and registers with EventBus. onCreateView sets up the three adapters, then loads the
 * bean by id through DataGetter, and setBeanItemsContent fills the rows, converting price and
 * stock to the weight unit chosen in Setting. The toolbar's right text opens AddBeansActivity with
 * the same id. A BeanInfoChange event clears the rows and loads the bean again.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Enum.SettingWeight;
import com.evledex.mycoffee.common.EventBus.BeanInfoChange;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeanInfoFragment extends BaseBackFragment {

    private static final String TAG = "BeanAddFragment";
    private String beanId;

    @BindView(R.id.beans_toolbar)
    SimpleToolbar beansToolbar;
    @BindView(R.id.bean_recycle_top)
    RecyclerView beanRecycleTop;
    @BindView(R.id.bean_recycle_middle)
    RecyclerView beanRecycleMiddle;
    @BindView(R.id.bean_recycle_bottom)
    RecyclerView beanRecycleBottom;

    /**
     * These row lists are shared with the three adapters. setBeanItemsContent appends four rows to
     * each and then notifies, so the lists must be emptied before any reload.
     */
    private List<AddBeanItem> upItems = new ArrayList<>(4);
    private List<AddBeanItem> middleItems = new ArrayList<>(4);
    private List<AddBeanItem> bottomItems = new ArrayList<>(4);

    private AddBeansAdapter upAdapter;
    private AddBeansAdapter middleAdapter;
    private AddBeansAdapter bottomAdapter;

    /**
     * Labels indexed by position, 0 for country through 11 for price, in the order below.
     * setBeanItemsContent picks them by these indices, so the order must not change.
     */
    private String[] sItemsLabel;
    /**
     * Resource ids of the same twelve labels in the same order; here they are only logged.
     */
    private int[] sItemsLabelId;
    private BeanInfo beanInfo;

    public static BeanInfoFragment newInstance(String beanId){
        Bundle bundle = new Bundle();
        bundle.putString(BeanAddFragment.BEAN_ID_ARG,beanId);
        BeanInfoFragment fragment = new BeanInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
        // fragment's whole life.
        EventBusUtil.register(this);

        Bundle bundle = getArguments();
        // Without arguments beanId stays null and getBeanInfo loads nothing.
        if(bundle!=null){
            beanId = bundle.getString(BeanAddFragment.BEAN_ID_ARG);
        }

        sItemsLabel = new String[]{
                getString(R.string.report_beans_item_country),
                getString(R.string.report_beans_item_area),
                getString(R.string.report_beans_item_degree),
                getString(R.string.report_beans_item_process),
                getString(R.string.beans_add_item_stock),
                getString(R.string.report_beans_item_manor),
                getString(R.string.beans_add_item_suplier),
                getString(R.string.report_beans_item_species),
                getString(R.string.beans_add_item_buy_time),
                getString(R.string.report_beans_item_water),
                getString(R.string.report_beans_item_altitude),
                getString(R.string.beans_add_item_price)
        };
        sItemsLabelId = new int[]{
                R.string.report_beans_item_country,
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
                R.string.beans_add_item_price
        };

        Log.i(TAG, "onCreate: "+sItemsLabelId[0]+"--"+sItemsLabelId[1]);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bean_info_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapters are created before the load, since the load callback adds rows to their
        // lists and notifies them.
        initRecycle();
        getBeanInfo();
        // Editing goes to AddBeansActivity with the same id; this screen refreshes when a
        // BeanInfoChange event arrives.
        beansToolbar.setRightTextClickListener(v-> startActivity(AddBeansActivity.newIntent(getActivity(),beanId)));
        beansToolbar.setLeftIconClickListener(v-> _mActivity.finish());
        return view;
    }


    private void getBeanInfo(){
        // With no id, or no attached context, there is nothing to load, so it returns at once.
        if(beanId==null||getContext()==null){
            return ;
        }
        DataGetter.provideBeanDataManger(getContext()).getBeanById(beanId, new BeanDataSource.GetBeanCallback() {
            @Override
            public void onBeanLoaded(BeanInfo beanInfo) {
               // Stored before the rows are filled, because getPriceItem and getStcok read this
               // field, not the parameter.
               BeanInfoFragment.this.beanInfo = beanInfo;
               setBeanItemsContent(beanInfo);
            }

            @Override
            public void onDataNotAvailable() {
                // On failure the user sees a toast and the whole activity closes.
                ToastUtil.showToast(getContext(),"加载出错");
                _mActivity.finish();
            }
        });
    }

    private void initRecycle(){

        upAdapter = new AddBeansAdapter(upItems);
        middleAdapter = new AddBeansAdapter(middleItems);
        bottomAdapter = new AddBeansAdapter(bottomItems);

        bindAdapter(beanRecycleTop, upAdapter);
        bindAdapter(beanRecycleMiddle, middleAdapter);
        bindAdapter(beanRecycleBottom, bottomAdapter);
    }


    /**
     * 对recyclerView进行配置
     * @param recyclerView recyclerView
     * @param adapter adapter
     */
    private void bindAdapter(RecyclerView recyclerView, AddBeansAdapter adapter){
        // A vertical layout manager that refuses vertical scrolling, so the list does not scroll
        // by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // bindToRecyclerView also sets this adapter on the recycler view.
        adapter.bindToRecyclerView(recyclerView);
    }


    private void setBeanItemsContent(BeanInfo beanInfo){

        MyLog.i(TAG, "setBeanItemsContent: "+beanInfo);
        beansToolbar.setTitle(beanInfo.getBeanName());
        // Rows are appended, not replaced, so a second call without clearing would show every row
        // twice. Order: top holds country, area, manor and altitude; middle holds species, grade,
        // process and water; bottom holds supplier, price, stock and buy time.
        upItems.add(new AddBeanItem(sItemsLabel[0]).setContent(beanInfo.getCountry()));
        upItems.add(new AddBeanItem(sItemsLabel[1]).setContent(beanInfo.getArea()));
        upItems.add(new AddBeanItem(sItemsLabel[5]).setContent(beanInfo.getManor()));
        // Altitude and water are shown as String.valueOf of the value plus a unit suffix, " m" or
        // " %".
        upItems.add(new AddBeanItem(sItemsLabel[10]).setContent(String.valueOf(beanInfo.getAltitude()) + " m" ));

        middleItems.add(new AddBeanItem(sItemsLabel[7]).setContent(beanInfo.getSpecies()));
        middleItems.add(new AddBeanItem(sItemsLabel[2]).setContent(beanInfo.getGrade()));
        middleItems.add(new AddBeanItem(sItemsLabel[3]).setContent(beanInfo.getProcess()));

        middleItems.add(new AddBeanItem(sItemsLabel[9])
                .setContent(String.valueOf(beanInfo.getWater()) + " %"));

        bottomItems.add(new AddBeanItem(sItemsLabel[6]).setContent(beanInfo.getSupplier()));
        // Read here only for the stock row's unit suffix; getPriceItem and getStcok read the
        // setting themselves.
        String weightUnit = Setting.getInstance().getWeightUnit();
        bottomItems.add(getPriceItem());
        bottomItems.add(new AddBeanItem(sItemsLabel[4]).setContent(getStcok()+ " " +weightUnit));
        bottomItems.add(new AddBeanItem(sItemsLabel[8]).setContent(beanInfo.getBuyTime()));

        upAdapter.notifyDataSetChanged();
        middleAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
    }

    private AddBeanItem getPriceItem(){
        String weightUnit = Setting.getInstance().getWeightUnit();
        // The price row depends on the weight unit. KG shows the price unchanged per kg. G divides
        // it by 1000, so 120 becomes 0.12 ¥/g. Any other unit passes it through AppUtils.lbToKg
        // and labels it per lb.
        if(weightUnit.equals(SettingWeight.KG.getDescription())){
            return new AddBeanItem(sItemsLabel[11]).setContent(String.valueOf(beanInfo.getPrice())+ " \u00A5/kg" );
        }else if(weightUnit.equals(SettingWeight.G.getDescription())){
            return new AddBeanItem(sItemsLabel[11]).setContent(String.valueOf( beanInfo.getPrice()/1000f)+ " \u00A5/g" );
        }else{
            return new AddBeanItem(sItemsLabel[11]).setContent(String.valueOf( AppUtils.lbToKg(beanInfo.getPrice()))+ " \u00A5/lb" );
        }
    }

    private String getStcok(){
        // Stock is formatted with at least one integer digit and exactly one decimal. In KG, 2.5
        // stays "2.5"; in G it is multiplied by 1000 to give "2500.0"; otherwise AppUtils.kgToLb
        // converts it first.
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        String weightUnit = Setting.getInstance().getWeightUnit();
        if(weightUnit.equals(SettingWeight.KG.getDescription())){
            return decimalFormat.format(beanInfo.getStock());
        }else if(weightUnit.equals(SettingWeight.G.getDescription())){
            return decimalFormat.format( beanInfo.getStock()*1000f) ;
        }else{
            return decimalFormat.format(AppUtils.kgToLb(beanInfo.getStock()));
        }
    }


    /**
     * Runs on the main thread because it changes the adapters' lists. All three lists are cleared
     * first, since setBeanItemsContent appends, and then the bean is loaded again. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBeanUpdate(BeanInfoChange event){
        if(event!=null){
            upItems.clear();
            bottomItems.clear();
            middleItems.clear();
            getBeanInfo();
        }
    }
}
