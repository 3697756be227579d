package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for MPAndroidChart's LineChart (not served here): keeps the LineData it is given and
 * draws each visible data set as a plain polyline, scaled to the axis minimum/maximum where set
 * and to the data bounds otherwise (right-axis sets against the right axis). Entries marked with
 * showTag get their tag text drawn. A touch on a highlight-enabled set shows the marker at the
 * nearest entry. No zoom or gesture engine.
 */
public class LineChart extends Chart {

    /**
     * Each axis always gets five labels at even steps. MPAndroidChart picks the label count (six
     * by default) and rounds the steps to tidy values and to the axis granularity, which this stub
     * never reads.
     */
    private static final int TICKS = 4;

    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private LineData mData;
    private boolean mPinchZoom;

    private Entry mHighlighted;
    private ILineDataSet mHighlightedSet;

    // Ranges of the last draw, also used to map a touch back to an x value.
    private float mXMin;
    private float mXMax = 1f;
    private final float[] mLeftRange = new float[2];
    private final float[] mRightRange = new float[2];

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Kept but never read, because this stub has no zoom; in MPAndroidChart this setting makes a
     * pinch scale both axes together.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlighted = null;
        mHighlightedSet = null;
        invalidate();
    }

    public LineData getLineData() {
        return mData;
    }

    /** Ranges are read from the data at every draw; this only drops a highlight the data may no longer hold. */
    public void notifyDataSetChanged() {
        if (mHighlightedSet != null && !mHighlightedSet.getValues().contains(mHighlighted)) {
            mHighlighted = null;
            mHighlightedSet = null;
        }
    }

    /** Drops the data; the chart draws empty until setData. */
    public void clear() {
        mData = null;
        mHighlighted = null;
        mHighlightedSet = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, this stub draws only the frame and description; MPAndroidChart's LineChart
        // shows its no-data text instead.
        if (mData == null) {
            return;
        }
        List<ILineDataSet> sets = mData.getDataSets();
        XAxis xAxis = getXAxis();
        float[] xBounds = bounds(sets, null, true);
        mXMin = xAxis.minOr(xBounds[0]);
        mXMax = xAxis.maxOr(xBounds[1]);
        // A flat x span gets one unit added on the upper side only; MPAndroidChart widens a zero
        // range by one on both sides.
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        yRange(mAxisLeft, sets, mLeftRange);
        yRange(mAxisRight, sets, mRightRange);

        drawXAxis(canvas, xAxis);
        drawYAxis(canvas, mAxisLeft, mLeftRange);
        drawYAxis(canvas, mAxisRight, mRightRange);
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i).isVisible()) {
                drawSet(canvas, sets.get(i));
            }
        }
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i).isVisible()) {
                drawTags(canvas, sets.get(i));
            }
        }
        if (getLegend().isEnabled()) {
            drawLegend(canvas, sets);
        }
        drawHighlight(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mData.isHighlightEnabled() || getMarker() == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            mHighlighted = null;
            mHighlightedSet = null;
            float x = mXMin + (event.getX() - mContent.left) / mContent.width() * (mXMax - mXMin);
            for (ILineDataSet set : mData.getDataSets()) {
                // Only the first visible, highlight-enabled set is searched, and only by x;
                // MPAndroidChart picks the entry nearest the touch across all sets.
                if (set.isVisible() && set.isHighlightEnabled()) {
                    mHighlighted = set.getEntryForXValue(x, Float.NaN);
                    mHighlightedSet = mHighlighted == null ? null : set;
                    break;
                }
            }
            invalidate();
        }
        return true;
    }

    /** {min, max} of x (or of y over the sets on the given axis) of the visible sets; {0, 1} with no entries. */
    private static float[] bounds(List<ILineDataSet> sets, YAxis.AxisDependency axis, boolean ofX) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : sets) {
            if (!set.isVisible() || (axis != null && set.getAxisDependency() != axis)) {
                continue;
            }
            List<Entry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                float v = ofX ? values.get(i).getX() : values.get(i).getY();
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        return min > max ? new float[]{0f, 1f} : new float[]{min, max};
    }

    private static void yRange(YAxis axis, List<ILineDataSet> sets, float[] range) {
        float[] b = bounds(sets, axis.getAxisDependency(), false);
        float span = b[1] - b[0];
        range[0] = axis.minOr(b[0] - span * axis.getSpaceBottom());
        range[1] = axis.maxOr(b[1] + span * axis.getSpaceTop());
        // A flat y range gets one unit added above only; MPAndroidChart widens it by one on both
        // sides.
        if (range[1] <= range[0]) {
            range[1] = range[0] + 1f;
        }
    }

    private float toPixelX(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float toPixelY(float y, float[] range) {
        return mContent.bottom - (y - range[0]) / (range[1] - range[0]) * mContent.height();
    }

    private float[] rangeOf(ILineDataSet set) {
        return set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? mRightRange : mLeftRange;
    }

    private static String label(float v) {
        if (Math.abs(v - Math.round(v)) < 0.001f) {
            return String.valueOf(Math.round(v));
        }
        return String.format(Locale.US, "%.1f", v);
    }

    private void linePaint(int color) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(dp(0.5f));
        mPaint.setColor(color);
    }

    private void textPaint(Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(dp(9));
        mPaint.setTextAlign(align);
    }

    private void drawXAxis(Canvas canvas, XAxis axis) {
        boolean top = axis.getPosition() == XAxis.XAxisPosition.TOP;
        float edge = top ? mContent.top : mContent.bottom;
        for (int i = 0; i <= TICKS; i++) {
            float v = mXMin + i * (mXMax - mXMin) / TICKS;
            float x = toPixelX(v);
            if (axis.isDrawGridLinesEnabled()) {
                linePaint(Color.LTGRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            textPaint(Paint.Align.CENTER);
            canvas.drawText(label(v), x, top ? edge - dp(3) : edge + dp(11), mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint(Color.GRAY);
            canvas.drawLine(mContent.left, edge, mContent.right, edge, mPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range) {
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float edge = left ? mContent.left : mContent.right;
        float textX = (left == outside) ? edge - dp(2) : edge + dp(2);
        Paint.Align align = (left == outside) ? Paint.Align.RIGHT : Paint.Align.LEFT;
        for (int i = 0; i <= TICKS; i++) {
            float v = range[0] + i * (range[1] - range[0]) / TICKS;
            float y = toPixelY(v, range);
            if (axis.isDrawGridLinesEnabled()) {
                linePaint(Color.LTGRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            textPaint(align);
            canvas.drawText(label(v), textX, y + dp(3), mPaint);
        }
        if (axis.isDrawZeroLineEnabled() && range[0] < 0 && range[1] > 0) {
            linePaint(Color.GRAY);
            float y = toPixelY(0, range);
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint(Color.GRAY);
            canvas.drawLine(edge, mContent.top, edge, mContent.bottom, mPaint);
        }
    }

    private void drawSet(Canvas canvas, ILineDataSet set) {
        List<Entry> values = set.getValues();
        float[] range = rangeOf(set);
        Path path = new Path();
        for (int i = 0; i < values.size(); i++) {
            float x = toPixelX(values.get(i).getX());
            float y = toPixelY(values.get(i).getY(), range);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setPathEffect(set.getDashPathEffect());
        int count = canvas.save();
        canvas.clipRect(mContent);
        canvas.drawPath(path, mPaint);
        canvas.restoreToCount(count);
        mPaint.setPathEffect(null);
    }

    private void drawTags(Canvas canvas, ILineDataSet set) {
        List<Entry> values = set.getValues();
        float[] range = rangeOf(set);
        for (int i = 0; i < values.size(); i++) {
            Entry e = values.get(i);
            if (!e.isShowTag() || e.getTag() == null) {
                continue;
            }
            float x = toPixelX(e.getX());
            float y = toPixelY(e.getY(), range);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            canvas.drawCircle(x, y, dp(3), mPaint);
            textPaint(Paint.Align.CENTER);
            canvas.drawText(e.getTag(), x, y - dp(6), mPaint);
        }
    }

    /**
     * The legend goes in one row above the content; MPAndroidChart puts it below the chart, at the
     * left, by default.
     */
    private void drawLegend(Canvas canvas, List<ILineDataSet> sets) {
        float x = mContent.left;
        float y = mContent.top - dp(4);
        for (ILineDataSet set : sets) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, y - dp(7), x + dp(7), y, mPaint);
            textPaint(Paint.Align.LEFT);
            String text = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(text, x + dp(9), y, mPaint);
            x += dp(17) + mPaint.measureText(text);
        }
    }

    private void drawHighlight(Canvas canvas) {
        IMarker marker = getMarker();
        if (mHighlighted == null || mHighlightedSet == null) {
            return;
        }
        float x = toPixelX(mHighlighted.getX());
        float y = toPixelY(mHighlighted.getY(), rangeOf(mHighlightedSet));
        linePaint(mHighlightedSet.getHighLightColor());
        // Only a vertical highlight line is drawn; MPAndroidChart's line data sets draw both a
        // vertical and a horizontal indicator by default.
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        if (marker != null) {
            marker.refreshContent(mHighlighted);
            marker.draw(canvas, x, y);
        }
    }
}
