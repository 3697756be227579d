/*
 * Shows each string of its list as one row of beans_add_details_item_layout, written into
 * tv_details_name; used for both the full detail list and the search results.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.mycoffee.R;

import java.util.List;

public class DetailsAdapter extends BaseQuickAdapter<String,BaseViewHolder>{
    public DetailsAdapter(List<String> data) {
        super(R.layout.beans_add_details_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_details_name,item);
    }
}
