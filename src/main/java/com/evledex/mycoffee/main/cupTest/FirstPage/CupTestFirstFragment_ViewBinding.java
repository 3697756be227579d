/*
 * Connects a CupTestFirstFragment to the views inside its inflated layout through ButterKnife's
 * Unbinder contract. The constructor finds each view by id under the given root and assigns it to
 * the matching field, checking its type. unbind clears the target first and then nulls every
 * field, so the fragment keeps no view references after its layout is gone. A second unbind throws
 * an exception. The ids and field types here must match the @BindView annotations in the fragment.
 */
package com.evledex.mycoffee.main.cupTest.FirstPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.main.backing.view.AgtronCircle;
import com.evledex.mycoffee.main.cupTest.ScoreCircle;
import com.xw.repo.BubbleSeekBar;

public class CupTestFirstFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its null value marks the bindings as already
   * released.
   */
  private CupTestFirstFragment target;

  @UiThread
  public CupTestFirstFragment_ViewBinding(CupTestFirstFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.etCupTestName = Utils.findRequiredViewAsType(source, R.id.et_cup_test_name, "field 'etCupTestName'", EditText.class);
    target.etNameLayout = Utils.findRequiredViewAsType(source, R.id.et_name_layout, "field 'etNameLayout'", ConstraintLayout.class);
    target.cupTestAgtronCircleEt = Utils.findRequiredViewAsType(source, R.id.cup_test_agtron_circle_et, "field 'cupTestAgtronCircleEt'", AgtronCircle.class);
    target.etAgtronLayout = Utils.findRequiredViewAsType(source, R.id.et_agtron_layout, "field 'etAgtronLayout'", ConstraintLayout.class);
    target.scoreCircle = Utils.findRequiredViewAsType(source, R.id.scoreCircle, "field 'scoreCircle'", ScoreCircle.class);
    target.defectCircle = Utils.findRequiredViewAsType(source, R.id.defect_circle, "field 'defectCircle'", ScoreCircle.class);
    target.finalCircle = Utils.findRequiredViewAsType(source, R.id.final_circle, "field 'finalCircle'", ScoreCircle.class);
    target.scoreShowLayout = Utils.findRequiredViewAsType(source, R.id.score_show_layout, "field 'scoreShowLayout'", ConstraintLayout.class);
    target.cupTestAgtronCircle = Utils.findRequiredViewAsType(source, R.id.cup_test_agtron_circle, "field 'cupTestAgtronCircle'", AgtronCircle.class);
    target.agtronShowLayout = Utils.findRequiredViewAsType(source, R.id.agtron_show_layout, "field 'agtronShowLayout'", ConstraintLayout.class);
    target.cupTestUpRecycle = Utils.findRequiredViewAsType(source, R.id.cup_test_up_recycle, "field 'cupTestUpRecycle'", RecyclerView.class);
    target.cupTestDownRecycle = Utils.findRequiredViewAsType(source, R.id.cup_test_down_recycle, "field 'cupTestDownRecycle'", RecyclerView.class);
    target.agtronSeekBar = Utils.findRequiredViewAsType(source, R.id.agtron_seekBar, "field 'agtronSeekBar'", BubbleSeekBar.class);
    // Fields are filled in declaration order, and all of them are set before the fragment's
    // onCreateView continues.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.cup_test_scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CupTestFirstFragment target = this.target;
    // A second unbind finds target null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later unbind call is rejected.
    this.target = null;

    // After this point every bound field reads null, so fragment code that runs after unbind must
    // not touch these views.
    target.etCupTestName = null;
    target.etNameLayout = null;
    target.cupTestAgtronCircleEt = null;
    target.etAgtronLayout = null;
    target.scoreCircle = null;
    target.defectCircle = null;
    target.finalCircle = null;
    target.scoreShowLayout = null;
    target.cupTestAgtronCircle = null;
    target.agtronShowLayout = null;
    target.cupTestUpRecycle = null;
    target.cupTestDownRecycle = null;
    target.agtronSeekBar = null;
    target.scrollView = null;
  }
}
