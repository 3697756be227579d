/*
 * Draws a ring and a centred score. Its size comes from the view's bounds on each draw, and one
 * Paint is restyled between the ring and the text. setScore stores the value and asks for a
 * redraw.
 */
package com.evledex.mycoffee.main.cupTest;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evledex.mycoffee.R;

import java.text.DecimalFormat;

/**
 * Ring in the theme's primary colour with a score in its centre, e.g. 84.75 shows "84.75" and
 * 6 shows "6".
 */
public class ScoreCircle extends View {
    private static final String TAG = "ScoreCircle";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Up to two decimals with trailing zeros dropped: 84.756 shows "84.76" and 6.10 shows "6.1".
     */
    private final DecimalFormat mFormat = new DecimalFormat("0.##");

    private int mColor;

    /**
     * Starts at 0, so the view shows "0" until setScore is called.
     */
    private float mScore;

    public ScoreCircle(Context context) {
        this(context, null);
    }

    public ScoreCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        mColor = ta.getColor(0, Color.DKGRAY);
        ta.recycle();
    }

    public void setScore(float score) {
        mScore = score;
        // Only schedules a redraw; the number is formatted in onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the path, so subtracting its full width keeps the ring inside
        // the view: a 100 by 80 view with a 3 px stroke gives radius 37.
        float radius = Math.min(cx, cy) - stroke;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // The text takes about a third of the circle's height and is centred on its baseline.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // With radius 37, the text size is about 24.7 px.
        mPaint.setTextSize(radius * 2 / 3);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The style and alignment set just above matter because the same paint drew the ring as a
        // stroke.
        canvas.drawText(mFormat.format(mScore), cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
