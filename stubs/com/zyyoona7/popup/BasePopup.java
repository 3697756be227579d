/*
 * Builds a PopupWindow from the layout and size that a subclass sets in initAttributes. apply()
 * inflates that layout and passes the view to initViews. showAtLocation then applies the focus and
 * outside-touch settings and, when dimming is on, lays a black drawable on the overlay of the dim
 * view or the activity's decor view until dismissal; its alpha comes from the dim value.
 */
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for EasyPopup's BasePopup (not served here): builds an android.widget.PopupWindow from
 * the layout and sizes given in initAttributes(), hands the inflated view to initViews() on
 * apply(), and, when enabled, dims the dim view (else the activity's content) while it shows.
 */
public abstract class BasePopup<T extends BasePopup> implements PopupWindow.OnDismissListener {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private int mAnimationStyle;
    private boolean mDimEnable;
    private float mDimValue = 0.7f;
    private ViewGroup mDimView;
    private ColorDrawable mDimDrawable;

    protected abstract void initAttributes();

    protected abstract void initViews(View view);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    protected T setContext(Context context) {
        mContext = context;
        return self();
    }

    protected T setContentView(int layoutId, int width, int height) {
        mLayoutId = layoutId;
        mWidth = width;
        mHeight = height;
        return self();
    }

    public T setOutsideTouchable(boolean outsideTouchable) {
        mOutsideTouchable = outsideTouchable;
        return self();
    }

    public T setFocusable(boolean focusable) {
        mFocusable = focusable;
        return self();
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        mFocusable = enable;
        mOutsideTouchable = enable;
        return self();
    }

    public T setBackgroundDimEnable(boolean dimEnable) {
        mDimEnable = dimEnable;
        return self();
    }

    /**
     * @param dimValue darkness of the dim, 0 (none) to 1 (black)
     */
    public T setDimValue(float dimValue) {
        mDimValue = dimValue;
        return self();
    }

    public T setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return self();
    }

    public T setDimView(ViewGroup dimView) {
        mDimView = dimView;
        return self();
    }

    /**
     * Runs initAttributes(), inflates the layout it set, runs initViews() on it and makes the
     * PopupWindow.
     */
    public T apply() {
        initAttributes();
        mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null, false);
        initViews(mContentView);
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        // a background lets touches outside the window reach the outside-touch handling
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(mFocusable);
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setOnDismissListener(this);
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int viewId) {
        return mContentView == null ? null : (V) mContentView.findViewById(viewId);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow == null) {
            apply();
        }
        mPopupWindow.setFocusable(mFocusable);
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        showDim();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Called when the window is dismissed: the dim goes.
     */
    @Override
    public void onDismiss() {
        clearDim();
    }

    private void showDim() {
        if (!mDimEnable) {
            return;
        }
        ViewGroup target = mDimView;
        if (target == null && mContext instanceof Activity) {
            target = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        }
        if (target == null) {
            return;
        }
        clearDim();
        mDimView = target;
        mDimDrawable = new ColorDrawable(Color.BLACK);
        mDimDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        mDimDrawable.setAlpha((int) (255 * mDimValue));
        target.getOverlay().add(mDimDrawable);
    }

    private void clearDim() {
        if (mDimView != null && mDimDrawable != null) {
            mDimView.getOverlay().remove(mDimDrawable);
            mDimDrawable = null;
        }
    }
}
