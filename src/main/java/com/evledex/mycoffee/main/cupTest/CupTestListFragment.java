/*
 * Shows the current user's cup tests, with a header of three buttons that switch display mode, a
 * search popup, a toolbar button for a new cup test and a per-row delete that goes through the
 * network. A single list, cupTests, backs the main adapter, the index bar, the suspension
 * decoration and the search popup; loadCupTests refills it in place, so all four see the same
 * rows. Every reload runs getCupTestList then loadCupTests, and it is started by view creation,
 * header clicks, successful deletes and CupTestChangeEvent posts. EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.evledex.mycoffee.main.cupTest;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseMainFragment;
import com.evledex.mycoffee.common.EventBus.CupTestChangeEvent;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.bean.BeansDetails.SearchTopPop;
import com.evledex.mycoffee.main.bean.IndexBar.SuspensionDecoration;
import com.evledex.mycoffee.main.bean.IndexBar.widget.IndexBar;
import com.evledex.mycoffee.utils.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主项目首页 杯测记录List的fragment
 * 支持排序、indexBar、CupTest 的搜索 新建编辑
 */

public class CupTestListFragment extends BaseMainFragment {

    private static final String TAG = "CupTestLog";

    @BindView(R.id.cup_test_parent)
    LinearLayout cupParent;

    @BindView(R.id.cup_top_name_label)
    TextView cupTopNameLabel;
    @BindView(R.id.cup_top_all_label)
    TextView cupTopAllLabel;

    @BindView(R.id.cup_top_label_grade)
    TextView cupTopLabelGrade;

    @BindView(R.id.cup_top_all_bt)
    View cupTopAllBt;
    @BindView(R.id.cup_top_name_bt)
    View cupTopNameBt;
    @BindView(R.id.cup_top_grade_bt)
    View cupTopGradeBt;

    @BindView(R.id.beans_top_im_name)
    ImageView imName;  //排序的图标
    @BindView(R.id.beans_top_im_weight)
    ImageView imScore;

    @BindView(R.id.cup_test_toolbar)
    SimpleToolbar cupTestToolbar;
    @BindView(R.id.recycle_parent)
    LinearLayout parentLayout;
    @BindView(R.id.cup_test_list_recycle)
    RecyclerView cupTestListRecycle;
    @BindView(R.id.cup_test_indexBar)
    IndexBar cupTestIndexBar;

    private CupTestListAdapter mAdapter;
    /**
     * Created once in initRecycleView and never reassigned; only its contents are replaced, which
     * keeps every holder of the reference in step.
     */
    private List<CupTest> cupTests;

    /**
     * Read by loadCupTests to decide between showing the index bar with the decoration or applying
     * a score sort.
     */
    private CurrentCupTestSelect cupTestSelect;  //排序的依据
    private SuspensionDecoration  decoration;


    /**
     * Built with its own adapter over the same cupTests list.
     */
    private SearchTopPop<CupTest> searchTopPop;

    public static CupTestListFragment newInstance(){
        Bundle bundle = new Bundle();
        CupTestListFragment fragment = new CupTestListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are received for the fragment's whole
        // life, not only while its view exists.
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
        View view=inflater.inflate(R.layout.cup_fragment_layout,container,false);
        unbinder=ButterKnife.bind(this,view);
        // A null id with edit true opens the detail screen for a new cup test in edit mode.
        cupTestToolbar.setRightIcon1ClickListener(v -> startActivity(CupTestActivity.newIntent(CupTestListFragment.this.getActivity(),null,true)));
        cupTestToolbar.setRightIcon2ClickListener(v -> popSearch());
        // Set before the first load, because loadCupTests reads it to choose its branch.
        cupTestSelect = CurrentCupTestSelect.SHOW_ALL;
        // initRecycleView must run first: it creates the cupTests list that initPopSearch and
        // getCupTestList both use.
        initRecycleView();
        initPopSearch();
        getCupTestList();
        return view;
    }

