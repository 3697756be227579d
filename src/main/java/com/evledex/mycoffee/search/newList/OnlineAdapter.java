/*
 * Binds each Device to a row of the same wifi_device_item_layout that OffLineAdapter uses. It sets
 * the name and the small icon for the device type and registers the same click, delete and
 * long-click child ids, but it has neither the background tint nor the null-name fallback.
 */
package com.evledex.mycoffee.search.newList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.utils.MyLog;

import java.util.List;

public class OnlineAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    private static final String TAG = "NewListFragment";

    public OnlineAdapter(List<Device> data) {
        super(R.layout.wifi_device_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.wifi_device_item_parent_layout);
        MyLog.i(TAG, "OnlinelineAdapter: setItem: " + item);
        // The name is shown as stored, so a null name is not replaced here.
        helper.setText(R.id.wifi_device_item_name, item.getName());
        helper.setImageResource(R.id.wifi_device_item_image, item.getType().getImageResSmall());
        //最后设置点击事件
        helper.addOnClickListener(R.id.wifi_device_item);
        helper.addOnClickListener(R.id.wifi_item_delete);
        helper.addOnLongClickListener(R.id.wifi_device_item);


    }
}
