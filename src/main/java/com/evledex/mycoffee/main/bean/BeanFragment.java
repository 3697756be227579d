/*
 * Shows the bean list under a header with the bean count and total stock, reloading through the
 * presenter on every resume, after each sort-mode change and after each server-confirmed delete.
 * The presenter must be set through setPresenter before onCreate, which starts it. onCreateView
 * then builds the list, toolbar, empty view and search popup around one beanInfos list that the
 * adapter, index bar, decoration and popup all hold. onLoadBeans refills that list in place,
 * applies the current CurrentBeanSelect mode and refreshes the header. The type argument decides
 * whether tapping a bean opens its details or hands its uuid to the target fragment and pops back.
 */
package com.evledex.mycoffee.main.bean;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseMainFragment;
import com.evledex.mycoffee.common.Enum.SettingWeight;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.bean.BeansDetails.AddBeansActivity;
import com.evledex.mycoffee.main.bean.BeansDetails.BeanAddFragment;
import com.evledex.mycoffee.main.bean.BeansDetails.BeanInfoActivity;
import com.evledex.mycoffee.main.bean.BeansDetails.SearchTopPop;
import com.evledex.mycoffee.main.bean.IndexBar.SuspensionDecoration;
import com.evledex.mycoffee.main.bean.IndexBar.widget.IndexBar;
import com.evledex.mycoffee.utils.MyLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeanFragment extends BaseMainFragment implements BeanContract.View {

    private static final String TAG = "BeanFragment";

    /**
     * Created in initRecycleView and handed to the adapter, index bar, decoration and search
     * popup; onLoadBeans clears and refills this same instance so those holders see the new data
     * without being given a new list.
     */
    private List<BeanInfo> beanInfos;
    private BeanListAdapter beanListAdapter;

    /**
     * Read from TYPE_ARGS in onCreate: it stays 0 without arguments and becomes -1 when the key is
     * absent. Any value other than sTypeMain takes the choose-a-bean path in the toolbar, item
     * taps and back handling.
     */
    private int currentBeanType;
    public static final String TYPE_ARGS = "com.evledex.beans_type";
    public static final int sTypeMain = 1;//主页也叫beans
    public static final int sTypeAdd = 2;//选择beans

    private SuspensionDecoration decoration;

    private LinearLayoutManager showAllManager;
    private BeanContract.Presenter mPresenter;
    private SearchTopPop<BeanInfo> searchTopPop;

    /**
     * Decides how onLoadBeans arranges the list. It is reset to SHOW_ALL whenever the view is
     * created and changed only by changeListe.
     */
    private CurrentBeanSelect currentBeanSelect;

    private ProgressDialog dialog;


    //fragment 创建碎片
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bean_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);  //绑定碎片
        // A recreated view starts in show-all mode, so the index bar is hidden and no sorting is
        // applied until a header button is tapped.
        currentBeanSelect = CurrentBeanSelect.SHOW_ALL;
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("waiting...");
        dialog.setCanceledOnTouchOutside(false);
        // initRecycleView must come first: initEmptyView attaches to the adapter it creates, and
        // initPopSearch searches the beanInfos list it creates. initToolbar relies on
        // currentBeanType, which onCreate has already set.
        initRecycleView();//初始化recycleView
        initToolbar();//初始化工具栏
        initEmptyView();
        initPopSearch();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result comes back through onLoadBeans, so data changed on the add or detail screens
        // shows up when this fragment resumes.
        mPresenter.getBeans();
    }

    private void initToolbar(){
        // In main mode the first right icon opens the add screen with no bean. In choose mode that
        // icon is hidden, a back icon and a choose title are shown instead, and the search icon
        // stays.
        if(currentBeanType == sTypeMain){
            beansToolbar.setRightIcon1ClickListener(v -> startActivity(AddBeansActivity.newIntent(getActivity(), null)));
            beansToolbar.setRightIcon2ClickListener(v-> popSearch());
        }else{// 选择豆子回退
            beansToolbar.setMyLeftIcon(R.drawable.toolbar_back_selector);
            beansToolbar.getMyRightIcon1().setVisibility(View.GONE);
            beansToolbar.setTitle(getString(R.string.bean_choose_toolbar_title));
            beansToolbar.setRightIcon2ClickListener(v-> popSearch());
        }
        beansToolbar.setLeftIconClickListener(v-> pop());
    }



    private void initRecycleView() {
        beanInfos = new LinkedList<>();
        showAllManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        beansRecycleView.setLayoutManager(showAllManager);
        // The index bar gets the same layout manager and the same list instance as the
        // RecyclerView, so it works on the rows the list shows.
        beansIndexBar.setmLayoutManager(showAllManager);
        beansIndexBar.setNeedRealIndex(false);
        beansIndexBar.setmSourceDatas(beanInfos)
                .invalidate();

        //RecycleView的adapter
        beanListAdapter = new BeanListAdapter(beanInfos, getContext(), currentBeanType);
        beansRecycleView.setAdapter(beanListAdapter);
        // Built once here but attached only in SHOW_NAME mode by onLoadBeans.
        decoration = new SuspensionDecoration(getContext(), beanInfos).setTitleLeftPadding(14).setmTitleHeight(27)
                .setColorTitleFont(R.color.colorAccent);

        beanListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole row selects the bean, while the delete child asks the server to delete
                // it.
                if(view.getId() == R.id.beans_bean_item){
                    handleBeanSelect(beanInfos.get(position));
                }else if(view.getId() == R.id.beans_item_delete){
                    // Deletion is refused while a single bean remains, so this button can never
                    // empty the list.
                    if(beanInfos.size() == 1){
                        Toast.makeText(getContext(), getString(R.string.warning_delete), Toast.LENGTH_SHORT).show();//在bean部分提示无法删除
                        return;
                    }
                    final String uuid = beanInfos.get(position).getUuid();
                    Network.getGuiwuApis().deleteBean(uuid).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            // Retrofit gives a null body for unsuccessful HTTP responses, so that
                            // case is reported as a failed delete.
                            BaseResponse base = response.body();
                            if(base == null){
                                MyLog.i(TAG, "删除生豆失败" + ": base == null");
                                // The reply can arrive after the fragment has been detached, and
                                // getString or getContext would fail then, so the toast is
                                // skipped.
                                if(isAdded()) Toast.makeText(getContext(), getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(base.errorCode == 0){
                                MyLog.i(TAG, "删除生豆成功" + ": " );
                                // The uuid was read when the delete was tapped. The
                                // presenter deletion and reload happen only after the server
                                // reports errorCode 0.
                                mPresenter.deleteBeans(uuid);
                                mPresenter.getBeans();

                            }else{
                                MyLog.i(TAG, "删除生豆失败" + ": " + base.errorMsg);
                                if(isAdded()) Toast.makeText(getContext(), getString(R.string.delete_failed) +base.errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            MyLog.i(TAG, "删除生豆失败" + ": " + t.getMessage());
                            if(isAdded()) Toast.makeText(getContext(), getString(R.string.delete_failed) +t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    /**
     * Shared by the main list and the search popup. In main mode it opens the bean's details;
     * otherwise it returns the uuid to the target fragment and pops this fragment.
     */
    private void handleBeanSelect(BeanInfo beanInfo){
        if (currentBeanType == sTypeMain) {
            startActivity(BeanInfoActivity.newIntent(getActivity(), beanInfo.getUuid()));
        } else {
            sendBeanChooseResult(Activity.RESULT_OK, beanInfo.getUuid());
            pop();
        }
    }

    private void initEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, beansRecycleView, false);
        ((TextView)emptyView.findViewById(R.id.tv_no_view_tips)).setText(getString(R.string.beans_empty));
        beanListAdapter.setEmptyView(emptyView);
    }

    /**
     * Calls the target fragment's onActivityResult directly, with the uuid under BEAN_ID_ARG.
     * Without a target fragment nothing is delivered.
     */
    private void sendBeanChooseResult(int resultCode, String beanId){
        if(getTargetFragment() == null)
            return;
        Intent intent = new Intent();
        intent.putExtra(BeanAddFragment.BEAN_ID_ARG, beanId);
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }

    //搜索栏的弹窗
    private void initPopSearch(){
        // The popup shows its own adapter, which starts empty and is in add mode, and it searches
        // over the shared beanInfos through BeansSearch.
        BeanListAdapter listAdapter = new BeanListAdapter(new ArrayList<BeanInfo>(), getContext(), sTypeAdd);
        searchTopPop = (SearchTopPop<BeanInfo>) ((SearchTopPop<BeanInfo>) new SearchTopPop<>(getContext(), beanInfos, listAdapter, new BeansSearch())
                .setDimView(rootLayout)).apply();
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.beans_bean_item){
                    // Positions refer to the popup adapter's own data, which is separate from
                    // beanInfos, so the bean is read from adapter.getData().
                    List<BeanInfo> infos = (List<BeanInfo>) adapter.getData();
                    handleBeanSelect(infos.get(position));
                    searchTopPop.dismiss();

                }
            }
        });
    }

    private void popSearch(){
        searchTopPop.showAtLocation(beansToolbar, Gravity.TOP, 0, 0);
    }

    /**
     * Stock is summed as kilograms. For example, stocks 1.0 and 0.5 give 1.5, shown as "1500.0"
     * for the G unit, "1.5" for KG, and 1.5 × 2.2 → "3.3" for any other unit. The count comes from
     * the bean list's size.
     */
    private void setWeightAndCount(){
        // An empty list gives 0, which is shown as "0.0" followed by the unit. The count is
        // written even when no bean has any stock.
        float totalWeight = 0;
        for(BeanInfo b: beanInfos){
            totalWeight += b.getStock();
        }
        // The header is written only once the adapter exists.
        if(beanListAdapter != null){
            beansTopTotal.setText(String.valueOf(beanInfos.size()));
            String weightUnit = Setting.getInstance().getWeightUnit();
            DecimalFormat df = new DecimalFormat("#0.0");
            String pattern;
            // The unit is matched against each enum's description string. Any unit other than G or
            // KG falls into the last branch.
            if(weightUnit.equals(SettingWeight.G.getDescription())){
                totalWeight *= 1000;
                pattern = df.format(totalWeight) + weightUnit;
            }else if(weightUnit.equals(SettingWeight.KG.getDescription())){
                pattern = df.format(totalWeight) + weightUnit;
            }else {
                pattern = df.format(totalWeight * 2.2) + weightUnit;
            }
            beansTopTotalWeight.setText(pattern);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start() runs here, so setPresenter must be called before the fragment is created, or
        // mPresenter is null.
        mPresenter.start();
        Bundle bundle = getArguments();
        if(bundle != null){
            currentBeanType = bundle.getInt(TYPE_ARGS, -1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    public static BeanFragment newInstance(@BeansType int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE_ARGS, type);
        BeanFragment beanFragment = new BeanFragment();
        beanFragment.setArguments(args);
        return beanFragment;
    }

    @Override
    public void setPresenter(BeanContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onLoadBeans(List<BeanInfo> beanInfos) {
        // Collections.reverse changes the caller's list in place. The copy into the shared list
        // happens before the isAdded check, so the data is kept even when no view is attached.
        Collections.reverse(beanInfos);
        this.beanInfos.clear();
        this.beanInfos.addAll(beanInfos);
        if(!isAdded()) return;
        if(currentBeanSelect == CurrentBeanSelect.SHOW_NAME){
            beansIndexBar.setVisibility(View.VISIBLE);
            // Checking the count keeps repeated loads in name mode from adding the same decoration
            // again.
            if(beansRecycleView.getItemDecorationCount() == 0)
                beansRecycleView.addItemDecoration(decoration);
            // The index bar is given the shared list again and redrawn, so its entries match the
            // refreshed rows.
            beansIndexBar.setmSourceDatas(this.beanInfos).invalidate();
            beanListAdapter.notifyDataSetChanged();
        }else if(currentBeanSelect == CurrentBeanSelect.SHOW_ALL){
            beansRecycleView.removeItemDecoration(decoration);
            beansIndexBar.setVisibility(View.GONE);
            beanListAdapter.notifyDataSetChanged();
        }else{
            beansRecycleView.removeItemDecoration(decoration);
            beansIndexBar.setVisibility(View.GONE);
            // The shared list is sorted in place before the adapter is notified, so the rows
            // appear in the new order.
            sortByWeight();
            beanListAdapter.notifyDataSetChanged();
        }
        setWeightAndCount();
        // Closes the dialog that changeListe opened before it asked for the reload.
        showLoading(false);

    }

    /**
     * SHOW_WEIGHT_POSITIVE sorts by stock from low to high, and any other mode reaching here sorts
     * from high to low. For example, stocks 2, 0.5 and 1 become 0.5, 1, 2 or 2, 1, 0.5.
     */
    private void sortByWeight(){
        if(currentBeanSelect == CurrentBeanSelect.SHOW_WEIGHT_POSITIVE){
            Collections.sort(beanInfos, new Comparator<BeanInfo>() {
                @Override
                public int compare(BeanInfo o1, BeanInfo o2) {
                    return Float.compare(o1.getStock(), o2.getStock());
                }
            });
        }else{
            Collections.sort(beanInfos, new Comparator<BeanInfo>() {
                @Override
                public int compare(BeanInfo o1, BeanInfo o2) {
                    return Float.compare( o2.getStock(), o1.getStock());
                }
            });
        }
    }

    @Override
    public void onLoadBeansFailed(String message) {

    }


    @BindView(R.id.bean_root_layout)
    LinearLayout rootLayout;

    @BindView(R.id.beans_recycle_view)
    RecyclerView beansRecycleView;
    @BindView(R.id.beans_indexBar)
    IndexBar beansIndexBar;
    @BindView(R.id.beans_toolbar)
    SimpleToolbar beansToolbar;
    @BindView(R.id.beans_top_all_label)
    TextView beansTopAllLabel;
    @BindView(R.id.beans_top_name_label)
    TextView beansTopNameLabel;
    @BindView(R.id.beans_top_label_weight)
    TextView beansTopLabelWeight;
    @BindView(R.id.beans_top_im_name)
    ImageView beansTopImName;
    @BindView(R.id.beans_top_im_weight)
    ImageView beansTopImWeight;
    @BindView(R.id.beans_top_total)
    TextView beansTopTotal;
    @BindView(R.id.beans_top_total_weight)
    TextView beansTopTotalWeight;
    @BindView(R.id.beans_top_all_bt) View beansTopAllBt;
    @BindView(R.id.beans_top_name_bt) View beansTopNameBt;
    @BindView(R.id.beans_top_weight_bt) View beansTopWeightBt;


    @OnClick({R.id.beans_top_all_bt, R.id.beans_top_name_bt, R.id.beans_top_weight_bt})
    void changeListe(View view){
        showLoading(true);
        switch (view.getId()){
            case R.id.beans_top_all_bt:
                currentBeanSelect = CurrentBeanSelect.SHOW_ALL;
                beansTopImName.setImageResource(R.drawable.ic_rank1);
                beansTopImWeight.setImageResource(R.drawable.ic_rank1);
                beansTopAllLabel.setTextColor(getResources().getColor(R.color.front_blue));
                beansTopNameLabel.setTextColor(getResources().getColor(R.color.front_gray));
                beansTopLabelWeight.setTextColor(getResources().getColor(R.color.front_gray));
                break;
            case R.id.beans_top_name_bt:
                currentBeanSelect = CurrentBeanSelect.SHOW_NAME;
                beansTopImName.setImageResource(R.drawable.ic_rank3);
                beansTopImWeight.setImageResource(R.drawable.ic_rank1);
                beansTopAllLabel.setTextColor(getResources().getColor(R.color.front_gray));
                beansTopNameLabel.setTextColor(getResources().getColor(R.color.front_blue));
                beansTopLabelWeight.setTextColor(getResources().getColor(R.color.front_gray));
                break;
            case R.id.beans_top_weight_bt:
                if(currentBeanSelect == CurrentBeanSelect.SHOW_WEIGHT_POSITIVE){
                    currentBeanSelect = CurrentBeanSelect.SHOW_WEIGHT_REVERSE;
                    beansTopImWeight.setImageResource(R.drawable.ic_rank3);
                }else if(currentBeanSelect == CurrentBeanSelect.SHOW_WEIGHT_REVERSE){
                    currentBeanSelect = CurrentBeanSelect.SHOW_WEIGHT_POSITIVE;
                    beansTopImWeight.setImageResource(R.drawable.ic_ran4);
                }else{
                    currentBeanSelect = CurrentBeanSelect.SHOW_WEIGHT_POSITIVE;
                    beansTopImWeight.setImageResource(R.drawable.ic_ran4);
                }
                beansTopImName.setImageResource(R.drawable.ic_rank1);
                beansTopAllLabel.setTextColor(getResources().getColor(R.color.front_gray));
                beansTopNameLabel.setTextColor(getResources().getColor(R.color.front_gray));
                beansTopLabelWeight.setTextColor(getResources().getColor(R.color.front_blue));
                break;
        }
        mPresenter.getBeans();
    }


    /**
     * Lets lint limit newInstance arguments to sTypeMain and sTypeAdd.
     */
    @IntDef({sTypeMain, sTypeAdd})
    @interface BeansType{

    }

    /**
     * SHOW_ALL keeps the loaded order, SHOW_NAME adds the index bar and section decoration, and
     * the two weight modes sort by stock in ascending or descending order.
     */
    public enum CurrentBeanSelect{
        SHOW_ALL,
        SHOW_NAME,
        SHOW_WEIGHT_POSITIVE,
        SHOW_WEIGHT_REVERSE
    }

    @Override
    public void showLoading(boolean show) {
        if(show){
            dialog.show();
        }else{
            dialog.dismiss();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // In choose mode back pops this fragment and consumes the event, and no result is sent to
        // the target fragment.
        if(currentBeanType == sTypeMain){
            return super.onBackPressedSupport();
        }else{
            pop();
            return true;
        }

    }
}
