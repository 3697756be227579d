/*
 * Draws a seek bar over a fixed range of 0 to 100 with a progress part and a round thumb. Touch or
 * setProgress moves it, and each change goes to one listener with the rounded and the exact value.
 */
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for BubbleSeekBar (com.xw.repo, not served here): a seek bar view over the range
 * 0..100 that draws a track, the part up to the progress (a gradient when start and end colours
 * are set) and a round thumb. Dragging or tapping moves the progress; setProgress and every user
 * change report to the OnProgressChangedListener (fromUser false / true). While disabled it takes
 * no touches.
 */
public class BubbleSeekBar extends View {

    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private float mProgress = MIN;
    private static final int TRACK_COLOR = 0xFFD8D8D8;
    private int mStartColor = 0xFFB08A5B;
    private int mEndColor = 0xFFB08A5B;
    private final float mTrackSize;
    private final float mThumbRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangedListener mListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Custom XML attributes are not read here, so the range and colours stay at their defaults,
     * unlike the library's BubbleSeekBar, which reads its min, max and colours from bsb_
     * attributes.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackSize = dp(4);
        mThumbRadius = dp(10);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setProgress(float progress) {
        changeProgress(progress, false);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    /**
     * The progress part is drawn as a gradient from startColor to endColor.
     */
    public void setStartAndEndColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    private void changeProgress(float progress, boolean fromUser) {
        mProgress = Math.max(MIN, Math.min(MAX, progress));
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, Math.round(mProgress), mProgress, fromUser);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth() + (int) dp(180), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Only the track, progress and thumb are drawn, unlike the library's BubbleSeekBar, which also
     * shows a bubble with the value above the thumb while it is dragged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = left + (right - left) * (mProgress - MIN) / (MAX - MIN);

        mPaint.setShader(null);
        mPaint.setStrokeWidth(mTrackSize);
        mPaint.setColor(TRACK_COLOR);
        canvas.drawLine(left, y, right, y, mPaint);

        if (right > left) {
            mPaint.setShader(new LinearGradient(left, y, right, y, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        }
        mPaint.setColor(Color.BLACK);
        canvas.drawLine(left, y, x, y, mPaint);
        canvas.drawCircle(x, y, mThumbRadius, mPaint);
        mPaint.setShader(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float left = trackLeft();
                float right = trackRight();
                if (right > left) {
                    float progress = MIN + (MAX - MIN) * (event.getX() - left) / (right - left);
                    if (Math.round(progress) != Math.round(mProgress) || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        changeProgress(Math.round(Math.max(MIN, Math.min(MAX, progress))), true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * A listener that does nothing; callers override what they need.
     */
    public static class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }
}
