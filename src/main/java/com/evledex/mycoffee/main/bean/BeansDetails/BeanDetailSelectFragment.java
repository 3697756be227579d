/*
 * Lets the user pick one bean detail (the grade, process or species) from a fixed string-array
 * resource. onCreate reads which of the three it is from the arguments. onCreateView then sets the
 * title and list, builds a search popup over the same list, and wires the toolbar. A choice from
 * the list, the search popup or a typed custom value goes to the ChooseDetailsCallback with the
 * type, and then the fragment pops itself.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.bean.BeansDetails.Search.DetailsSearch;
import com.evledex.mycoffee.search.newList.OtherDialog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class BeanDetailSelectFragment extends BaseBackFragment{

    @IntDef({DETAILS_GRADE,DETAILS_PROCESS,DETAILS_SPECIES})
    @interface DetailsType{}

    private static final String TAG = "BeanDetailSelectFragmen";
    @BindView(R.id.beans_simple_toolbar)
    SimpleToolbar beansSimpleToolbar;
    @BindView(R.id.beans_simple_recycle)
    RecyclerView beansSimpleRecycle;
    private LinearLayout mRoot;

    public static final String DETAILS_ARG = "com.evledex.beanAdd.detailsType";
    public static final int DETAILS_GRADE = 1;
    public static final int DETAILS_PROCESS = 2;
    public static final int DETAILS_SPECIES = 3;

    /**
     * Which detail this screen picks; it decides the title, the string array, and whether the last
     * row opens the custom-value dialog.
     */
    private int currentType;
    private List<String> data;// 当前类型的数据

    private DetailsAdapter adapter;
    private SearchTopPop<String> searchTopPop;

    public static BeanDetailSelectFragment newInstance(@DetailsType int detailsType){
        Bundle args = new Bundle();
        args.putInt(DETAILS_ARG,detailsType);

        BeanDetailSelectFragment fragment = new BeanDetailSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments currentType keeps its default 0, which no case in initTypeAndData
        // matches. A bundle lacking the key falls back to DETAILS_GRADE.
        if(args==null){
            return;
        }
        currentType = args.getInt(DETAILS_ARG,DETAILS_GRADE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beans_simple_layout,container,false);
        unbinder = ButterKnife.bind(this,view);
        mRoot = view.findViewById(R.id.details_root_layout);
        // Must run before initTopSearch and the adapter below, since both take the data list it
        // assigns.
        initTypeAndData();
        initTopSearch();

        adapter = new DetailsAdapter(data);
        beansSimpleRecycle.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        beansSimpleRecycle.setAdapter(adapter);

        // For grade and process, the last array entry is a custom row that opens OtherDialog for
        // free text instead of returning the entry. With five entries, position 4 opens the dialog
        // and positions 0 to 3 are returned directly. For species, every position is returned
        // directly.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 最后一项为自定义选项，品种除外
                if(position == data.size()-1 && currentType != DETAILS_SPECIES){
                    final OtherDialog fragment = OtherDialog.newInstance();
                    // Not cancelable, so back presses and outside touches leave it open and its
                    // buttons decide the outcome.
                    fragment.setCancelable(false);
                    fragment.show(getFragmentManager(),"dialog");
                    fragment.setOnClickButtonListener(new OtherDialog.OnclickButtonListener() {
                        @Override
                        public void onClickBt(boolean isOk, String input) {
                            Log.i(TAG, "onClickBt: "+input+isOk);
                            // Confirming sends the typed text, not the list entry, and closes the
                            // whole screen. Cancelling only dismisses the dialog so the user can
                            // pick again.
                            if(isOk){
                                if(callback!=null) {
                                    callback.onChooseBack(input, currentType);
                                }
                                pop();
                            }else{
                                fragment.dismiss();
                            }
                        }
                    });
                }else{
                    if(callback!=null) {
                        callback.onChooseBack(data.get(position), currentType);
                    }
                    pop();
                }
            }
        });

        // The right toolbar icon opens the search popup; the left icon leaves without choosing.
        beansSimpleToolbar.setRightIcon1ClickListener(v-> popSearch());
        beansSimpleToolbar.setLeftIconClickListener(v-> pop());

        return view;
    }

    /**
     * 根据额不同类型，来区分标题
     */
    private void initTypeAndData(){
        // Arrays.asList wraps the resource array in a fixed-size list, so rows cannot later be
        // added to or removed from data.
        switch (currentType){
            case DETAILS_GRADE:
                beansSimpleToolbar.setTitle(getString(R.string.beans_add_details_grade));
                String[] grades = getResources().getStringArray(R.array.grade);
                data = Arrays.asList(grades);
                break;
            case DETAILS_PROCESS:
                beansSimpleToolbar.setTitle(getString(R.string.beans_add_details_process));
                String[] process = getResources().getStringArray(R.array.process);
                data = Arrays.asList(process);
                break;
            case DETAILS_SPECIES:
                beansSimpleToolbar.setTitle(getString(R.string.beans_add_details_spices));
                String[] spices = getResources().getStringArray(R.array.species);
                data = Arrays.asList(spices);
                break;
            default:break;
        }
    }



    private void initTopSearch(){
        // The popup has its own adapter starting from an empty list, kept apart from the main
        // list's adapter.
        final DetailsAdapter adapter = new DetailsAdapter(new LinkedList<String>());
        searchTopPop =  new SearchTopPop<String>(getContext(), data, adapter, new DetailsSearch())
                .setDimView(mRoot)
                .apply();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This local list shadows the data field: it holds the popup adapter's current
                // rows, so position indexes what the popup shows rather than the full array.
                List<String> data = adapter.getData();
                if(callback!=null) callback.onChooseBack(data.get(position),currentType);
                // Closes the popup and then the fragment, the same exit as a choice from the main
                // list.
                searchTopPop.dismiss();
                pop();
            }
        });
    }

    private void popSearch(){
        // Shows the popup at the top of the window through the toolbar, with no offset.
        searchTopPop.showAtLocation(beansSimpleToolbar, Gravity.TOP,0,0);
    }



    /**
     * Receiver of the chosen value; while it is null, choices only close the screen.
     */
    private ChooseDetailsCallback callback;
    public void setDetailsCallback(ChooseDetailsCallback chooseCallback){
        callback = chooseCallback;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback stops the fragment from holding its host after destruction.
        setDetailsCallback(null);
    }

    public interface ChooseDetailsCallback{
        /**
         * details is the chosen text, and type is the DETAILS_ constant this screen was created
         * with.
         */
        void onChooseBack(@NonNull String details,@DetailsType int type);
    }
}
