/*
 * Connects AllUpdateScreen's annotated fields to views inside the given root view, and routes the
 * back and rescan icons to the shared onViewClicked(View). Each lookup requires the view to exist
 * and to have the expected type; the description string names the field and method in any error.
 * The two clickable views are kept in their own fields, so unbind can detach their listeners after
 * the activity's fields have been nulled. unbind may run only once: it clears target first, and a
 * second call throws IllegalStateException.
 */
package com.symedor.appupdateuninstaller.screens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.utils.view.CustomRecyclerView;

public class AllUpdateScreen_ViewBinding implements Unbinder {
  private AllUpdateScreen target;

  /**
   * These two views are held here because unbind nulls the activity's fields before it removes the
   * listeners.
   */
  private View icBackView;

  private View ivRestartUpdateView;

  @UiThread
  public AllUpdateScreen_ViewBinding(final AllUpdateScreen target, View source) {
    this.target = target;

    View view;
    // findRequiredView locates the view, and castView then checks that it is an ImageView before
    // the field is assigned.
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    icBackView = view;
    // Both icons call the same onViewClicked, which tells them apart by view id;
    // DebouncingOnClickListener drops rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRestartUpdate, "field 'ivRestartUpdate' and method 'onViewClicked'");
    target.ivRestartUpdate = Utils.castView(view, R.id.ivRestartUpdate, "field 'ivRestartUpdate'", ImageView.class);
    ivRestartUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining fields are bound by id and type only, with no click handling attached.
    target.rvApps = Utils.findRequiredViewAsType(source, R.id.rvApps, "field 'rvApps'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", ImageView.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvtittle = Utils.findRequiredViewAsType(source, R.id.tvtittle, "field 'tvtittle'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllUpdateScreen target = this.target;
    // The null check makes a second unbind fail fast instead of clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.ivRestartUpdate = null;
    target.rvApps = null;
    target.ivEmptyImage = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;
    target.rlAds = null;
    target.pbLoader = null;
    target.tvtittle = null;

    // Detaching both listeners drops the references their anonymous classes hold to the activity.
    icBackView.setOnClickListener(null);
    icBackView = null;
    ivRestartUpdateView.setOnClickListener(null);
    ivRestartUpdateView = null;
  }
}
