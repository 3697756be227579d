/*
 * Connects ConformWifiFragment's four annotated fields to views in its inflated layout and
 * releases them again. The constructor looks up each view by id when the fragment binds. unbind
 * nulls the fields so the fragment no longer holds the views after teardown.
 */
package com.evledex.mycoffee.search.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class ConformWifiFragment_ViewBinding implements Unbinder {
  private ConformWifiFragment target;

  @UiThread
  public ConformWifiFragment_ViewBinding(ConformWifiFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the view is missing or has
    // another type.
    target.addDeviceToolbar = Utils.findRequiredViewAsType(source, R.id.add_device_toolbar, "field 'addDeviceToolbar'", SimpleToolbar.class);
    target.etSSID = Utils.findRequiredViewAsType(source, R.id.etSSID, "field 'etSSID'", EditText.class);
    target.wifiEtPsw = Utils.findRequiredViewAsType(source, R.id.wifi_et_Psw, "field 'wifiEtPsw'", EditText.class);
    target.wifiBtNext = Utils.findRequiredViewAsType(source, R.id.wifi_bt_next, "field 'wifiBtNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConformWifiFragment target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addDeviceToolbar = null;
    target.etSSID = null;
    target.wifiEtPsw = null;
    target.wifiBtNext = null;
  }
}
