/*
 * Connects ChooseTypeFragment's toolbar, list and next button to views in a given layout. Clicks
 * on the next button reach toFinallyPage through a debouncing listener. unbind undoes this once:
 * it clears the fields and the click listener, and it throws if called a second time.
 */
package com.evledex.mycoffee.search.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class ChooseTypeFragment_ViewBinding implements Unbinder
{
    private ChooseTypeFragment target;

    private View chooseTypeBtNextView;

    @UiThread
    public ChooseTypeFragment_ViewBinding(final ChooseTypeFragment target, View source)
    {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, so a layout
        // without these views fails at binding time.
        target.chooseTypeToolbar = Utils.findRequiredViewAsType(source, R.id.choose_type_toolbar, "field 'chooseTypeToolbar'", SimpleToolbar.class);
        target.chooseTypeRecycleView = Utils.findRequiredViewAsType(source, R.id.choose_type_recycleView, "field 'chooseTypeRecycleView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.choose_type_bt_next, "field 'chooseTypeBtNext' and method 'toFinallyPage'");
        target.chooseTypeBtNext = Utils.castView(view, R.id.choose_type_bt_next, "field 'chooseTypeBtNext'", Button.class);
        chooseTypeBtNextView = view;
        // ButterKnife's debouncing listener ignores rapid repeated clicks, so a double tap runs
        // toFinallyPage once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.toFinallyPage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChooseTypeFragment target = this.target;
        // target also serves as the bound flag, and null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chooseTypeToolbar = null;
        target.chooseTypeRecycleView = null;
        target.chooseTypeBtNext = null;

        chooseTypeBtNextView.setOnClickListener(null);
        chooseTypeBtNextView = null;
    }
}
