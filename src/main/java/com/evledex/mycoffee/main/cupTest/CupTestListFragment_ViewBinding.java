/*
 * Looks up the views a CupTestListFragment needs inside a root view, stores them in the fragment's
 * fields, and wires three top bar views so that each click reaches the fragment's onTopClick. The
 * constructor does all the binding at once. unbind reverses it by clearing every fragment field
 * and detaching the three click listeners, and it may be called only once.
 */
package com.evledex.mycoffee.main.cupTest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.bean.IndexBar.widget.IndexBar;

public class CupTestListFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; that null is how a second unbind call is detected.
   */
  private CupTestListFragment target;

  /**
   * Kept only so unbind can remove this view's click listener, since unbind has already cleared
   * target.cupTopAllBt, which holds the same object.
   */
  private View view2131296464;

  private View view2131296468;

  private View view2131296466;

  @UiThread
  public CupTestListFragment_ViewBinding(final CupTestListFragment target, View source) {
    this.target = target;

    View view;
    target.cupTestToolbar = Utils.findRequiredViewAsType(source, R.id.cup_test_toolbar, "field 'cupTestToolbar'", SimpleToolbar.class);
    view = Utils.findRequiredView(source, R.id.cup_top_all_bt, "field 'cupTopAllBt' and method 'onTopClick'");
    target.cupTopAllBt = view;
    view2131296464 = view;
    // All three buttons share onTopClick and pass the clicked view, so the fragment tells them
    // apart by its argument. The debouncing listener drops extra clicks that arrive before the
    // previous one is released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cup_top_name_bt, "field 'cupTopNameBt' and method 'onTopClick'");
    target.cupTopNameBt = view;
    view2131296468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cup_top_grade_bt, "field 'cupTopGradeBt' and method 'onTopClick'");
    target.cupTopGradeBt = view;
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick(p0);
      }
    });
    target.cupTestListRecycle = Utils.findRequiredViewAsType(source, R.id.cup_test_list_recycle, "field 'cupTestListRecycle'", RecyclerView.class);
    target.cupTestIndexBar = Utils.findRequiredViewAsType(source, R.id.cup_test_indexBar, "field 'cupTestIndexBar'", IndexBar.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.recycle_parent, "field 'parentLayout'", LinearLayout.class);
    target.imName = Utils.findRequiredViewAsType(source, R.id.beans_top_im_name, "field 'imName'", ImageView.class);
    target.imScore = Utils.findRequiredViewAsType(source, R.id.beans_top_im_weight, "field 'imScore'", ImageView.class);
    target.cupParent = Utils.findRequiredViewAsType(source, R.id.cup_test_parent, "field 'cupParent'", LinearLayout.class);
    target.cupTopAllLabel = Utils.findRequiredViewAsType(source, R.id.cup_top_all_label, "field 'cupTopAllLabel'", TextView.class);
    target.cupTopNameLabel = Utils.findRequiredViewAsType(source, R.id.cup_top_name_label, "field 'cupTopNameLabel'", TextView.class);
    target.cupTopLabelGrade = Utils.findRequiredViewAsType(source, R.id.cup_top_label_grade, "field 'cupTopLabelGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing anything, so a repeated
    // call fails fast instead of touching the fragment again.
    CupTestListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cupTestToolbar = null;
    target.cupTopAllBt = null;
    target.cupTopNameBt = null;
    target.cupTopGradeBt = null;
    target.cupTestListRecycle = null;
    target.cupTestIndexBar = null;
    target.parentLayout = null;
    target.imName = null;
    target.imScore = null;
    target.cupParent = null;
    target.cupTopAllLabel = null;
    target.cupTopNameLabel = null;
    target.cupTopLabelGrade = null;

    // The listeners capture target, so removing them stops these views from keeping the fragment
    // reachable after unbinding.
    view2131296464.setOnClickListener(null);
    view2131296464 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
  }
}
