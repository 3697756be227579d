/*
 * A selected option outside the list is clamped to its first or last item, and with an empty list
 * the picker stays blank and submit reports nothing.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (not served here): a dialog over one
 * NumberPicker that lists the items' toString(), starting at the selected option; submit passes
 * the picked index to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> mItems = new ArrayList<>();
    private int mSelectOption;
    private NumberPicker mPicker;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setTitleText(String text) {
        mOptions.titleText = text;
    }

    public void setPicker(List<T> items) {
        mItems = items;
    }

    public void setSelectOptions(int option1) {
        mSelectOption = option1;
    }

    @Override
    protected View createContent(Context context) {
        mPicker = new NumberPicker(context);
        if (!mItems.isEmpty()) {
            String[] labels = new String[mItems.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(mItems.get(i));
            }
            mPicker.setMinValue(0);
            mPicker.setMaxValue(labels.length - 1);
            mPicker.setDisplayedValues(labels);
            mPicker.setWrapSelectorWheel(false);
            mPicker.setValue(Math.max(0, Math.min(mSelectOption, labels.length - 1)));
        }
        return mPicker;
    }

    @Override
    protected void onSubmit(View v) {
        if (mItems.isEmpty()) {
            return;
        }
        mSelectOption = mPicker.getValue();
        if (mOptions.optionsSelectListener != null) {
            mOptions.optionsSelectListener.onOptionsSelect(mSelectOption, 0, 0, v);
        }
    }
}
