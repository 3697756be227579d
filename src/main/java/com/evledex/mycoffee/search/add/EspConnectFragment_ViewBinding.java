/*
 * Binds EspConnectFragment's view fields to views looked up by resource id under the given root
 * view, and routes clicks on four of those views to the fragment's handler methods. The
 * constructor does every lookup and listener setup once, so the fields can be used as soon as it
 * returns. unbind reverses this: it nulls the fragment's fields, removes the four click listeners
 * and drops its own references. unbind works only once, because it clears target first and a
 * second call finds it null and throws.
 */
package com.evledex.mycoffee.search.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class EspConnectFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private EspConnectFragment target;

    /**
     * The btnEspConnect view. It is kept only so unbind can remove the click listener that calls
     * nextStep.
     */
    private View view7f0800d6;

    /**
     * The rbStateConfirm view, kept so unbind can detach its stateConfirm listener.
     */
    private View view7f0800e5;

    /**
     * The btEspCancel view, kept so unbind can detach its cancelSearch listener.
     */
    private View view7f0800e2;

    /**
     * The tvGoToConnect view, kept so unbind can detach its goToWifiChoose listener.
     */
    private View view7f0800f1;

    @UiThread
    public EspConnectFragment_ViewBinding(final EspConnectFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout change fails here and not later with a null field. The quoted
        // text only labels the error message.
        target.espConnectToolbar = Utils.findRequiredViewAsType(source, R.id.esp_connect_toolbar, "field 'espConnectToolbar'", SimpleToolbar.class);
        // A view that is both a field and a click target is found once as a plain View. It is then
        // cast for the field, and the same View object gets the listener.
        view = Utils.findRequiredView(source, R.id.rb_state_confirm, "field 'rbStateConfirm' and method 'stateConfirm'");
        target.rbStateConfirm = Utils.castView(view, R.id.rb_state_confirm, "field 'rbStateConfirm'", RadioButton.class);
        view7f0800e5 = view;
        // The debouncing listener drops a click that arrives while an earlier click is still
        // pending. A fast double tap therefore calls stateConfirm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stateConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_esp_connect, "field 'btnEspConnect' and method 'nextStep'");
        target.btnEspConnect = Utils.castView(view, R.id.btn_esp_connect, "field 'btnEspConnect'", Button.class);
        view7f0800d6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextStep();
            }
        });
        target.espPrepareLayout = Utils.findRequiredViewAsType(source, R.id.esp_prepare_layout, "field 'espPrepareLayout'", ConstraintLayout.class);
        target.wifiEspSearchingPg = Utils.findRequiredViewAsType(source, R.id.wifi_esp_searching_pg, "field 'wifiEspSearchingPg'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.bt_esp_cancel, "field 'btEspCancel' and method 'cancelSearch'");
        target.btEspCancel = Utils.castView(view, R.id.bt_esp_cancel, "field 'btEspCancel'", Button.class);
        view7f0800e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelSearch();
            }
        });
        // The two layouts and the progress bar are only bound here; showing and hiding them is
        // left to the fragment.
        target.espConnectingLayout = Utils.findRequiredViewAsType(source, R.id.esp_connecting_layout, "field 'espConnectingLayout'", ConstraintLayout.class);
        target.tvDeviceChoose = Utils.findRequiredViewAsType(source, R.id.tv_esp_choose, "field 'tvDeviceChoose'", TextView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.choose_type_iv, "field 'ivType'", ImageView.class);
        target.tvWifiTips = Utils.findRequiredViewAsType(source, R.id.tv_wifi_tips, "field 'tvWifiTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_go_to_wifi_connect, "field 'tvGoToConnect' and method 'goToWifiChoose'");
        target.tvGoToConnect = Utils.castView(view, R.id.tv_go_to_wifi_connect, "field 'tvGoToConnect'", TextView.class);
        view7f0800f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToWifiChoose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EspConnectFragment target = this.target;
        // A second unbind reaches this throw, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field stops the fragment from holding the destroyed view tree. Any
        // use of these fields after unbind gets a NullPointerException.
        target.espConnectToolbar = null;
        target.rbStateConfirm = null;
        target.btnEspConnect = null;
        target.espPrepareLayout = null;
        target.wifiEspSearchingPg = null;
        target.btEspCancel = null;
        target.espConnectingLayout = null;
        target.tvDeviceChoose = null;
        target.ivType = null;
        target.tvWifiTips = null;
        target.tvGoToConnect = null;

        // The anonymous listeners capture target, so they are removed from each view before the
        // view references are dropped.
        view7f0800e5.setOnClickListener(null);
        view7f0800e5 = null;
        view7f0800d6.setOnClickListener(null);
        view7f0800d6 = null;
        view7f0800e2.setOnClickListener(null);
        view7f0800e2 = null;
        view7f0800f1.setOnClickListener(null);
        view7f0800f1 = null;
    }
}
