package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's Entry (not served here): one chart point (x, y), plus the app's
 * own event label (showTag/tag) that the stand-in LineChart draws next to the point.
 */
public class Entry {

    private float x;
    private float y;
    private boolean showTag;
    private String tag;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    public boolean isShowTag() {
        return showTag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "Entry{x=" + x + ", y=" + y + ", showTag=" + showTag + ", tag=" + tag + "}";
    }
}
