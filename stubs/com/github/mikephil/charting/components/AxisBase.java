package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's AxisBase (not served here): the settings both axes share. An
 * axis with no minimum or maximum set takes it from the data it scales.
 */
public abstract class AxisBase {

    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private boolean mCustomMin;
    private boolean mCustomMax;
    private float mAxisMinimum;
    private float mAxisMaximum;
    private float mGranularity = 1f;

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** The set minimum, or dataMin if none was set. */
    public float minOr(float dataMin) {
        return mCustomMin ? mAxisMinimum : dataMin;
    }

    /** The set maximum, or dataMax if none was set. */
    public float maxOr(float dataMax) {
        return mCustomMax ? mAxisMaximum : dataMax;
    }
}
