/*
 * Draws a column of index letters beside a list and scrolls that list to the group under the
 * finger. setmSourceDatas hands the items to the helper, which fills their tags and sorts them.
 * When real indexes are wanted, the helper also replaces the drawn letters with the tags found in
 * the data. onMeasure, onSizeChanged and onDraw share mIndexDatas and mGapHeight. onTouchEvent
 * maps a touch height to a cell, and scrollToTag finds that cell's first item in the same sorted
 * list the adapter shows.
 */
package com.evledex.mycoffee.main.bean.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.main.bean.IndexBar.bean.BaseIndexPinyinBean;
import com.evledex.mycoffee.main.bean.IndexBar.helper.IIndexBarDataHelper;
import com.evledex.mycoffee.main.bean.IndexBar.helper.IndexBarDataHelperImpl;
import com.evledex.mycoffee.utils.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical column of index letters beside a list. setmSourceDatas tags and sorts the list in place;
 * touching a letter scrolls the list to the first item of that group.
 */
public class IndexBar extends View {

    private static final String TAG = "IndexBar";

    /**
     * Twenty-seven entries, A to Z and then "#", in the order they are drawn from top to bottom.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Translucent black shown behind the letters while a finger is down.
     */
    private static final int PRESSED_BACKGROUND = 0x39000000;

    /**
     * Letters currently drawn, one cell each; a letter's position in this list is its cell number
     * for drawing and touch.
     */
    private final List<String> mIndexDatas = new ArrayList<>();
    /**
     * true: only the tags found in the data are shown; false: always A..Z and "#".
     */
    private boolean isNeedRealIndex;
    /**
     * Held by reference and sorted in place, so an index found here is a valid adapter position
     * only while the adapter shows this same list.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private LinearLayoutManager mLayoutManager;
    private final IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height of one cell in pixels; it stays 0 until the view has a size, and touches are ignored
     * while it is 0.
     */
    private int mGapHeight;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        mPaint.setColor(ContextCompat.getColor(context, R.color.front_blue));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Starts with the full alphabet, so the bar is usable before any data arrives.
        mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
    }

    public void setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // Turning real indexes on changes nothing yet; the letters come from the data on the next
        // setmSourceDatas call.
        if (!needRealIndex) {
            mIndexDatas.clear();
            mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
        }
    }

    /**
     * Fills the pinyin and tag of every item and sorts the list itself, so the adapter showing the
     * same list must be notified afterwards.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        // The reference is kept even here, so a null list makes later touches scroll nowhere while
        // the previous letters stay drawn.
        if (sourceDatas == null || sourceDatas.isEmpty()) {
            return this;
        }
        // Each step returns the helper, so the calls chain; tags are filled before sorting, and
        // the sort then keeps each tag's items together for scrollToTag.
        mDataHelper.convert(sourceDatas).fillInexTag(sourceDatas).sortSourceDatas(sourceDatas);
        if (isNeedRealIndex) {
            mIndexDatas.clear();
            // The helper refills the cleared list with the tags present in sourceDatas.
            mDataHelper.getSortedIndexDatas(sourceDatas, mIndexDatas);
            // The cell height depends on the letter count, so it is recomputed here, and
            // requestLayout is needed because onMeasure's wanted height changes too.
            computeGapHeight();
            requestLayout();
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Height of one letter row, rounded up; for example an ascent of -11.2 and a descent of 3
        // give 15.
        int letterHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int letterWidth = 0;
        for (String index : mIndexDatas) {
            letterWidth = Math.max(letterWidth, (int) Math.ceil(mPaint.measureText(index)));
        }
        // Twice the widest letter plus padding: a widest letter of 7 px with padding 4 and 4 gives
        // 22.
        int wantWidth = letterWidth * 2 + getPaddingLeft() + getPaddingRight();
        // One letter row per entry: 27 entries of 15 px with no padding ask for 405 px.
        int wantHeight = letterHeight * mIndexDatas.size() + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an EXACTLY spec win and caps the wanted size at an AT_MOST limit.
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeGapHeight();
    }

    private void computeGapHeight() {
        if (mIndexDatas.isEmpty()) {
            mGapHeight = 0;
            return;
        }
        // Integer division spreads the inner height evenly, and the remainder stays blank at the
        // bottom: 400 px over 27 entries gives 14 px cells, leaving 22 px unused.
        mGapHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // The baseline puts the letter in the middle of its cell.
            float centerY = getPaddingTop() + mGapHeight * i + mGapHeight / 2f;
            // Ascent is negative, so subtracting the mean of ascent and descent lowers the
            // baseline; with ascent -11 and descent 3, the baseline is centerY + 4.
            float baseline = centerY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mIndexDatas.get(i), centerX, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(PRESSED_BACKGROUND);
                // Skipping while there is no size or no letter avoids dividing by zero.
                if (mGapHeight > 0 && !mIndexDatas.isEmpty()) {
                    int index = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
                    // Clamping makes a drag above or below the bar select the first or last letter
                    // instead of going out of range.
                    index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                    scrollToTag(mIndexDatas.get(index));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                // Any touch end resets the background to transparent, whatever background the view
                // had before.
                setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Claiming every event keeps the later MOVE and UP events of the same gesture coming to
        // this view.
        return true;
    }

    /**
     * Moves the first item tagged tag to the top of the list. A tag without items leaves the list
     * where it is.
     */
    private void scrollToTag(String tag) {
        // Touches before the list or layout manager is set do nothing.
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            // A linear scan that stops at the first match; after the sort, that match is the top
            // of the tag's group.
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                MyLog.i(TAG, "scrollToTag: " + tag + " position: " + i);
                // An offset of 0 puts the item flush with the top edge, not just somewhere on
                // screen.
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
