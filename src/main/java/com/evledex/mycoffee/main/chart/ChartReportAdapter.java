/*
 * Renders CurveReport rows into the report_item layout for the chart list. Each row shows the
 * report name and time. In the third slot it shows the sharer line when the radio type is 6
 * (shared reports), and the device name otherwise. Taps on the row body and the delete button are
 * registered as child clicks for the host to handle. Swipe-to-delete is switched off unless the
 * page type is 1.
 */
package com.evledex.mycoffee.main.chart;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.CurveReport;

import java.util.List;

public class ChartReportAdapter extends BaseQuickAdapter<CurveReport,BaseViewHolder> {
    private static final String TAG = "ChartAndReport";
    private Context mContext;
    @ChartFragment.PageType
    private int pageType;
    @ChartFragment.RadioType
    private int radioType;

    public ChartReportAdapter(List<CurveReport> data, Context context, @ChartFragment.PageType int pageType) {
        super(R.layout.report_item, data);
        this.mContext = context;
        this.pageType = pageType;
    }

    /**
     * Returns the adapter so it can be chained after construction. Rows bound after the change use
     * the new type.
     */
    public ChartReportAdapter setRadioType(@ChartFragment.RadioType int radioType) {
        this.radioType = radioType;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, CurveReport item) {
        helper.setText(R.id.chart_item_name,item.getReportName())
                .setText(R.id.chart_item_time,item.getReportTime());
        if (radioType == 6) {
            // The format string from resources is filled with the report's sharer name.
            helper.setText(R.id.chart_item_bake_device,String.format(mContext.getString(R.string.chart_share_head),item.getSharedName()));
        } else {
            helper.setText(R.id.chart_item_bake_device,item.getDeviceName());
        }

        // These clicks go to the adapter's child-click listener, not the item-click listener.
        helper.addOnClickListener(R.id.report_item_item)
                .addOnClickListener(R.id.report_item_delete);
        if (pageType!= 1) //只有页面类型为 1 时允许侧滑
            ((SwipeMenuLayout)helper.getView(R.id.report_item_parent_layout)).setSwipeEnable(false);
    }
}
