/*
 * Wires ChangePswFragment to its layout. The constructor looks up the toolbar, the three password
 * fields and the change button in the inflated view. The lookup fails if a required view is
 * missing or has the wrong type. Button clicks go to onBtChange through a debouncing listener.
 * unbind clears those fields and the click listener, and it may run only once; a second call
 * throws IllegalStateException.
 */
package com.evledex.mycoffee.main.setting.UserSetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class ChangePswFragment_ViewBinding implements Unbinder {
  private ChangePswFragment target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View view2131296394;

  @UiThread
  public ChangePswFragment_ViewBinding(final ChangePswFragment target, View source) {
    this.target = target;

    View view;
    target.changePswToolbar = Utils.findRequiredViewAsType(source, R.id.change_psw_toolbar, "field 'changePswToolbar'", SimpleToolbar.class);
    target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.et_old_psw, "field 'etOldPsw'", EditText.class);
    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'etNewPsw'", EditText.class);
    target.etNewPswAgain = Utils.findRequiredViewAsType(source, R.id.et_new_psw_again, "field 'etNewPswAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_change_psw, "field 'btnChangePsw' and method 'onBtChange'");
    target.btnChangePsw = Utils.castView(view, R.id.btn_change_psw, "field 'btnChangePsw'", Button.class);
    view2131296394 = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched,
    // which keeps a quick double tap to a single onBtChange call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePswFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the check above.
    this.target = null;

    target.changePswToolbar = null;
    target.etOldPsw = null;
    target.etNewPsw = null;
    target.etNewPswAgain = null;
    target.btnChangePsw = null;

    view2131296394.setOnClickListener(null);
    view2131296394 = null;
  }
}
