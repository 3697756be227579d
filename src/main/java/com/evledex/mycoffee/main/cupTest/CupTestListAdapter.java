/*
 * Binds each CupTest to a list row, showing its name, its total score to one decimal and its
 * creation date, and registers two child views for clicks that the owner's
 * OnItemChildClickListener handles by view id.
 */
package com.evledex.mycoffee.main.cupTest;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页杯测列表适配器
 *
 */
public class CupTestListAdapter extends BaseQuickAdapter<CupTest,BaseViewHolder> {

    /**
     * Pattern "0.0" always shows one decimal: a total of 87 becomes "87.0" and 86.47 becomes
     * "86.5".
     */
    private DecimalFormat formater=new DecimalFormat("0.0");

    public CupTestListAdapter(List<CupTest> data) {
        super(R.layout.cup_test_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CupTest item) {
        helper.setText(R.id.cup_test_item_name,item.getCupTestName());
        helper.setText(R.id.cup_test_score,formater.format(item.getTotal()));

        String date;
        // Any exception from date formatting leaves "-" in the date column instead of failing the
        // bind.
        try{
             date= AppUtils.dateToString("yyyy-MM-dd",item.getCreatDate());
        }catch (Exception e){
            e.printStackTrace();
             date="-";
        }
        helper.setText(R.id.cup_test_date,date);
        // Both the whole row and its delete button are registered; the fragment tells them apart
        // by view id.
        helper.addOnClickListener(R.id.cup_test_item);
        helper.addOnClickListener(R.id.cup_test_item_delete);
    }
}
