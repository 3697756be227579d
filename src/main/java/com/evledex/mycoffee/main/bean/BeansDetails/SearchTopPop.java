/*
 * Shows a full-width popup with a search field above a list and filters a source list as the user
 * types. Each text change runs the supplied SearchStrategy over originData, replaces resultData
 * with the matches and refreshes the adapter. A row tap passes the entry of resultData at that
 * position to the ChooseItemCallback. Dismissing clears the results, the text and the callback, so
 * setChooseCallback has to be called again before each showing that should report a choice.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.TextWatcherAdapter;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.main.bean.BeansDetails.Search.SearchStrategy;
import com.zyyoona7.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

public class SearchTopPop<H> extends BasePopup<SearchTopPop<H>> {

    private RecyclerView searchRecycleView;

    private BaseQuickAdapter adapter;

    private Context mContext;

    private EditText et;

    @NonNull
    private List<H> originData;

    /**
     * Current matches. The click handler uses adapter positions as indexes into this list, so it
     * must stay in step with what the adapter shows.
     */
    private List<H> resultData;

    private SearchStrategy<H> searchStrategy;

    private ChooseItemCallback callback;

    public SearchTopPop(Context context, @NonNull List<H> originData, @NonNull BaseQuickAdapter adapter, @NonNull SearchStrategy<H> strategy) {
        setContext(context);
        this.originData = originData;
        this.adapter = adapter;
        this.mContext = context;
        this.searchStrategy = strategy;
        resultData=new ArrayList<>();
    }



    public interface ChooseItemCallback{
        void onItemChoose(Object item);
    }


    @Override
    protected void initAttributes() {
        setContentView(R.layout.search_top_layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside taps do not dismiss the popup, and it takes focus so the EditText can receive
        // keyboard input.
        setOutsideTouchable(false)
                .setFocusable(true)     //获取焦点
                .setBackgroundDimEnable(true)//背景是否变暗
                .setDimValue(0.6f);//背景暗的透明度
    }

    @Override
    protected void initViews(View view) {
        //recycleview配置
        adapter.clearData(resultData);
        searchRecycleView = view.findViewById(R.id.search_recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        searchRecycleView.setLayoutManager(manager);
        searchRecycleView.setAdapter(adapter);


        //搜索功能添加
        et = view.findViewById(R.id.et_search);
        et.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The same list object is cleared and refilled. With DetailsSearch as the
                // strategy, an empty field gives no matches, so the list empties.
                resultData.clear();
                resultData.addAll(searchStrategy.getResult(originData, editable.toString()));
                adapter.notifyDataSetChanged();
            }
        });

        //点击取消按钮，推出搜索界面
        TextView cancleTv = view.findViewById(R.id.search_cancel);
        cancleTv.setOnClickListener(v -> dismiss());

        //返回选择项
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a callback a tap does nothing. With one, the chosen item is handed over
                // first and the results are cleared afterwards.
                if (callback!=null){
                    callback.onItemChoose(resultData.get(position));
                    resultData.clear();
                }
            }
        });



    }

    public void setChooseCallback(ChooseItemCallback callback){
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        resultData.clear();
        // Emptying the text also fires the watcher, which reruns the search on an empty string.
        et.setText("");
        setChooseCallback(null);
    }

    /**
     * The new list is searched from the next text change on; the current results are not
     * recomputed.
     */
    public void setOriginData(@NonNull List<H> data){
        originData=data;
    }
}
