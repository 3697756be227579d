/*
 * Lists the events of a report, one row per ReportAndEvent.
 */
package com.evledex.mycoffee.main.backing;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.ReportAndEvent;
import com.evledex.mycoffee.main.backing.report.ReportFragment;
import com.evledex.mycoffee.utils.AppUtils;

import java.util.List;

public class ReportEventAdapter extends BaseQuickAdapter<ReportAndEvent,BaseViewHolder> {
    public ReportEventAdapter(List<ReportAndEvent> data) {
        super(R.layout.report_event_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportAndEvent item) {
        helper.setText(R.id.report_form_event_name,item.getEventName());
        // Time comes from AppUtils.integerTimeToString and temperature from
        // ReportFragment.getShowTemp, so rows match that fragment's temperature display.
        helper.setText(R.id.report_form_event_time, AppUtils.integerTimeToString(item.getEventHappenTime()));
        helper.setText(R.id.report_form_event_content,ReportFragment.getShowTemp(item.getEventBeanTemp()));
    }
}
