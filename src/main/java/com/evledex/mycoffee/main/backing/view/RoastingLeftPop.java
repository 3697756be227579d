/*
 * Popup that shows the roasting_left_pop layout at content width and full height, with focus and
 * outside touches enabled and the background dimmed to 0.6; instances are made only through
 * create.
 */
package com.evledex.mycoffee.main.backing.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evledex.mycoffee.R;
import com.zyyoona7.popup.BasePopup;

public class RoastingLeftPop extends BasePopup<RoastingLeftPop> {
    private Context mContext;

    public static RoastingLeftPop create(Context context) {
        return new RoastingLeftPop(context);
    }

    private RoastingLeftPop(Context context) {
        // The context is kept in mContext as well as handed to the popup base.
        setContext(mContext = context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.roasting_left_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.6f);
    }

    @Override
    protected void initViews(View view) {

    }
}
