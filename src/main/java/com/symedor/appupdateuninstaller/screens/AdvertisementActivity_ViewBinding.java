/*
 * Connects AdvertisementActivity's annotated fields to views inside the given root view, and wires
 * the footer's click to onViewClicked. Each lookup requires the view to exist and to have the
 * expected type; the description string is what an error would report. unbind reverses everything,
 * and it may run only once.
 */
package com.symedor.appupdateuninstaller.screens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.utils.view.CustomRecyclerView;

public class AdvertisementActivity_ViewBinding implements Unbinder {
  private AdvertisementActivity target;

  /**
   * The footer view is kept here so that unbind can still remove its listener after the activity's
   * field has been cleared.
   */
  private View rlAdsbyAdtorqueView;

  @UiThread
  public AdvertisementActivity_ViewBinding(final AdvertisementActivity target, View source) {
    this.target = target;

    View view;
    target.rvAdvertise = Utils.findRequiredViewAsType(source, R.id.rvAdvertise, "field 'rvAdvertise'", CustomRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlAdsbyAdtorque, "field 'rlAdsbyAdtorque' and method 'onViewClicked'");
    target.rlAdsbyAdtorque = Utils.castView(view, R.id.rlAdsbyAdtorque, "field 'rlAdsbyAdtorque'", RelativeLayout.class);
    rlAdsbyAdtorqueView = view;
    // DebouncingOnClickListener filters out rapid repeated taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyView'", LinearLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisementActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAdvertise = null;
    target.rlAdsbyAdtorque = null;
    target.llEmptyView = null;
    target.rlMain = null;

    // Removing the listener drops its reference to the activity held through the anonymous class.
    rlAdsbyAdtorqueView.setOnClickListener(null);
    rlAdsbyAdtorqueView = null;
  }
}
