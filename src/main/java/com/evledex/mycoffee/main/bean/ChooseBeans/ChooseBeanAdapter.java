/*
 * Binds each BeanInfo row of the bean choice list: the bean's name, the current weight unit from
 * Setting, and the delete button as a child click that ChooseBeanFragment handles.
 */
package com.evledex.mycoffee.main.bean.ChooseBeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.BeanInfo;

import java.util.List;

public class ChooseBeanAdapter extends BaseQuickAdapter<BeanInfo,BaseViewHolder> {

    public ChooseBeanAdapter(List<BeanInfo> data) {
        super(R.layout.bean_choose_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanInfo item) {
        helper.setText(R.id.bean_item_name,item.getBeanName());
        // Registering this id sends delete taps to the adapter's OnItemChildClickListener rather
        // than to its row click.
        helper.addOnClickListener(R.id.beans_item_delete);
        helper.setText(R.id.bean_item_unit, Setting.getInstance().getWeightUnit());
    }


}
