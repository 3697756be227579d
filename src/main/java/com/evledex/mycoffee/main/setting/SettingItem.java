/*
 * Plain data holder for one settings row: its type, label, icon resource, number text and whether
 * the interval strip shows above it. MainPageAdapter reads these through the getters to decide
 * which views to fill or hide.
 */
package com.evledex.mycoffee.main.setting;

import android.support.annotation.IntegerRes;

public class SettingItem {
    private boolean showInternal;   // 用于显示item间隔
    private SettingItemEnum itemEnum;   // 设置每个item的标识枚举类型
    private String itemLabel;    // 设置每个item的label
    /**
     * The adapter treats only positive values as a drawable id; zero or negative values hide the
     * icon.
     */
    @IntegerRes
    private int itemIcon;   // 设置每个item的图标
    /**
     * Shown by the adapter only for TYPE_SETTING rows; a null value leaves the text unchanged.
     */
    private String itemNum; // 设置item的数字显示类型

//    构造函数
    public SettingItem(SettingItemEnum itemEnum, String itemLabel,
                       int itemIcon, String itemNum, boolean showInternal){
        this.showInternal = showInternal;
        this.itemEnum = itemEnum;
        this.itemLabel = itemLabel;
        this.itemIcon = itemIcon;
        this.itemNum = itemNum;
    }

    public boolean isShowInternal() {
        return showInternal;
    }

    public void setShowInternal(boolean showInternal) {
        this.showInternal = showInternal;
    }

    public SettingItemEnum getItemEnum() {
        return itemEnum;
    }

    public void setItemEnum(SettingItemEnum itemEnum) {
        this.itemEnum = itemEnum;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemNum() {
        return itemNum;
    }

    public void setItemNum(String itemNum) {
        this.itemNum = itemNum;
    }
}
