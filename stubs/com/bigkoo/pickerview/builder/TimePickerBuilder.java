package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerBuilder (not served here): collects the settings of
 * a TimePickerView (shown fields, range, title, buttons) and builds it.
 */
public class TimePickerBuilder {

    private final PickerOptions mOptions;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mOptions = new PickerOptions(context);
        mOptions.timeSelectListener = listener;
    }

    /**
     * @param value which of year, month, day, hours, minutes, seconds are picked
     */
    public TimePickerBuilder setType(boolean[] value) {
        mOptions.type = value;
        return this;
    }

    public TimePickerBuilder setTitleText(String value) {
        mOptions.titleText = value;
        return this;
    }

    public TimePickerBuilder setTitleSize(int value) {
        mOptions.titleSize = value;
        return this;
    }

    public TimePickerBuilder setTitleColor(int value) {
        mOptions.titleColor = value;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int value) {
        mOptions.titleBgColor = value;
        return this;
    }

    public TimePickerBuilder setSubmitText(String value) {
        mOptions.submitText = value;
        return this;
    }

    public TimePickerBuilder setCancelText(String value) {
        mOptions.cancelText = value;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int value) {
        mOptions.submitColor = value;
        return this;
    }

    public TimePickerBuilder setCancelColor(int value) {
        mOptions.cancelColor = value;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean value) {
        mOptions.cancelable = value;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mOptions.startDate = startDate;
        mOptions.endDate = endDate;
        return this;
    }

    /** The platform pickers show no unit labels: kept out. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    /** The platform pickers draw their own wheel text: kept out. */
    public TimePickerBuilder setTextColorCenter(int color) {
        return this;
    }

    /** The platform pickers draw their own wheel text: kept out. */
    public TimePickerBuilder setTextColorOut(int color) {
        return this;
    }

    /** The platform pickers draw their own wheel text: kept out. */
    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mOptions);
    }
}
