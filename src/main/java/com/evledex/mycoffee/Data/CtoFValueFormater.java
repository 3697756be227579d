/*
 * Formats chart values given in Celsius as Fahrenheit text for chart labels. It converts through
 * AppUtils.tempCtoF, logs each step and rounds to one decimal place.
 */
package com.evledex.mycoffee.Data;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

import java.text.DecimalFormat;

public class CtoFValueFormater implements IValueFormatter {
    private static final String TAG = "CtoFValueFormater";


    protected DecimalFormat mFormat;

    public CtoFValueFormater() {
        // Pattern "0.0" gives one decimal place and at least one leading digit; for example, 98.64
        // becomes "98.6".
        mFormat = new DecimalFormat("0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        MyLog.i(TAG, "value: " + value);
        MyLog.i(TAG, entry.toString());
        String format = mFormat.format(AppUtils.tempCtoF(value));
        MyLog.i(TAG, "formate: " + format);
        return format;
    }
}
