/*
 * Binds NewListFragment's view fields to views looked up by resource id under the given root view,
 * and routes clicks on the confirm button to goToConfirmPage. The constructor sets every field
 * once. unbind nulls those fields, detaches the click listener and clears its own references.
 * unbind may be called only once, because the second call finds target already null and throws.
 */
package com.evledex.mycoffee.search.newList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.view.SimpleToolbar;

public class NewListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a later unbind can tell the bindings are gone.
     */
    private NewListFragment target;

    /**
     * The goToConfirmBt view, kept only so unbind can remove its click listener.
     */
    private View view7f0800f5;

    @UiThread
    public NewListFragment_ViewBinding(final NewListFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type. A mismatched
        // layout therefore fails while the fragment binds, not at first use.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.devices_toolbar, "field 'mToolbar'", SimpleToolbar.class);
        target.wifiDeviceItemImage = Utils.findRequiredViewAsType(source, R.id.wifi_device_item_image, "field 'wifiDeviceItemImage'", ImageView.class);
        target.wifiDeviceItemName = Utils.findRequiredViewAsType(source, R.id.wifi_device_item_name, "field 'wifiDeviceItemName'", TextView.class);
        target.wifiDeviceIcArrow = Utils.findRequiredViewAsType(source, R.id.wifi_device_ic_arrow, "field 'wifiDeviceIcArrow'", ImageView.class);
        target.wifiOnlineDeviceRecycleView = Utils.findRequiredViewAsType(source, R.id.wifi_online_device_recycle_view, "field 'wifiOnlineDeviceRecycleView'", RecyclerView.class);
        target.wifiOfflineDeviceRecycleView = Utils.findRequiredViewAsType(source, R.id.wifi_offline_device_recycle_view, "field 'wifiOfflineDeviceRecycleView'", RecyclerView.class);
        target.wifiCommonLayout = Utils.findRequiredViewAsType(source, R.id.wifi_common_layout, "field 'wifiCommonLayout'", LinearLayout.class);
        target.wifiSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.wifi_swipeRefresh, "field 'wifiSwipeRefresh'", SwipeRefreshLayout.class);
        target.wifiDisconnectLayout = Utils.findRequiredViewAsType(source, R.id.wifi_disconnect_layout, "field 'wifiDisconnectLayout'", ConstraintLayout.class);
        target.wifiNoDeviceLayout = Utils.findRequiredViewAsType(source, R.id.wifi_no_device_layout, "field 'wifiNoDeviceLayout'", ConstraintLayout.class);
        target.wifiDeviceItemParentLayout = Utils.findRequiredViewAsType(source, R.id.wifi_device_item_parent_layout, "field 'wifiDeviceItemParentLayout'", ConstraintLayout.class);
        // Found once as a plain View, then cast for the field, so the field and the click target
        // are the same object.
        view = Utils.findRequiredView(source, R.id.go_to_wifi_confirm_bt, "field 'goToConfirmBt' and method 'goToConfirmPage'");
        target.goToConfirmBt = Utils.castView(view, R.id.go_to_wifi_confirm_bt, "field 'goToConfirmBt'", Button.class);
        view7f0800f5 = view;
        // The debouncing listener drops a click that arrives while an earlier click is still
        // pending, so a double tap calls goToConfirmPage once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToConfirmPage();
            }
        });
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'tvSend'", TextView.class);
        target.tvReceive = Utils.findRequiredViewAsType(source, R.id.receive, "field 'tvReceive'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewListFragment target = this.target;
        // A second unbind reaches this throw, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, and any use of them after unbind throws
        // a NullPointerException.
        target.mToolbar = null;
        target.wifiDeviceItemImage = null;
        target.wifiDeviceItemName = null;
        target.wifiDeviceIcArrow = null;
        target.wifiOnlineDeviceRecycleView = null;
        target.wifiOfflineDeviceRecycleView = null;
        target.wifiCommonLayout = null;
        target.wifiSwipeRefresh = null;
        target.wifiDisconnectLayout = null;
        target.wifiNoDeviceLayout = null;
        target.wifiDeviceItemParentLayout = null;
        target.goToConfirmBt = null;
        target.tvSend = null;
        target.tvReceive = null;

        // The listener captures target, so it is detached from the button before the view
        // reference is dropped.
        view7f0800f5.setOnClickListener(null);
        view7f0800f5 = null;
    }
}
