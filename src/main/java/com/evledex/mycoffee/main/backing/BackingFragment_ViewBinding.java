/*
 * Connects BackingFragment's view fields to the views inside `source` by resource id, and routes
 * taps on some of those views to fragment methods. Each lookup is required, so a missing id or a
 * view of the wrong class fails during construction, and the failure names the field it was for.
 * Views that receive click listeners are also kept in this object's own fields. That lets unbind
 * detach their listeners after it has set every fragment field back to null. unbind works only
 * once; the target reference is cleared on the first call.
 */
package com.evledex.mycoffee.main.backing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.backing.view.MyBeansText;

public class BackingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind is called; null means the bindings are already cleared.
   */
  private BackingFragment target;

  /**
   * These are the views that get click listeners. They are kept here only so unbind can remove
   * those listeners again.
   */
  private View bakeBtMoreSettingView;
  private View bakeToRoastingPageView;
  private View bakeAddBeansView;
  private View bakeBtPowerView;
  private View bakeBtFireView;
  private View bakeBtStirView;
  private View bakeBtFunView;
  private View bakeDeviceImageView;
  private View beansTextView;

  @UiThread
  public BackingFragment_ViewBinding(final BackingFragment target, View source) {
    this.target = target;

    View view;
    // Each plain field binding looks up the id and checks the view's class in one step. If the
    // view is absent or of another type, it throws, and the message carries the quoted field
    // description.
    target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mainToolbar'", SimpleToolbar.class);
    target.bakeTempInWindLabel = Utils.findRequiredViewAsType(source, R.id.bake_temp_in_wind_label, "field 'bakeTempInWindLabel'", AppCompatTextView.class);
    target.bakeTempOutWindLabel = Utils.findRequiredViewAsType(source, R.id.bake_temp_out_wind_label, "field 'bakeTempOutWindLabel'", AppCompatTextView.class);
    target.bakeTempEnvironLabel = Utils.findRequiredViewAsType(source, R.id.bake_temp_environ_label, "field 'bakeTempEnvironLabel'", AppCompatTextView.class);
    target.bakeBeanTemp = Utils.findRequiredViewAsType(source, R.id.bake_beanTemp, "field 'bakeBeanTemp'", TextView.class);
    target.bakeBeanTempUnit = Utils.findRequiredViewAsType(source, R.id.bake_bean_temp_unit, "field 'bakeBeanTempUnit'", TextView.class);
    target.bakeBeanRor = Utils.findRequiredViewAsType(source, R.id.bake_bean_ror, "field 'bakeBeanRor'", TextView.class);
    target.bakeBeanRorUnit = Utils.findRequiredViewAsType(source, R.id.bake_bean_ror_unit, "field 'bakeBeanRorUnit'", TextView.class);
    target.bakeTempInWind = Utils.findRequiredViewAsType(source, R.id.bake_temp_in_wind, "field 'bakeTempInWind'", TextView.class);
    target.bakeTempOutWind = Utils.findRequiredViewAsType(source, R.id.bake_temp_out_wind, "field 'bakeTempOutWind'", TextView.class);
    target.bakeTempEnviron = Utils.findRequiredViewAsType(source, R.id.bake_temp_environ, "field 'bakeTempEnviron'", TextView.class);
    // Clickable views are fetched as a plain View and then cast. That way the same reference can
    // be stored in the fragment field, saved for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.bake_bt_more_setting, "field 'bakeBtMoreSetting' and method 'showMoreSetting'");
    target.bakeBtMoreSetting = Utils.castView(view, R.id.bake_bt_more_setting, "field 'bakeBtMoreSetting'", Button.class);
    bakeBtMoreSettingView = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap calls showMoreSetting
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreSetting();
      }
    });
    // Routes taps on this button to the fragment's toRoastingPage.
    view = Utils.findRequiredView(source, R.id.bake_to_roasting_page, "field 'bakeToRoastingPage' and method 'toRoastingPage'");
    target.bakeToRoastingPage = Utils.castView(view, R.id.bake_to_roasting_page, "field 'bakeToRoastingPage'", Button.class);
    bakeToRoastingPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRoastingPage();
      }
    });
    // Both this button and beansText, bound further down, route to addBeans.
    view = Utils.findRequiredView(source, R.id.bake_add_beans, "field 'bakeAddBeans' and method 'addBeans'");
    target.bakeAddBeans = Utils.castView(view, R.id.bake_add_beans, "field 'bakeAddBeans'", Button.class);
    bakeAddBeansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBeans();
      }
    });
    target.ivPointer = Utils.findRequiredViewAsType(source, R.id.iv_pointer, "field 'ivPointer'", ImageView.class);
    target.deviceStateLayout = Utils.findRequiredViewAsType(source, R.id.device_state_layout, "field 'deviceStateLayout'", RelativeLayout.class);
    target.middleSetting = Utils.findRequiredViewAsType(source, R.id.baking_setting_middle, "field 'middleSetting'", LinearLayout.class);
    target.deviceState = Utils.findRequiredViewAsType(source, R.id.device_state, "field 'deviceState'", TextView.class);
    target.deviceStateBake = Utils.findRequiredViewAsType(source, R.id.device_state_bake, "field 'deviceStateBake'", TextView.class);
    target.deviceStateHot = Utils.findRequiredViewAsType(source, R.id.device_state_hot, "field 'deviceStateHot'", TextView.class);
    target.deviceStateColling = Utils.findRequiredViewAsType(source, R.id.device_state_colling, "field 'deviceStateColling'", TextView.class);
    // The next four buttons, power, fire, stir and fun, each call their own control method on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.bake_bt_power, "field 'bakeBtPower' and method 'controlPower'");
    target.bakeBtPower = Utils.castView(view, R.id.bake_bt_power, "field 'bakeBtPower'", Button.class);
    bakeBtPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlPower();
      }
    });
    view = Utils.findRequiredView(source, R.id.bake_bt_fire, "field 'bakeBtFire' and method 'controlFire'");
    target.bakeBtFire = Utils.castView(view, R.id.bake_bt_fire, "field 'bakeBtFire'", Button.class);
    bakeBtFireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlFire();
      }
    });
    view = Utils.findRequiredView(source, R.id.bake_bt_stir, "field 'bakeBtStir' and method 'controlStir'");
    target.bakeBtStir = Utils.castView(view, R.id.bake_bt_stir, "field 'bakeBtStir'", Button.class);
    bakeBtStirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlStir();
      }
    });
    view = Utils.findRequiredView(source, R.id.bake_bt_fun, "field 'bakeBtFun' and method 'controlFun'");
    target.bakeBtFun = Utils.castView(view, R.id.bake_bt_fun, "field 'bakeBtFun'", Button.class);
    bakeBtFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlFun();
      }
    });
    // These two power buttons are bound as fields only; no click listener is attached to them
    // here.
    target.bakeBtWindPower = Utils.findRequiredViewAsType(source, R.id.bake_bt_wind_power, "field 'bakeBtWindPower'", Button.class);
    target.bakeBtFirePower = Utils.findRequiredViewAsType(source, R.id.bake_bt_fire_power, "field 'bakeBtFirePower'", Button.class);
    target.ledDeviceState = Utils.findRequiredViewAsType(source, R.id.led_device_state, "field 'ledDeviceState'", ImageView.class);
    // The device image and the more-setting button both call showMoreSetting, so tapping either
    // one has the same effect.
    view = Utils.findRequiredView(source, R.id.bake_device_image, "field 'bakeDeviceImage' and method 'showMoreSetting'");
    target.bakeDeviceImage = Utils.castView(view, R.id.bake_device_image, "field 'bakeDeviceImage'", ImageView.class);
    bakeDeviceImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreSetting();
      }
    });
    target.ledDeviceStateBake = Utils.findRequiredViewAsType(source, R.id.led_device_state_bake, "field 'ledDeviceStateBake'", ImageView.class);
    target.led2BakeState = Utils.findRequiredViewAsType(source, R.id.bake_baking_image, "field 'led2BakeState'", ImageView.class);
    target.led2HeatingState = Utils.findRequiredViewAsType(source, R.id.bake_heating_image, "field 'led2HeatingState'", ImageView.class);
    target.heatingStateText = Utils.findRequiredViewAsType(source, R.id.bake_tv_fire, "field 'heatingStateText'", TextView.class);
    target.coolingFunState = Utils.findRequiredViewAsType(source, R.id.bake_tv_colling, "field 'coolingFunState'", TextView.class);
    target.coolingStirState = Utils.findRequiredViewAsType(source, R.id.bake_tv_stir, "field 'coolingStirState'", TextView.class);
    target.led2CoolingState = Utils.findRequiredViewAsType(source, R.id.bake_cooling_image, "field 'led2CoolingState'", ImageView.class);
    target.ledDeviceStateHot = Utils.findRequiredViewAsType(source, R.id.led_device_state_hot, "field 'ledDeviceStateHot'", ImageView.class);
    target.ledDeviceStateColling = Utils.findRequiredViewAsType(source, R.id.led_device_state_colling, "field 'ledDeviceStateColling'", ImageView.class);
    target.beansStart = Utils.findRequiredViewAsType(source, R.id.bake_beans_start, "field 'beansStart'", ImageView.class);
    target.beansEnd = Utils.findRequiredViewAsType(source, R.id.bake_beans_end, "field 'beansEnd'", ImageView.class);
    // The custom bean text view is cast to MyBeansText, and tapping it has the same effect as
    // tapping bakeAddBeans.
    view = Utils.findRequiredView(source, R.id.beans_show, "field 'beansText' and method 'addBeans'");
    target.beansText = Utils.castView(view, R.id.beans_show, "field 'beansText'", MyBeansText.class);
    beansTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBeans();
      }
    });
    // Binds the final field, with no listener.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.bake_beans_add_flow, "field 'relativeLayout'", RelativeLayout.class);
  }

  /**
   * Undoes the constructor's work: it checks and clears the target, sets every bound fragment
   * field to null, then detaches the stored listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    BackingFragment target = this.target;
    // A second call finds target already null and throws, so unbind must be called exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before anything else, so this object no longer holds the
    // fragment.
    this.target = null;

    // Setting the fields to null releases the fragment's references to the view tree.
    target.mainToolbar = null;
    target.bakeTempInWindLabel = null;
    target.bakeTempOutWindLabel = null;
    target.bakeTempEnvironLabel = null;
    target.bakeBeanTemp = null;
    target.bakeBeanTempUnit = null;
    target.bakeBeanRor = null;
    target.bakeBeanRorUnit = null;
    target.bakeTempInWind = null;
    target.bakeTempOutWind = null;
    target.bakeTempEnviron = null;
    target.bakeBtMoreSetting = null;
    target.bakeToRoastingPage = null;
    target.bakeAddBeans = null;
    target.ivPointer = null;
    target.deviceStateLayout = null;
    target.middleSetting = null;
    target.deviceState = null;
    target.deviceStateBake = null;
    target.deviceStateHot = null;
    target.deviceStateColling = null;
    target.bakeBtPower = null;
    target.bakeBtFire = null;
    target.bakeBtStir = null;
    target.bakeBtFun = null;
    target.bakeBtWindPower = null;
    target.bakeBtFirePower = null;
    target.ledDeviceState = null;
    target.bakeDeviceImage = null;
    target.ledDeviceStateBake = null;
    target.led2BakeState = null;
    target.led2HeatingState = null;
    target.heatingStateText = null;
    target.coolingFunState = null;
    target.coolingStirState = null;
    target.led2CoolingState = null;
    target.ledDeviceStateHot = null;
    target.ledDeviceStateColling = null;
    target.beansStart = null;
    target.beansEnd = null;
    target.beansText = null;
    target.relativeLayout = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from holding
    // it. The stored references are then dropped.
    bakeBtMoreSettingView.setOnClickListener(null);
    bakeBtMoreSettingView = null;
    bakeToRoastingPageView.setOnClickListener(null);
    bakeToRoastingPageView = null;
    bakeAddBeansView.setOnClickListener(null);
    bakeAddBeansView = null;
    bakeBtPowerView.setOnClickListener(null);
    bakeBtPowerView = null;
    bakeBtFireView.setOnClickListener(null);
    bakeBtFireView = null;
    bakeBtStirView.setOnClickListener(null);
    bakeBtStirView = null;
    bakeBtFunView.setOnClickListener(null);
    bakeBtFunView = null;
    bakeDeviceImageView.setOnClickListener(null);
    bakeDeviceImageView = null;
    beansTextView.setOnClickListener(null);
    beansTextView = null;
  }
}
