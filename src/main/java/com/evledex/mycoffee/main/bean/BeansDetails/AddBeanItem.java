/*
 * One row of the add-bean form, typed for a multi-item adapter by one of four ITEM_ constants. A
 * row has a fixed label, optional text content, and an optional number with its unit. The setters
 * return this, so a row can be built in one chained expression. Rows made from a label alone are
 * the non-editable kind.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evledex.mycoffee.CoffeeApplication;

public class AddBeanItem implements MultiItemEntity {

    /**
     * 普通输入项
     */
    public static final int ITEM_NORMAL = 0;

    /**
     * 可跳转的输入-有箭头
     */
    public static final int ITEM_WITH_NEXT = 1;

    /**
     * 需要输入重量的项
     */
    public static final int ITEM_WITH_NUM = 2;

    /**
     * 不可编辑项
     */
    public static final int ITEM_UNABLE = 3;

    @Nullable
    private String content; // 输入内容
    @NonNull
    private String itemLabel; // 条目标签
    /**
     * One of the ITEM_ constants, set only by a constructor.
     */
    private int itemType; // 条目类型
    /**
     * Stays 0 and unit stays null until setData is called; the adapter shows the number only when
     * unit is non-null.
     */
    private float num; // 输入数值
    @Nullable
    private String unit; // 重量单位


    public AddBeanItem(@NonNull String itemLable) {
        this(ITEM_UNABLE, itemLable);
    }

    public AddBeanItem(@StringRes int labelRes) {
        this(ITEM_UNABLE, labelRes);
    }

    public AddBeanItem(int itemType, @NonNull String itemLable) {
        this.itemType = itemType;
        this.itemLabel = itemLable;
    }

    /**
     * The label resource is resolved through the application instance, so that instance must
     * already exist when a row is built.
     */
    public AddBeanItem(int itemType, @StringRes int res) {
        this(itemType,
                CoffeeApplication.getINSTANCE().getResources().getString(res));
    }

    public AddBeanItem setContent(@NonNull String content) {
        this.content = content;
        return this;
    }

    /**
     * Number and unit are always set together, keeping them consistent for display.
     */
    public AddBeanItem setData(float num, @NonNull String unit) {
        this.num = num;
        this.unit = unit;
        return this;
    }

    public float getNum() {
        return num;
    }

    @Nullable
    public String getContent() {
        return content;
    }

    @NonNull
    public String getItemLabel() {
        return itemLabel;
    }

    @Nullable
    public String getUnit() {
        return unit;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
