/*
 * Binds each SettingItem to a row of setting_item_layout. BaseQuickAdapter inflates the row and
 * calls convert for each item. convert picks which icon, number and arrow views to set or hide
 * from the item's type enum, then shows or hides the interval strip from the item's flag.
 */
package com.evledex.mycoffee.main.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.mycoffee.R;

import java.util.List;

public class MainPageAdapter extends BaseQuickAdapter<SettingItem, BaseViewHolder> {
    /**
     * The given list is the adapter's data, and every row uses the same fixed layout.
     */
    public MainPageAdapter(List<SettingItem> settingItems){
        super(R.layout.setting_item_layout,settingItems);
    }

    /**
     * 自定义item
     */
    @Override
    protected void convert(BaseViewHolder helper, SettingItem item) {
        LinearLayout item_interval = (LinearLayout) helper.getView(R.id.setting_item_interval);
        ImageView settingItemIcon = (ImageView) helper.getView(R.id.setting_item_icon);
        TextView settingItemLabel = (TextView) helper.getView(R.id.tv_setting_item_label);
        TextView settingItemNum = (TextView) helper.getView(R.id.tv_setting_item_num);
        ImageView settingItemArrow = (ImageView) helper.getView(R.id.iv_setting_arrow);
        // The icon, number and arrow views are only ever hidden here, never set back to visible;
        // only the interval strip is set both ways.
        switch (item.getItemEnum()){
            case TYPE_MAIN_SHOW_ARROW://进入下一层应用的item
            case TYPE_MAIN_NO_ARROW://进入对话框的item
                // A positive value is used as a drawable resource id; SettingFragment passes -1,
                // so its rows hide the icon.
                if(item.getItemIcon()>0){
                    settingItemIcon.setImageResource(item.getItemIcon());
                }else {//如果item没有icon图标
                    settingItemIcon.setVisibility(View.GONE);
                }
                settingItemNum.setVisibility(View.GONE);
                // The two main types share this branch and differ only in whether the arrow stays.
                if(item.getItemEnum()== SettingItemEnum.TYPE_MAIN_NO_ARROW){//没有箭头的item直接去除箭头
                    settingItemArrow.setVisibility(View.GONE);
                }
                if(item.getItemLabel()!=null){
                    settingItemLabel.setText(item.getItemLabel());
                }
                break;
            // Shows the label and the number text but no icon; the arrow's visibility is left
            // unchanged.
            case TYPE_SETTING://二级菜单
                settingItemIcon.setVisibility(View.GONE);
                if(item.getItemLabel()!=null){
                    settingItemLabel.setText(item.getItemLabel());
                }
                if(item.getItemNum()!=null){
                    settingItemNum.setText(item.getItemNum());
                }
                break;
        }
        if(item.isShowInternal()){
            item_interval.setVisibility(View.VISIBLE);
        }else {
            item_interval.setVisibility(View.GONE);
        }
    }
}
