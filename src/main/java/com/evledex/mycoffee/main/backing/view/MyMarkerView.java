package com.evledex.mycoffee.main.backing.view;

import android.content.Context;
import android.widget.TextView;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.utils.AppUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
 * Chart marker that shows the highlighted point's time and temperature. X values are minutes,
 * so an entry at x 5.5, y 201.26 shows "05:30" and "201.3".
 */
public class MyMarkerView extends MarkerView {
    private static final String TAG = "MyMarkerView";

    private final TextView tvContent;

    /**
     * The layout must hold a TextView with id marker_text.
     */
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e) {
        String time = AppUtils.integerTimeToString(Math.round(e.getX() * 60));
        tvContent.setText(getContext().getString(R.string.marker_text, time, e.getY()));
        super.refreshContent(e);
    }
}
