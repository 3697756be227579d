/*
 * Builds one bottom-navigation tab in code: a vertical LinearLayout with a 23dp tinted icon above
 * an 11sp label, both centred horizontally. All three constructors lead into init, which creates
 * the two children once. setSelected then recolours the icon tint and the label text together,
 * switching between the unselected and highlighted colours. setTabPosition stores an index and
 * selects the tab at index 0, so the first tab starts highlighted without a separate call.
 */
package com.evledex.mycoffee.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.utils.AppUtils;

public class BottomBarTab extends LinearLayout {
    private Context mContext;
    private ImageView mIcon;
    private TextView mTv;
    /**
     * Stays -1 until setTabPosition is called, so getTabPosition returns -1 for a tab that was
     * never given a position.
     */
    private int mTabPosition = -1;

    public BottomBarTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int icon, int title) {
        super(context, attrs, defStyleAttr);
        init(context, icon, title);
    }

    public BottomBarTab(Context context, @DrawableRes int icon, int title) {
        this(context, null, icon, title);
    }

    public BottomBarTab(@NonNull Context context, @Nullable AttributeSet attrs, int icon, int title) {
        this(context, attrs, 0, icon, title);
    }

    private void init(Context context, @DrawableRes int icon, int title) {
        mContext = context;
        // Reads the theme's borderless selectable background so the tab shows press feedback, then
        // recycles the TypedArray because only that drawable is needed.
        TypedArray ta = mContext.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        setBackground(ta.getDrawable(0));
        ta.recycle();
        setOrientation(VERTICAL);


        mIcon = new ImageView(mContext);
        // Converts 23dp to pixels for a square icon, truncated to int; on a screen with density
        // 2.0 this gives 46x46 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = AppUtils.dpToPx(mContext, 5);
        mIcon.setImageResource(icon);
        mIcon.setLayoutParams(lp);
        // Starts in the unselected tint; setSelected uses the same colour resource, so the icon
        // and label stay in step.
        mIcon.setColorFilter(ContextCompat.getColor(context, R.color.tab_unselect));
        addView(mIcon);

        mTv = new TextView(mContext);
        mTv.setText(title);
        mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        lp2.topMargin = AppUtils.dpToPx(mContext, 4);
        mTv.setLayoutParams(lp2);
        mTv.setTextColor(ContextCompat.getColor(mContext, R.color.tab_unselect));
        addView(mTv);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.front_blue));
            mTv.setTextColor(ContextCompat.getColor(mContext, R.color.front_blue));
        } else {
            mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.tab_unselect));
            mTv.setTextColor(ContextCompat.getColor(mContext, R.color.tab_unselect));
        }
    }

    public void setTabPosition(int position) {
        mTabPosition = position;

        // Only index 0 triggers selection; other positions leave the current state as it is, so
        // deselecting other tabs is up to the caller.
        if (position == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return mTabPosition;
    }
}
