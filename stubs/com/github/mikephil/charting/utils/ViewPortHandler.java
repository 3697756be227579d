package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler (not served here): the app names it only as a
 * parameter type of IValueFormatter; the stand-in chart has no zoom or viewport state.
 */
public class ViewPortHandler {
}