    private void initRecycleView() {
        cupTests=new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        cupTestListRecycle.setLayoutManager(manager);
        // The index bar gets the same layout manager and list as the recycler, so it works on the
        // same rows the adapter shows.
        cupTestIndexBar.setmLayoutManager(manager);
        cupTestIndexBar.setNeedRealIndex(false);
        cupTestIndexBar.setmSourceDatas(cupTests).invalidate();

        mAdapter = new CupTestListAdapter(cupTests);
        //cuptest 有可能为空 所以需要EMPTY VIEW
        initEmptyView();

        mAdapter.bindToRecyclerView(cupTestListRecycle);
        // Built here but attached only in SHOW_NAME mode by loadCupTests.
        decoration = new SuspensionDecoration(getContext(), cupTests)
                .setTitleLeftPadding(14).setmTitleHeight(27)
                .setColorTitleFont(R.color.colorAccent);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cup_test_item){
                    // The position indexes cupTests directly because the adapter wraps that same
                    // list.
                    handleCupTestSelect(cupTests.get(position));
                }else if (view.getId() == R.id.cup_test_item_delete){
                    // The item is captured before the async call, since positions may shift before
                    // the response arrives.
                    final CupTest deleted = cupTests.get(position);
                    Network.getGuiwuApis().deleteCupTest(deleted.getCupTestId()).
                            enqueue(new Callback<BaseResponse>() {
                                @Override
                                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                    // The response can come after the fragment is detached, when
                                    // getContext and getString are no longer usable.
                                    if (!isAdded()){
                                        return;
                                    }
                                    BaseResponse base=response.body();
                                    // Retrofit leaves the body null for unsuccessful HTTP
                                    // responses, so that case is reported as a failed delete.
                                    if (base==null){
                                        MyLog.i(TAG, "删除杯测失败: base == null");
                                        Toast.makeText(getContext(),getString(R.string.delete_failed),Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // errorCode 0 means the server accepted the delete; the local
                                    // record is then removed and the list is reloaded from local
                                    // data.
                                    if (base.errorCode==0){
                                        MyLog.i(TAG, "删除杯测成功: ");
                                        DataGetter.provideBeanDataManger(getContext()).deleteCupTestInfo(deleted.getCupTestId());
                                        // With one row left it is dropped in place at once;
                                        // onDataNotAvailable only logs, so a reload that finds
                                        // nothing would otherwise leave the stale row on screen.
                                        if (cupTests.size()==1){
                                            cupTests.remove(deleted);
                                            adapter.notifyDataSetChanged();
                                        }
                                        getCupTestList();
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        MyLog.i(TAG, "删除杯测失败: "+base.errorMsg);
                                        Toast.makeText(getContext(),getString(R.string.delete_failed)+base.errorMsg,Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseResponse> call, Throwable t) {
                                        // Logged before the isAdded check, so failures are still
                                        // recorded after detach.
                                        MyLog.i(TAG, "删除杯测失败: "+t.getMessage());
                                        if (!isAdded()){
                                            return;
                                        }
                                        Toast.makeText(getContext(),getString(R.string.delete_failed)+t.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });
    }

    private void initEmptyView() {
        // Inflated with the recycler as parent only for layout params; false keeps it unattached
        // so the adapter can own it.
        View ept = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, cupTestListRecycle, false);
        TextView tip=ept.findViewById(R.id.tv_no_view_tips);
        tip.setText(getString(R.string.cup_test_list_empty));
        mAdapter.setEmptyView(ept);
    }

    private void initPopSearch() {
        // A second adapter over the same list, so the popup shows rows without disturbing the main
        // adapter's click handling.
        CupTestListAdapter adapter=new CupTestListAdapter(cupTests);
        searchTopPop=(SearchTopPop<CupTest>) new SearchTopPop<>(getContext(),cupTests,adapter,new CupTestSearch()).setDimView(cupParent).apply();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                if (view.getId()==R.id.cup_test_item){
                    // Reads the row from the popup adapter's own data rather than cupTests, so the
                    // position matches whatever list that adapter holds.
                    List<CupTest> cupTestList= adapter1.getData();
                    CupTest test=cupTestList.get(position);
                    handleCupTestSelect(test);
                    searchTopPop.dismiss();
                }
            }
        });
    }

    private void popSearch(){
        // Anchored to the toolbar's window at the top with zero offsets.
        searchTopPop.showAtLocation(cupTestToolbar, Gravity.TOP, 0, 0);
    }

    private void handleCupTestSelect(CupTest cupTest) {
        // An existing cup test opens read-only (edit false).
        startActivity(CupTestActivity.newIntent(getActivity(),cupTest.getCupTestId(),false));
    }

    /**
     * Fetches every cup test of the current user through the local data manager; onLoad forwards
     * to loadCupTests, and onDataNotAvailable only logs, so the list keeps its previous rows.
     */
    private void getCupTestList(){
        DataGetter
                .provideBeanDataManger(getContext())
                .getAllCupTestInDb(
                        CoffeeApplication.getINSTANCE().getCurrentUser().getUserId(),
                new BeanDataManger.getCallback<CupTest>() {
                    @Override
                    public void onLoad(List<CupTest> cupTests) {
                        Log.i(TAG, "onLoad: 0");
                        loadCupTests( cupTests);

                    }

                    @Override
                    public void onDataNotAvailable() {
                        Log.i(TAG, "onDataNotAvailable: 这是哪里");
                    }
                });
    }

    private void loadCupTests(List<CupTest> tests){
        // The load callback may arrive after the fragment is detached.
        if (!isAdded()){
            return;
        }
        // Reverses the delivered list in place before copying it, so [a, b, c] from storage is
        // shown as [c, b, a].
        Collections.reverse(tests);

        // clear plus addAll keeps the same list object, so the adapter, index bar, decoration and
        // popup all see the new rows.
        cupTests.clear();
        cupTests.addAll(tests);
        if (cupTestSelect==CurrentCupTestSelect.SHOW_NAME){
            // The index bar shows only when there is at least one row.
            cupTestIndexBar.setVisibility(tests.size()!=0?View.VISIBLE:View.GONE);
            // The count check keeps repeated reloads in name mode from stacking the same
            // decoration more than once.
            if (cupTestListRecycle.getItemDecorationCount()==0){
                cupTestListRecycle.addItemDecoration(decoration);
            }
            cupTestIndexBar.setmSourceDatas(cupTests).invalidate();
        }else if (cupTestSelect==CurrentCupTestSelect.SHOW_ALL){
            cupTestListRecycle.removeItemDecoration(decoration);
            cupTestIndexBar.setVisibility(View.GONE);
        }else {
            cupTestListRecycle.removeItemDecoration(decoration);
            cupTestIndexBar.setVisibility(View.GONE);
            // Score sorting runs after the refill, so it always starts from the freshly reversed
            // order.
            sortByScore();
        }

        // One notify after all list changes refreshes the rows and, for an empty list, the empty
        // view.
        mAdapter.notifyDataSetChanged();
    }

    private void sortByScore() {
        // Ascending for SHOW_SCORE_POSITIVE: totals 80, 92, 85 become 80, 85, 92; any other mode
        // reaching here sorts descending to 92, 85, 80.
        if (cupTestSelect==CurrentCupTestSelect.SHOW_SCORE_POSITIVE){
            Collections.sort(cupTests, new Comparator<CupTest>() {
                @Override
                public int compare(CupTest o1, CupTest o2) {
                    return Float.compare(o1.getTotal(),o2.getTotal());
                }
            });
        }else {
            Collections.sort(cupTests, new Comparator<CupTest>() {
                @Override
                public int compare(CupTest o1, CupTest o2) {
                    return Float.compare(o2.getTotal(),o1.getTotal());
                }
            });
        }
    }

    /**
     * Each header button sets the mode, the sort icons and the label colors. The grade button
     * toggles direction: from SHOW_ALL one tap gives ascending, a second gives descending, a third
     * gives ascending again.
     */
    @OnClick({R.id.cup_top_all_bt,R.id.cup_top_name_bt,R.id.cup_top_grade_bt})
    void onTopClick(View v){
        switch (v.getId()){
            case  R.id.cup_top_name_bt:
                cupTestSelect=CurrentCupTestSelect.SHOW_NAME;
                imName.setImageResource(R.drawable.ic_rank3);
                imScore.setImageResource(R.drawable.ic_rank1);
                cupTopAllLabel.setTextColor(getResources().getColor(R.color.front_gray));
                cupTopNameLabel.setTextColor(getResources().getColor(R.color.front_blue));
                cupTopLabelGrade.setTextColor(getResources().getColor(R.color.front_gray));
                break;
            case R.id.cup_top_grade_bt:
                if (cupTestSelect==CurrentCupTestSelect.SHOW_SCORE_POSITIVE){
                    cupTestSelect=CurrentCupTestSelect.SHOW_SCORE_REVERSE;
                    imScore.setImageResource(R.drawable.ic_rank3);
                }else if (cupTestSelect==CurrentCupTestSelect.SHOW_SCORE_REVERSE){
                    cupTestSelect=CurrentCupTestSelect.SHOW_SCORE_POSITIVE;
                    imScore.setImageResource(R.drawable.ic_ran4);
                }else{
                    cupTestSelect=CurrentCupTestSelect.SHOW_SCORE_POSITIVE;
                    imScore.setImageResource(R.drawable.ic_ran4);
                }

                imName.setImageResource(R.drawable.ic_rank1);
                cupTopAllLabel.setTextColor(getResources().getColor(R.color.front_gray));
                cupTopNameLabel.setTextColor(getResources().getColor(R.color.front_gray));
                cupTopLabelGrade.setTextColor(getResources().getColor(R.color.front_blue));
                break;
            case R.id.cup_top_all_bt:
                cupTestSelect=CurrentCupTestSelect.SHOW_ALL;
                imName.setImageResource(R.drawable.ic_rank1);
                imScore.setImageResource(R.drawable.ic_rank1);
                cupTopAllLabel.setTextColor(getResources().getColor(R.color.front_blue));
                cupTopNameLabel.setTextColor(getResources().getColor(R.color.front_gray));
                cupTopLabelGrade.setTextColor(getResources().getColor(R.color.front_gray));
                break;
        }
        // Reloads instead of re-sorting in memory, so each mode is applied to a fresh copy of the
        // stored data.
        getCupTestList();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the reload and adapter updates
     * must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCupTestChange(CupTestChangeEvent event){
        if (event!=null) {
            MyLog.i(TAG, "listFragment receiveCupTestChange: ");
            getCupTestList();
        }

    }

    /**
     * In loadCupTests both score values share the last branch, and sortByScore picks the
     * direction.
     */
    public enum CurrentCupTestSelect{
        /**
         * 所有杯测
         */
        SHOW_ALL,
        /**
         * 通过NAME排序
         */
        SHOW_NAME,
        /**
         * 通过总分 正排序
         */
        SHOW_SCORE_POSITIVE,
        /**
         * 通过总分 逆排序
         */
        SHOW_SCORE_REVERSE
    }

}
