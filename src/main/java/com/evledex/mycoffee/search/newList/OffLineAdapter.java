/*
 * Binds each Device to a row of wifi_device_item_layout for devices listed as offline. It tints
 * the row background, shows the device name and the small icon for its type, and registers click,
 * delete and long-click child ids, whose events BaseQuickAdapter forwards to the listeners set on
 * the adapter.
 */
package com.evledex.mycoffee.search.newList;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.utils.MyLog;

import java.util.List;

public class OffLineAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

    private Context mContext;
    private static final String TAG = "NewListFragment";

    public OffLineAdapter(List<Device> data, Context context) {
        super(R.layout.wifi_device_item_layout, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.wifi_device_item_parent_layout);
        swipeMenuLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bt_end_color2));

        String name = item.getName();
        CoffeeDeviceType type = item.getType();
        if (name == null) {
            // The fallback is written into the Device itself, so later reads of this item also see
            // "unKnown" instead of null.
            item.setName("unKnown");
        }
        MyLog.i(TAG, "OfflineAdapter: setItem: " + item);
        helper.setText(R.id.wifi_device_item_name, item.getName());
        // item.getType() must be non-null here, because its icon is read directly.
        helper.setImageResource(R.id.wifi_device_item_image, item.getType().getImageResSmall());
        //最后设置点击事件
        helper.addOnClickListener(R.id.wifi_device_item);
        helper.addOnClickListener(R.id.wifi_item_delete);
        helper.addOnLongClickListener(R.id.wifi_device_item);


    }
}
