/*
 * Draws a filled circle whose color shows a roast's Agtron value, with the number in bold white at
 * the center and a smaller "(Agtron)" label beneath it. setColor clamps the value to 0..99, stores
 * it in mAgtron and invalidates. onDraw then paints the circle through AgtronToColor and paints
 * the text, both with one shared Paint that each drawing step resets first. The value is kept
 * across configuration changes by SavedState, and restoring it goes back through setColor.
 */
package com.evledex.mycoffee.main.backing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evledex.mycoffee.R;

public class AgtronCircle extends View {
    private static final String TAG = "AgtronCircle";

    private static final String sAgtron = "(Agtron)";

    private static final String sLight = "Light";

    private Context mContext;

    private Canvas mCanvas;

    private Paint mPaint;

    private int mRadius;

    private int mAgtron;

    private float eyeOffestLeft = 3f;

    private float eyeOffsetBottom = 1f;

    /**
     * Palette ordered from lightest to darkest; AgtronToColor returns index 0 for values above 80
     * and index 9 for 25 and below.
     */
    public static String[] colorStrings = {"#A49B7F", "#B49279", "#876E58",
                        "#7B6550", "#68594A", "#635447", "#685B4C", "#3F4038", "#3A3E35", "#151F1B",};

    public AgtronCircle(Context context) {
        this(context, null);
    }
    public AgtronCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AgtronCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAgtron = 0;
    }

    @VisibleForTesting
    public static String AgtronToColor(int agtron) {
        // Thresholds are checked from the top down, so each branch covers only the range below the
        // one before it; negative values also reach the last branch.
        if (agtron > 80) {
            return colorStrings[0];
        } else if (agtron > 70) {
            return colorStrings[1];
        } else if (agtron > 55) {
            return colorStrings[2];
        } else if (agtron > 25) {
            // Covers 26..55, getting darker in steps of five as the value falls: 55 gives 8 - 30/5
            // = index 2, 50 gives 3, 30 gives 7, and 26 gives 8 - 1/5 = 8 through integer
            // division.
            return colorStrings[(8 - ((agtron -25) / 5))];
        } else {
            return colorStrings[9];
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
         // An exact width makes the circle fill it, and any other mode takes the radius from a
         // dimension resource; the height spec is never read, so the view is always square at
         // twice the radius.
         if (modeWidth == MeasureSpec.EXACTLY) {
            mRadius = sizeWidth / 2;
         }else {
            mRadius = (int) (getContext().getResources().getDimension(R.dimen.padding_120));
         }
        setMeasuredDimension(mRadius *2, mRadius*2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCircle(canvas);
        drawText(mAgtron, canvas);
    }

    private void drawCircle(Canvas canvas) {
        // The reset clears the text size and bold left on the shared Paint by the previous
        // drawText, and the color is computed again from mAgtron on every draw.
        mPaint.reset();
        mPaint.setColor(Color.parseColor(AgtronToColor(mAgtron)));

        // Padding of circle
        int pad = getPaddingTop();
        // The top padding shifts the center on both axes, and the radius is not reduced to make
        // room for it.
        canvas.drawCircle(pad + mRadius, pad + mRadius, mRadius, mPaint);
    }

    private void drawText(int agtron, Canvas canvas) {
        mPaint.reset();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setFakeBoldText(true);

        float agtronTestSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                35, mContext.getResources().getDisplayMetrics());
        float lightTestSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                20, mContext.getResources().getDisplayMetrics());
        float agtronSubTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                14, mContext.getResources().getDisplayMetrics());

        mPaint.setTextSize(agtronTestSize);
        String numText = String.valueOf(agtron);

        mPaint.measureText(numText);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float fontHeight = Math.abs(fm.bottom - fm.top);
        Rect text_bound = new Rect();
        mPaint.getTextBounds(numText, 0, numText.length(), text_bound);

        // Subtracting half the bound width and the bound's left inset centers the digits
        // horizontally, and a baseline half the bound height below center centers them vertically;
        // the eye offsets then move the text 3px left and 1px down.
        canvas.drawText(numText, getWidth()/2 - text_bound.width()/2 - text_bound.left - eyeOffestLeft,
                getHeight()/2 + text_bound.height()/2 + eyeOffsetBottom, mPaint);

        mPaint.setTextSize(lightTestSize);
        Rect lightBound = new Rect();
        mPaint.getTextBounds(sLight, 0, sLight.length(), lightBound);
        float spaceBtw = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, mContext.getResources().getDisplayMetrics());

           mPaint.setFakeBoldText(false);

        mPaint.setTextSize(agtronSubTextSize);
        Rect textBlueBound = new Rect();
        mPaint.getTextBounds(sAgtron, 0, sAgtron.length(), textBlueBound);
        // The label's baseline sits half the 35sp line height plus 8dp below center, so it clears
        // the number above it.
        canvas.drawText(sAgtron, getWidth()/2 - textBlueBound.width()/2 - textBlueBound.left-eyeOffestLeft,
                getHeight()/2 + (fontHeight/ 2)+ spaceBtw + eyeOffsetBottom, mPaint);
    }
    // To set the color
    public void setColor(int newAgtron) {
        // Clamps the input, so 120 becomes 99 and -5 becomes 0, and the number never has more than
        // two digits.
        if (newAgtron >= 100)
            newAgtron = 99;
        if (newAgtron <= 0)
            newAgtron = 0;
        mAgtron = newAgtron;
        mPaint.reset();
        mPaint.setAntiAlias(true);
        String color = AgtronToColor(mAgtron);
        mPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public int getAgtron() {
        return mAgtron;
    }

    // The savedState value is reserved when the screen rotates
    private static class SavedState extends BaseSavedState {

        /**
         * writeToParcel writes this after the superclass state and the Parcel constructor reads it
         * in the same order, so the two must stay in step.
         */
        int currentAgtron;

        public SavedState(Parcel source) {
            super(source);
            currentAgtron = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentAgtron);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring through setColor applies the clamp again and triggers a redraw.
        setColor(ss.currentAgtron);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.currentAgtron = mAgtron;
        return ss;
    }

}
