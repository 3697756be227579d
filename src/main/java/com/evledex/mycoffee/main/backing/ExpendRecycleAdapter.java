/*
 * Backs a RecyclerView of beans in a report that folds to two rows plus a footer when there are
 * more than two entries. The state field drives both getItemCount and getItemViewType, and the
 * view types are the layout resource ids themselves, which onCreateViewHolder then inflates. Each
 * row reads the same index from two parallel lists, report entries and bean details. Clicking the
 * footer flips the state between folded and fully shown and rebuilds the whole list, while
 * myNotifyDataSetChanged recomputes the state from a new size after the data changes.
 */
package com.evledex.mycoffee.main.backing;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

import java.text.DecimalFormat;
import java.util.List;

public class ExpendRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ExpendRecycleAdapter";
    /**
     * State values: NEED_EXPEND means folded to DEFAULT_SIZE rows with an expand footer, and
     * NEED_COMPRESS means every row plus a collapse footer; NO_MORE_TWO, below, means all rows and
     * no footer.
     */
    public static final int NEED_EXPEND = 2;
    public static final int NEED_COMPRESS = 3;
    /**
     * Parallel to beanInfoList: index i in each describes the same bean, and rows are only bound
     * when the two sizes match.
     */
    private List<ReportsAndBeans> reportAndBeansList;
    private List<BeanInfo> beanInfoList;
    /**
     * Rows shown while folded; lists longer than this get a footer.
     */
    private final static int DEFAULT_SIZE = 2;
    private static final int NO_MORE_TWO = 1;
    private int currentState;
    public ExpendRecycleAdapter adapter;

    public ExpendRecycleAdapter(List<ReportsAndBeans> reportAndBeansList, List<BeanInfo> beanInfoList) {
        this.reportAndBeansList = reportAndBeansList;
        this.beanInfoList = beanInfoList;
        // The state must be set before the RecyclerView first asks for the item count, so it is
        // derived here from the initial list size.
        judgeState(this.reportAndBeansList.size());
        adapter = this;
    }


    /**
     * 用于判断当前适配器的加载状态
     */
    private void judgeState(int reportsAndBeansSize) {
        MyLog.i(TAG, "judge state: " + reportsAndBeansSize);
        // Strictly greater, because a list of exactly two has nothing to hide and gets no footer.
        // Example: size 3 gives NEED_EXPEND, size 2 gives NO_MORE_TWO.
        if (reportsAndBeansSize > DEFAULT_SIZE) {
            this.currentState = NEED_EXPEND;

        } else {
            currentState = NO_MORE_TWO;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MyLog.i(TAG, "create viewHolder: " + i);
        RecyclerView.ViewHolder viewHolder;
        View view;

        // The view type is a layout id from getItemViewType, so anything other than the row layout
        // is treated as the footer.
        if (i == R.layout.report_beans_item) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.report_beans_item, viewGroup, false);
            viewHolder = new NormalViewHolder(view);
        } else
        {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.report_expend_foot_view, viewGroup, false);
            viewHolder = new FootViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyLog.i(TAG, "bind viewHolder: " + i +"current State: " + currentState);
        MyLog.i(TAG, "bind viewHolder: " +"beanInfo size"+beanInfoList.size() +" beanDetails: " + reportAndBeansList.size());
        if (viewHolder.getItemViewType() == R.layout.report_beans_item) {

            // When detail data is missing or out of step with the report entries, the row is left
            // as inflated or as last bound instead of reading mismatched indexes.
            if (beanInfoList.size()==0){
                return;
            }

            if (beanInfoList.size()!=reportAndBeansList.size()){
                return;
            }
            ReportsAndBeans beansDetail = reportAndBeansList.get(i);
            BeanInfo beanInfo = beanInfoList.get(i);
            NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
            normalViewHolder.bindData(beanInfo, beansDetail);

        } else {
            final FootViewHolder footViewHolder=(FootViewHolder) viewHolder;

            // The footer label is synced to the current state on every bind, since a recycled
            // footer may still show an older label.
            footViewHolder.changeState(currentState);
            // A fresh listener replaces the previous one on each bind; it captures this holder so
            // the label changes as soon as the footer is clicked.
            footViewHolder.setListener(new FootViewHolder.onBottomClickListener() {
                @Override
                public void onBottomClick() {

                    // Folded becomes fully shown and anything else becomes folded; getItemViewType
                    // only yields a footer in NEED_EXPEND or NEED_COMPRESS, so NO_MORE_TWO is not
                    // reached here.
                    if (currentState == NEED_EXPEND) {
                        currentState = NEED_COMPRESS;
                        footViewHolder.changeState(currentState);
                    }
                    else {
                        currentState = NEED_EXPEND;
                        footViewHolder.changeState(currentState);
                    }
                    // Both the item count and the view types depend on the state, so the whole
                    // list is rebound.
                    notifyDataSetChanged();
                }
            });

        }


    }





    @Override
    public int getItemCount() {
        int currentItemCount;
        MyLog.i(TAG,"get item count currentState: "+currentState);
        // Example with five entries: folded gives 2 + 1 = 3 items and fully shown gives 5 + 1 = 6;
        // with two entries NO_MORE_TWO gives 2.
        if (currentState == NEED_EXPEND) {
            currentItemCount = DEFAULT_SIZE + 1;
        }
        else if(currentState == NO_MORE_TWO) {
            currentItemCount = reportAndBeansList.size();
        }
        else{
            currentItemCount = reportAndBeansList.size() + 1;
        }
        MyLog.i(TAG,"get item count current showCount: "+currentItemCount);
        return currentItemCount;

    }

    @Override
    public int getItemViewType(int position) {
        MyLog.i(TAG,"getView type: "+position);
        // Positions must agree with getItemCount: the footer is always the last position, index 2
        // when folded or index size when fully shown.
        int viewType = 0;
        if(currentState==NO_MORE_TWO){
            viewType = R.layout.report_beans_item;
        }else if (currentState == NEED_EXPEND) {
            // The literal 2 mirrors DEFAULT_SIZE; the two must stay equal or the footer position
            // and the item count drift apart.
            if (position < 2) {
                viewType = R.layout.report_beans_item;
            } else {
                viewType = R.layout.report_expend_foot_view;
            }
        } else {
            if (position < reportAndBeansList.size()) {
                viewType = R.layout.report_beans_item;
            } else {
                viewType = R.layout.report_expend_foot_view;
            }
        }
        return viewType;
    }

    /**
     * Callers pass the new entry count after changing the lists; a fully shown list of more than
     * two entries is folded again, because judgeState never yields NEED_COMPRESS.
     */
    public void myNotifyDataSetChanged(int reportAndBeansSize) {
        judgeState(reportAndBeansSize);
        notifyDataSetChanged();


    }

    /**
     * Holds the detail views of one bean row, looked up once when the holder is created and reused
     * on every bind.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView reportBeansItemRowWeight;
        private TextView reportBeansItemName;
        private TextView country;
        private TextView area;
        private TextView species;
        private TextView altitude;
        private TextView manor;
        private TextView grade;
        private TextView process;
        private TextView water;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            reportBeansItemRowWeight = itemView.findViewById(R.id.report_beans_item_row_weight);
            reportBeansItemName = itemView.findViewById(R.id.report_beans_item_name);
            country = itemView.findViewById(R.id.report_beans_item_country);
            area = itemView.findViewById(R.id.report_beans_item_area);
            species = itemView.findViewById(R.id.report_beans_item_species);
            altitude = itemView.findViewById(R.id.report_beans_item_altitude);
            manor = itemView.findViewById(R.id.report_beans_item_manor);
            grade = itemView.findViewById(R.id.report_beans_item_grade);
            process = itemView.findViewById(R.id.report_beans_item_process);
            water = itemView.findViewById(R.id.report_beans_item_water_rate);

        }

        public void bindData(BeanInfo beanInfo, ReportsAndBeans itemData) {
            // Weight goes through AppUtils.getWeight and is printed with one decimal and at least
            // one integer digit, so 0.5 shows as "0.5", followed by the unit from Setting.
            DecimalFormat df = new DecimalFormat("#0.0");
            String s1 = df.format(AppUtils.getWeight(itemData.getBeanWightKg()));
            String unit = Setting.getInstance().getWeightUnit();
            reportBeansItemRowWeight.setText(s1 + unit);
            reportBeansItemName.setText(beanInfo.getBeanName());
            country.setText(beanInfo.getCountry());
            area.setText(beanInfo.getArea());
            species.setText(beanInfo.getSpecies());
            // Numeric fields are turned into strings so setText shows them as text rather than,
            // for an int value, looking them up as a string resource id.
            altitude.setText(String.valueOf(beanInfo.getAltitude()));
            manor.setText(beanInfo.getManor());
            grade.setText(beanInfo.getGrade());
            process.setText(beanInfo.getProcess());
            water.setText(String.valueOf(beanInfo.getWater()));
        }
    }



    /**
     * Footer row that toggles folding; its label and arrow follow whatever state is passed to
     * changeState.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView miv;
        private onBottomClickListener listener;
        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.textView);
            miv=itemView.findViewById(R.id.expend_foot_iv);
            // The click handler is attached once here but calls whichever listener was set last;
            // the null check covers a click before the first bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: ");
                    if (listener!=null){
                        listener.onBottomClick();
                    }
                }
            });
        }

        /**
         * 根据状态改变TextView
         */
        public void changeState(int state){
            // Only NEED_COMPRESS shows the collapse label with the up arrow; every other state
            // shows the expand label with the down arrow.
            if (state==NEED_COMPRESS){
                mTextView.setText("收起");
                miv.setImageResource(R.drawable.ic_arrow_up);
            }else {
                mTextView.setText("展开");
                miv.setImageResource(R.drawable.ic_arrow_down);
            }

        }
        public void setListener(onBottomClickListener listener){
            this.listener=listener;
        }
        public interface onBottomClickListener{
            void onBottomClick();
        }
    }
}
