/*
 * Popup that shows the roasting_right_pop layout at content width and full height, with focus and
 * outside touches enabled and the background dimmed to 0.6; it is built only through create.
 */
package com.evledex.mycoffee.main.backing.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evledex.mycoffee.R;
import com.zyyoona7.popup.BasePopup;

public class RoastingRightPop extends BasePopup<RoastingRightPop> {

    public static RoastingRightPop create(Context context) {
        return new RoastingRightPop(context);
    }

    private RoastingRightPop(Context context) {
        setContext(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.roasting_right_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.6f);
    }

    /**
     * Nothing in the inflated layout is looked up or wired here.
     */
    @Override
    protected void initViews(View view) {

    }

}
