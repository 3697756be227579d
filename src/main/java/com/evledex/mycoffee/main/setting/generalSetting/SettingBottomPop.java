/*
 * Bottom popup that shows the fragment's SettingAdapter list with a title and a cancel button, and
 * dims the background while open.
 */
package com.evledex.mycoffee.main.setting.generalSetting;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evledex.mycoffee.R;
import com.zyyoona7.popup.BasePopup;

public class SettingBottomPop extends BasePopup<com.evledex.mycoffee.main.setting.generalSetting.SettingBottomPop> {

    private GeneralSettingFragment.SettingAdapter mAdapter;
    private Context mContext;
    private TextView title;

    public SettingBottomPop(Context context, GeneralSettingFragment.SettingAdapter adapter) {
        mAdapter = adapter;
        mContext = context;
        setContext(mContext);
    }

    @Override
    protected void initAttributes() {
        // -1 and -2 are the match-parent and wrap-content sizes, so the popup spans the width and
        // fits its content height; it accepts outside touches and dims the background to 0.4.
        setContentView(R.layout.setting_bottom_layout, -1, -2)
                .setOutsideTouchable(true)
                .setAnimationStyle(R.style.setting_pop_anims)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f);
    }

    @Override
    protected void initViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.setting_bottom_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is shared with the fragment, which replaces its data before each show.
        recyclerView.setAdapter(mAdapter);

        Button cancel = view.findViewById(R.id.bt_setting_bottom_cancel);
        cancel.setOnClickListener((v) -> {
            dismiss();
        });

        // title is assigned only here, so setTitle works only once the views exist; the fragment
        // calls apply() before any setTitle.
        title = view.findViewById(R.id.setting_title);
    }

    public void setTitle(@StringRes int titleRes){
        title.setText(titleRes);
    }
}
