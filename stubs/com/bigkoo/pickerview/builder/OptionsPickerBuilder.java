package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for Android-PickerView's OptionsPickerBuilder (not served here): collects the settings
 * of an OptionsPickerView (title, buttons) and builds it.
 */
public class OptionsPickerBuilder {

    private final PickerOptions mOptions;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mOptions = new PickerOptions(context);
        mOptions.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleSize(int value) {
        mOptions.titleSize = value;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int value) {
        mOptions.titleColor = value;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int value) {
        mOptions.titleBgColor = value;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String value) {
        mOptions.submitText = value;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String value) {
        mOptions.cancelText = value;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int value) {
        mOptions.submitColor = value;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int value) {
        mOptions.cancelColor = value;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean value) {
        mOptions.cancelable = value;
        return this;
    }

    /** The platform pickers draw their own wheel text: kept out. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        return this;
    }

    /** The platform pickers draw their own wheel text: kept out. */
    public OptionsPickerBuilder setTextColorOut(int color) {
        return this;
    }

    /** The platform pickers draw their own wheel text: kept out. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<T>(mOptions);
    }
}
