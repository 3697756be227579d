package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's ILineDataSet (not served here): what the stand-in LineChart
 * reads from a data set to draw it, and the nearest-entry lookup the app calls.
 */
public interface ILineDataSet {

    /** The entry whose x is nearest xValue; among entries at that x, the one nearest closestToY. Null if empty. */
    Entry getEntryForXValue(float xValue, float closestToY);

    List<Entry> getValues();

    String getLabel();

    boolean isVisible();

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    float getLineWidth();

    /** Null for a solid line. */
    DashPathEffect getDashPathEffect();

    boolean isHighlightEnabled();

    int getHighLightColor();
}
