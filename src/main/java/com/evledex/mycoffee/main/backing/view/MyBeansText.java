/*
 * Draws one line of text, taken from the MyTextView styleable attributes and centered in the view,
 * which is sized to wrap the text unless the layout fixes a dimension. setmText replaces the
 * string and asks for a new layout and redraw. setAni starts an endless back-and-forth horizontal
 * slide.
 */
package com.evledex.mycoffee.main.backing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.evledex.mycoffee.R;

public class MyBeansText extends View {
    private static final String TAG = "FragmentCreate";

    private String mText;

    private int mTextColor;

    private float mTextSize;

    private Rect mBound;

    private Paint mPaint;

    public MyBeansText(Context context) {
        this(context, null);
    }

    public MyBeansText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBeansText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Missing attributes fall back to black text at 100 pixels, and innerText may be null,
        // which measuring and drawing replace with an empty string.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyTextView, defStyleAttr, 0);

        mText = typedArray.getString(R.styleable.MyTextView_innerText);
        mTextColor = typedArray.getColor(R.styleable.MyTextView_textColor, Color.BLACK);
        mTextSize = typedArray.getDimension(R.styleable.MyTextView_textSize, 100);

        // All three values are read before the recycle, and the array must not be used after it.
        typedArray.recycle();
        mPaint = new Paint();
        mBound = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (mText == null)
            mText = "";

        mPaint.setTextSize(mTextSize);
        mPaint.getTextBounds(mText, 0, mText.length(), mBound);

        // For AT_MOST and UNSPECIFIED the width wraps the text bounds plus padding; for example, a
        // 200px string with 10px of padding on each side measures 220.
        if (widthMode != MeasureSpec.EXACTLY) {
            // Get the string size
            float textLength = mBound.width();
            // assign the length of the view to the width of the string
            width = (int) (getPaddingLeft() + textLength + getPaddingRight());
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            // Similar to width measurement
            float textHeight = mBound.height();
            height = (int) (getPaddingTop() + textHeight + getPaddingBottom());
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText == null)
            mText = "";

        mPaint.reset();
        mBound.setEmpty();

        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTextSize);
        mPaint.getTextBounds(mText, 0, mText.length(), mBound);

        mPaint.setColor(mTextColor);
        // A baseline half the bound height below center places the glyphs roughly in the vertical
        // middle.
        canvas.drawText(mText, getWidth()/2-mBound.width()/2, getHeight()/2+mBound.height()/2, mPaint);
    }
    public void setmText(String mText) {
        this.mText = mText;
        // The measured size depends on the text, so a layout pass is requested along with the
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setAni(float distance, float speed) {
        /* Horizontally translating animation
         * @param distance : horizontal distance to be moved
         * @param speed : moving speed in pixels per millisecond
         */
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0-distance, 0, 0);
        translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);

        // Duration is distance divided by speed, in milliseconds: 300px at 0.5 px/ms gives 600ms
        // for each pass, and REVERSE turns every other pass back toward the start.
        translateAnimation.setDuration((long) (distance / speed));

        this.startAnimation(translateAnimation);
    }
}
