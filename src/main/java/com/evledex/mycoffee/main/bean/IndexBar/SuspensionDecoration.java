/*
 * getItemOffsets reserves one title height above the first item of each group. onDraw paints those
 * titles into the reserved space beneath the items, and onDrawOver paints the pinned title on top
 * of everything. All three rely on isGroupStart over the shared data list, so the list must match
 * the adapter's positions and be updated together with it. A single Paint and Rect are reused for
 * every title, switching the colour between background and text.
 */
package com.evledex.mycoffee.main.bean.IndexBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws a title bar above the first item of each group (items with the same suspension tag) and
 * keeps the current group's title pinned at the top of the list; the next title pushes it up.
 * Sizes are given in dp, the font colour as a colour resource.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "SuspensionDecoration";

    /**
     * The title background is fixed; only the font colour can be changed.
     */
    private static final int COLOR_TITLE_BG = 0xFFF2F2F2;

    private final Context mContext;
    private final List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    /**
     * Stored in pixels; the setters convert their dp arguments.
     */
    private int mTitleHeight;
    private int mTitleLeftPadding;
    private int mColorTitleFont = 0xFF999999;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mContext = context;
        mDatas = datas;
        mTitleHeight = dpToPx(30);
        mTitleLeftPadding = dpToPx(10);
        // 13sp, so the title text follows the user's font-size setting.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setTitleLeftPadding(int titleLeftPaddingDp) {
        mTitleLeftPadding = dpToPx(titleLeftPaddingDp);
        return this;
    }

    /**
     * Like the other setters, returns this so calls can be chained after the constructor.
     */
    public SuspensionDecoration setmTitleHeight(int titleHeightDp) {
        mTitleHeight = dpToPx(titleHeightDp);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(@ColorRes int colorRes) {
        mColorTitleFont = ContextCompat.getColor(mContext, colorRes);
        return this;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * An item starts a group when it shows a header and its tag differs from the item above.
     * Positions outside the data (an empty view) have no title.
     */
    private boolean isGroupStart(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return false;
        }
        ISuspensionInterface item = mDatas.get(position);
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        return position == 0
                || !TextUtils.equals(item.getSuspensionTag(), mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout position is used so the offsets agree with the positions onDraw reads from the
        // same children.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isGroupStart(position)) {
            // Only the top is offset: the item is pushed down by one title height to make room for
            // its title.
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupStart(position)) {
                // The title's bottom edge sits at the child's top margin, filling exactly the gap
                // that getItemOffsets reserved.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // findFirstVisibleItemPosition exists only on LinearLayoutManager, so other layout
        // managers get no pinned title.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // The position is -1 (no position) when nothing is visible, for example on an empty list.
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        ISuspensionInterface item = mDatas.get(position);
        String tag = item.getSuspensionTag();
        if (!item.isShowSuspension() || tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        boolean translated = false;
        // Can be null when the first visible position has no laid-out view, and then the title is
        // drawn without being pushed.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        if (holder != null && isGroupStart(position + 1)) {
            // The last item of this group is leaving: the next group's title pushes this one up.
            int childBottom = holder.itemView.getBottom();
            if (childBottom < top + mTitleHeight) {
                c.save();
                // Example: with top 0, title height 90 and child bottom 60, the canvas shifts by
                // -30, sliding the pinned title up by the 30 pixels the next title has taken.
                c.translate(0, childBottom - top - mTitleHeight);
                translated = true;
            }
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                top, top + mTitleHeight, tag);
        // Undoes the shift so that later overlay drawing is not moved.
        if (translated) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(COLOR_TITLE_BG);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        // Measured for each tag, so every title is centred on its own glyph height.
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // Half the bar height plus half the text height. For top 0, bottom 90 and text height 30,
        // the baseline is at 60.
        float baseline = top + (bottom - top) / 2f + mBounds.height() / 2f;
        c.drawText(tag, left + mTitleLeftPadding, baseline, mPaint);
    }
}
