package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Part of the Android-PickerView stand-in (not served here): the settings a builder collects for
 * its picker dialog. A colour or size of 0 means the platform default.
 */
public class PickerOptions {

    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    public String titleText;
    public int titleSize;
    public int titleColor;
    public int titleBgColor;
    public String submitText;
    public String cancelText;
    public int submitColor;
    public int cancelColor;
    public boolean cancelable = true;

    /** year, month, day, hours, minutes, seconds */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
