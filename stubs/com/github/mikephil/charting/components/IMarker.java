package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's IMarker (not served here): what the stand-in chart draws at a
 * highlighted entry.
 */
public interface IMarker {

    /** Called with the highlighted entry before each draw. */
    void refreshContent(Entry e);

    /** Draws the marker pointing at (posX, posY) in chart pixels. */
    void draw(Canvas canvas, float posX, float posY);
}
