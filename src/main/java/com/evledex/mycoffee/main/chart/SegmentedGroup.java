/*
 * Restyles a RadioGroup's radio buttons as a row of joined segments after inflation. Each
 * RadioButton child loses its circle and gets a two-state background built from rounded
 * GradientDrawables in the theme's primary colour. Its text turns white when checked and tinted
 * otherwise. Checking behaviour is untouched.
 */
package com.evledex.mycoffee.main.chart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evledex.mycoffee.R;

/**
 * RadioGroup drawn as a segmented control: its radio buttons lose their circles and become
 * joined segments outlined in the theme's primary colour, the checked one filled. Only the look
 * changes; checking works as in any RadioGroup.
 */
public class SegmentedGroup extends RadioGroup {
    private static final String TAG = "SegmentedGroup";

    /**
     * Tint used for strokes, the checked fill and unchecked text; it falls back to dark grey when
     * the theme has no colorPrimary.
     */
    private int mTintColor;

    /**
     * One dip in pixels, truncated to an int because setStroke takes an int width.
     */
    private int mStroke;

    /**
     * Corner radius of 5 dip, kept as a float for setCornerRadii.
     */
    private float mRadius;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        mTintColor = ta.getColor(0, Color.DKGRAY);
        ta.recycle();
        mStroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Styling runs once, after the XML children exist; buttons added later from code stay
        // unstyled.
        updateBackground();
    }

    private void updateBackground() {
        int count = getChildCount();
        // The checked state is listed first because a ColorStateList takes the first matching
        // entry, and the empty set matches every state.
        ColorStateList textColors = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.WHITE, mTintColor});
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Non-button children are skipped, but the index still counts them, so first and last
            // are decided by child position.
            if (!(child instanceof RadioButton)) {
                continue;
            }
            // Only the outer corners of the first and last segments are rounded.
            float start = i == 0 ? mRadius : 0;
            float end = i == count - 1 ? mRadius : 0;
            // Pairs run top-left, top-right, bottom-right, bottom-left, each as x then y; start
            // rounds the left corners and end the right ones. With three buttons, the middle one
            // gets all zeros.
            float[] radii = {start, start, end, end, end, end, start, start};
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, segment(radii, mTintColor));
            // The empty state matches anything, so it must be added after the checked state or the
            // checked fill would never show.
            background.addState(new int[]{}, segment(radii, Color.TRANSPARENT));

            RadioButton button = (RadioButton) child;
            button.setBackground(background);
            // Passing null removes the radio circle, so the background alone shows the state.
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(textColors);
        }
    }

    private GradientDrawable segment(float[] radii, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setStroke(mStroke, mTintColor);
        drawable.setColor(fillColor);
        return drawable;
    }
}
