/*
 * Binds each MyBottomTempItem row into the report_bottom_item layout. It shows the row's time text
 * and five float readings, all formatted by one shared DecimalFormat.
 */
package com.evledex.mycoffee.main.backing.report;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.mycoffee.R;

import java.text.DecimalFormat;
import java.util.List;

public class BottomAdapter extends BaseQuickAdapter<MyBottomTempItem, BaseViewHolder> {


    /**
     * The pattern "0.0" gives exactly one decimal and a leading zero, so 183.46f shows as "183.5"
     * and 7f as "7.0".
     */
    private DecimalFormat df = new DecimalFormat("0.0");


    public BottomAdapter(List<MyBottomTempItem> myBottomTempItems) {
        super(R.layout.report_bottom_item, myBottomTempItems);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBottomTempItem item) {
        helper.setText(R.id.report_temps_time, item.getTime());
        helper.setText(R.id.report_temps_bean, df.format(item.getBeanTemp()));
        helper.setText(R.id.report_temps_inWind, df.format(item.getInWindTemp()));
        helper.setText(R.id.report_temps_outWind, df.format(item.getOutWindTemp()));
        helper.setText(R.id.report_temps_environWind, df.format(item.getEnvironTemp()));
        helper.setText(R.id.report_ror, df.format(item.getRor()));

    }
}
