/*
 * Binds each BeanInfo to one row of a swipe-menu list. A row shows the bean name, a brief
 * "grade·process" line, and the stock converted into the weight unit currently chosen in Setting.
 * The library calls convert for each row it binds. Taps on the delete button and on the row body
 * are registered as child clicks, so whoever owns the adapter handles them. The page type given at
 * construction decides whether swiping is allowed.
 */
package com.evledex.mycoffee.main.bean;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.Enum.SettingWeight;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BeanListAdapter extends BaseQuickAdapter<BeanInfo, BaseViewHolder> {

    private static final String TAG = "BeanListTest";

    private Context mContext;

    /**
     * Page kind from BeanFragment.BeansType; the value 2 turns the swipe menu off in convert. It
     * is fixed per adapter, so every row of a page gets the same setting.
     */
    @BeanFragment.BeansType
    private int pageType;

    public BeanListAdapter(List<BeanInfo> beans, Context context, @BeanFragment.BeansType int type) {
        super(R.layout.beans_bean_item_layout, beans);
        mContext = context;
        pageType = type;

    }

    @Override
    protected void convert(BaseViewHolder helper, BeanInfo item) {

        // Strings are looked up for each bound row; the unknown label stands in for any missing
        // name, grade or process.
        String labelUnknow = mContext.getResources().getString(R.string.beans_bean_unknown);
        String beans_bean_grade = mContext.getResources().getString(R.string.beans_bean_grade);
        String beans_bean_process = mContext.getResources().getString(R.string.beans_bean_process);


        if (AppUtils.isEmptyOrNull(item.getBeanName())) {
            helper.setText(R.id.beans_item_bean_name, labelUnknow);
        } else {
            helper.setText(R.id.beans_item_bean_name, item.getBeanName());
        }
        // The brief is "<grade><grade label>·<process><process label>", and the unknown label
        // replaces any empty or null part. For example, an empty grade with process "washed" gives
        // unknown+grade label, then "·", then washed+process label.
        StringBuilder stringBuilder = new StringBuilder();
        if (!AppUtils.isEmptyOrNull(item.getGrade())) {
            stringBuilder.append(item.getGrade()).append(beans_bean_grade);
        } else {
            stringBuilder.append(labelUnknow)
                    .append(beans_bean_grade);
        }

        stringBuilder.append('·');
        if (!AppUtils.isEmptyOrNull(item.getProcess())) {
            stringBuilder.append(item.getProcess()).append(beans_bean_process);
        } else {
            stringBuilder.append(labelUnknow)
                    .append(beans_bean_process);
        }
        helper.setText(R.id.beans_item_brief, stringBuilder.toString());

        // 获取当前设置的重量单位，并设置重量显示
        String currentWeightUnit = Setting.getInstance().getWeightUnit();
        // Stock is read as kilograms: the G branch multiplies by 1000, KG uses it unchanged, and
        // any other unit multiplies by 2.2. For example, stock 0.5 shows "500.0" for G, "0.5" for
        // KG and "1.1" otherwise.
        DecimalFormat df = new DecimalFormat("#0.0");
        String currentWeight;
        // equals is called on the unit itself, so getWeightUnit must not return null here.
        if (currentWeightUnit.equals(SettingWeight.G.getDescription())) {
            currentWeight = df.format(item.getStock() * 1000.0F) + currentWeightUnit;
        } else if (currentWeightUnit.equals(SettingWeight.KG.getDescription())) {
            currentWeight = df.format(item.getStock()) + currentWeightUnit;
        } else {
            currentWeight = df.format(item.getStock() * 2.2) + currentWeightUnit;
        }
        helper.setText(R.id.beans_item_bean_weight, currentWeight);

        // Child clicks reach the adapter's child-click listener with the view id, which lets the
        // listener tell a delete apart from opening the row.
        helper.addOnClickListener(R.id.beans_item_delete);
        helper.addOnClickListener(R.id.beans_bean_item);


        if (pageType == 2) {
            // 关闭侧滑
            SwipeMenuLayout menuLayout = helper.getView(R.id.beans_bean_item_parent_layout);
            menuLayout.setSwipeEnable(false);
        }


    }

}
