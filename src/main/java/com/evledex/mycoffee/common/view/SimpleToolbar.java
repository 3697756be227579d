/*
 * A Toolbar that inflates a fixed layout holding a left icon, a title, two right icons and right
 * text, and sets them up from XML attributes. The constructor first copies the styled attributes
 * into fields, then inflates the layout into itself and looks up the child views. Only after that
 * does it run the apply methods, which hide any child whose attribute was missing (-1 for
 * resources, null for strings). Later setters and click-listener methods change the already
 * inflated children directly, and the getters hand those children to callers.
 */
package com.evledex.mycoffee.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.evledex.mycoffee.R;

public class SimpleToolbar extends Toolbar {

    private static final String TAG = "SimpleToolbar";
    private int leftIconId;
    private int rightIcon1Id;
    private int rightIcon2Id;
    private String title;
    private String rightText;
    private int rightTextColor;
    private ImageView myLeftIcon;
    private TextView myTitle;
    private ImageView myRightIcon1;
    private ImageView myRightIcon2;
    private TextView myRightText;


    public SimpleToolbar(Context context) {
        this(context, null);
    }

    public SimpleToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleToolbar);

        // Indices are positions in R.styleable.SimpleToolbar; -1 is the sentinel for a missing
        // attribute, and the apply methods test for it.
        leftIconId = array.getResourceId(0, -1);
        rightIcon1Id = array.getResourceId(1, -1);
        rightIcon2Id = array.getResourceId(2, -1);
        title = array.getString(5);
        rightText = array.getString(3);
        // Falls back to the front_blue colour when no right text colour is given.
        rightTextColor = array.getColor(4, getResources().getColor(R.color.front_blue));

        // Recycled before inflation because every needed value has already been copied into
        // fields.
        array.recycle();

        Log.i(TAG, "SimpleToolbar: " + leftIconId + "..." + rightText + "..." + rightIcon1Id + "..." + rightIcon2Id + "..." + title);

        // attachToRoot is true, so the layout becomes this toolbar's content and the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.simple_toolbar_layout, this, true);

        myLeftIcon = (ImageView) findViewById(R.id.toolbar_back);
        myTitle = (TextView) findViewById(R.id.toolbar_title);
        myRightIcon1 = (ImageView) findViewById(R.id.toolbar_first_icon);
        myRightIcon2 = (ImageView) findViewById(R.id.toolbar_second_icon);
        myRightText = (TextView) findViewById(R.id.toolbar_right_text);


        // These calls must come after the findViewById lookups, because each apply method uses its
        // child view without a null check.
        setLeftIcon();
        setRightIcon1();
        setRightIcon2();
        setTitle();
        setRightText();
    }


    /**
     * Hides the left icon when no resource was given; otherwise makes it visible, clickable and
     * focusable so a listener set through setLeftIconClickListener receives taps.
     */
    private void setLeftIcon() {
        if (leftIconId == -1) {
            myLeftIcon.setVisibility(GONE);
        } else {
            myLeftIcon.setVisibility(VISIBLE);
            myLeftIcon.setClickable(true);
            myLeftIcon.setFocusable(true);
            myLeftIcon.setImageResource(leftIconId);
        }
    }

    /**
     * Stores the new id and reapplies it, so passing -1 hides the icon again.
     */
    public void setMyLeftIcon(@DrawableRes int resId) {
        this.leftIconId = resId;
        setLeftIcon();
    }

    /**
     * Hides the second right icon when its id is -1; otherwise it only sets the image and leaves
     * visibility as inflated.
     */
    private void setRightIcon2() {
        if (rightIcon2Id == -1) {
            myRightIcon2.setVisibility(GONE);
        } else {
            myRightIcon2.setImageResource(rightIcon2Id);

        }
    }

    private void setRightIcon1() {
        if (rightIcon1Id == -1) {
            myRightIcon1.setVisibility(GONE);
        } else {
            myRightIcon1.setImageResource(rightIcon1Id);
        }
    }

    /**
     * Applies the XML title, hiding the view when the title is null.
     */
    public void setTitle() {
        if (title == null) {
            myTitle.setVisibility(GONE);
        } else {
            myTitle.setText(title);
        }
    }

    /**
     * Changes only the text; a title view that the XML pass hid keeps its visibility.
     */
    public void setTitle(@NonNull String t) {
        if (myTitle != null)
            myTitle.setText(t);
    }

    /**
     * Applies the XML right text and its colour, or hides the view when no text was given.
     */
    public void setRightText() {
        if (rightText == null) {
            myRightText.setVisibility(GONE);
        } else {
            myRightText.setText(rightText);
            myRightText.setTextColor(rightTextColor);
        }
    }

    public void setMyRightIcon2(int resId) {
        myRightIcon2.setImageResource(resId);
    }

    public void setMyRightIcon1(int resId) {
        myRightIcon1.setImageResource(resId);
    }

    /**
     * Whether the view updates depends on the stored XML rightText, not on the argument: with none
     * stored, the view stays hidden and resId is not applied; invalidate then asks for a redraw.
     */
    public void setRightText(int resId) {
        if (rightText == null) {
            myRightText.setVisibility(GONE);
        } else {
            myRightText.setText(resId);
            myRightText.setTextColor(rightTextColor);
        }
        invalidate();
    }

    /**
     * Follows the same rule as the resource overload: t is applied only when XML right text
     * exists.
     */
    public void setRightText(String t) {
        if (rightText == null) {
            myRightText.setVisibility(GONE);
        } else {
            myRightText.setText(t);
            myRightText.setTextColor(rightTextColor);
        }
        invalidate();
    }

    /**
     * Sets the listener only when the child view is non-null; otherwise the call does nothing.
     */
    public void setLeftIconClickListener(OnClickListener clickListener) {
        if (myLeftIcon != null)
            myLeftIcon.setOnClickListener(clickListener);
    }

    public void setRightIcon1ClickListener(OnClickListener rightIcon1ClickListener) {
        if (myRightIcon1 != null)
            myRightIcon1.setOnClickListener(rightIcon1ClickListener);
    }

    public void setRightIcon2ClickListener(OnClickListener rightIcon2ClickListener) {
        if (myRightIcon2 != null)
            myRightIcon2.setOnClickListener(rightIcon2ClickListener);
    }

    public void setRightTextClickListener(OnClickListener rightTextClickListener) {
        if (myRightText != null)
            myRightText.setOnClickListener(rightTextClickListener);
    }

    /**
     * Returns the live child view, so callers can change it beyond what the setters offer.
     */
    public ImageView getMyLeftIcon() {
        return myLeftIcon;
    }

    public ImageView getMyRightIcon1() {
        return myRightIcon1;
    }

    public ImageView getMyRightIcon2() {
        return myRightIcon2;
    }

    public TextView getMyRightText() {
        return myRightText;
    }

}
