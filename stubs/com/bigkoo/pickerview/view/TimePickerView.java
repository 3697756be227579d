package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served here): a dialog over a DatePicker
 * (when the type shows year/month/day) and a 24-hour TimePicker (when it shows hours/minutes),
 * bounded by the range date; submit passes the picked date to the OnTimeSelectListener. Fields
 * the type does not show keep the value of the date set with setDate (else now).
 */
public class TimePickerView extends BasePickerView {

    private Calendar mDate;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    public void setDate(Calendar date) {
        mDate = date;
    }

    private boolean shows(int from, int to) {
        for (int i = from; i <= to; i++) {
            if (mOptions.type[i]) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected View createContent(Context context) {
        Calendar date = mDate != null ? mDate : Calendar.getInstance();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        mDatePicker = null;
        mTimePicker = null;
        if (shows(0, 2)) {
            mDatePicker = new DatePicker(context);
            if (mOptions.startDate != null) {
                mDatePicker.setMinDate(mOptions.startDate.getTimeInMillis());
            }
            if (mOptions.endDate != null) {
                mDatePicker.setMaxDate(mOptions.endDate.getTimeInMillis());
            }
            mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            box.addView(mDatePicker);
        }
        if (shows(3, 4)) {
            mTimePicker = new TimePicker(context);
            mTimePicker.setIs24HourView(true);
            mTimePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(date.get(Calendar.MINUTE));
            box.addView(mTimePicker);
        }
        return box;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onSubmit(View v) {
        Calendar picked = (Calendar) (mDate != null ? mDate : Calendar.getInstance()).clone();
        if (mDatePicker != null) {
            picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
        if (mTimePicker != null) {
            picked.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
            picked.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
        }
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(picked.getTime(), v);
        }
    }
}
