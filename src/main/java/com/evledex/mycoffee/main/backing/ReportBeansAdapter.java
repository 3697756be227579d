/*
 * Shows the beans chosen for a report, one row each, with a delete button reported to the adapter
 * as a child click. The weight is kept in kilograms and shown in the unit from Setting.
 */
package com.evledex.mycoffee.main.backing;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.Enum.SettingWeight;
import com.evledex.mycoffee.common.pojo.ReportsAndBeans;
import com.evledex.mycoffee.utils.AppUtils;

import java.util.List;

public class ReportBeansAdapter extends BaseQuickAdapter<ReportsAndBeans,BaseViewHolder> {
    public ReportBeansAdapter(List<ReportsAndBeans> data) {
        super(R.layout.bean_choose_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportsAndBeans item) {
        helper.setText(R.id.bean_item_name,item.getBeanName());
        helper.addOnClickListener(R.id.beans_item_delete);
        String weightUnit = Setting.getInstance().getWeightUnit();
        // Kilograms are shown as stored, grams as kg times 1000 (0.5 kg shows 500.0), and any
        // other unit through AppUtils.kgToLb.
        helper.setText(R.id.report_baked_bean_weight,
                String.valueOf(weightUnit.equals(SettingWeight.KG.getDescription()) ? item.getBeanWightKg()
                : weightUnit.equals(SettingWeight.G.getDescription()) ? item.getBeanWightKg() * 1000.0F
                : AppUtils.kgToLb(item.getBeanWightKg())));
        helper.addEditTextChangeListener(R.id.report_baked_bean_weight);
        helper.setText(R.id.bean_item_unit,weightUnit);
    }
}
