/*
 * Renders the add-bean form rows, switching one shared layout between four looks by item type.
 * These are a number with unit, read-only text with an arrow that reports clicks, editable text,
 * or disabled text. Views are recycled, so convert resets focus, hint and text each time. The
 * type-specific branch then sets visibility and focus.
 */
package com.evledex.mycoffee.main.bean.BeansDetails;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evledex.mycoffee.R;

import java.text.DecimalFormat;
import java.util.List;

public class AddBeansAdapter extends BaseQuickAdapter<AddBeanItem, BaseViewHolder> {


    public AddBeansAdapter(List<AddBeanItem> list) {
        super(R.layout.beans_add_item_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddBeanItem item) {
        TextView tvname = helper.getView(R.id.tv_beans_add_item_name_label);
        tvname.setText(item.getItemLabel());

        EditText et = helper.getView(R.id.tv_beans_add_item_name);
        et.setFocusable(true);
        // The layout's hint; only a disabled row blanks it below.
        et.setHint(R.string.layout_input_hint);
        EditText num = helper.getView(R.id.beans_add_item_num);
        TextView unit = helper.getView(R.id.beans_add_item_num_unit);

        // A null unit leaves those views untouched; a null content clears the text field.
        if (item.getContent() != null) {
            et.setText(item.getContent());
        } else {
            et.setText("");
        }
        if (item.getUnit() != null) {
            // One decimal place; for example 250 shows "250.0" and 0.5 shows "0.5".
            DecimalFormat df = new DecimalFormat("#0.0");
            num.setText(df.format(item.getNum()));
            unit.setText(item.getUnit());
        }

        ImageView iv = helper.getView(R.id.beans_add_item_arrow);
        // Each of the four branches sets the visibility of all four views, so a recycled row does
        // not keep an earlier type's look. An itemType outside the four constants leaves
        // visibility as it was last bound.
        switch (item.getItemType()) {
            case AddBeanItem.ITEM_WITH_NUM: {
                num.setVisibility(View.VISIBLE);
                unit.setVisibility(View.VISIBLE);
                et.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                break;
            }
            case AddBeanItem.ITEM_WITH_NEXT: {
                et.setVisibility(View.VISIBLE);
                // Not focusable, so a tap opens no keyboard; the arrow and the click view are
                // reported to the adapter's child-click listener.
                et.setFocusable(false);
                iv.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.beans_add_item_arrow);
                helper.addOnClickListener(R.id.click);
                num.setVisibility(View.GONE);
                unit.setVisibility(View.GONE);
                break;
            }
            case AddBeanItem.ITEM_NORMAL: {
                et.setVisibility(View.VISIBLE);
                // Both focus flags are set again because a recycled view may come from a WITH_NEXT
                // or UNABLE row that turned focus off.
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                num.setVisibility(View.GONE);
                unit.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                break;
            }
            case AddBeanItem.ITEM_UNABLE: {
                et.setVisibility(View.VISIBLE);
                et.setFocusable(false);
                // Disabled rows show no hint, leaving only the content or an empty field.
                et.setHint("");
                num.setVisibility(View.GONE);
                unit.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                break;
            }
        }

    }
}
