/*
 * Binds each device-type item to a list row with a radio button, a description and a small image,
 * and takes the checked state from the item.
 */
package com.evledex.mycoffee.search.add;

import android.content.Context;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.DeviceTypeItem;

import java.util.List;

public class ChooseTypeAdapter extends BaseQuickAdapter<DeviceTypeItem, BaseViewHolder>
{
    private Context mContext;

    public ChooseTypeAdapter(List<DeviceTypeItem> items, Context context)
    {
        super(R.layout.wifi_choose_type_item, items);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceTypeItem item)
    {
        RadioButton button = helper.getView(R.id.rb_device_type_item);
        // The button ignores touches, so a tap goes to the row's item click handler, which updates
        // the items.
        button.setClickable(false);
        // Both branches are needed because rows are reused and may still show an earlier item's
        // state.
        if (item.isChoose())
            button.setChecked(true);
        else
            button.setChecked(false);
        helper.setText(R.id.tv_device_type,item.getType().getDescription(mContext) );
        helper.setImageResource(R.id.iv_device_type,item.getType().getImageResSmall()  );

    }

}
