/*
 * Connects ListScreen's view fields to the views in its inflated layout and wires the back icon
 * and the uninstall button to onViewClicked. The constructor looks up each view by id and assigns
 * it into the target's fields. unbind reverses this by nulling those fields and detaching the two
 * click listeners whose views it kept. unbind may run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.symedor.appupdateuninstaller.screens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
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

public class ListScreen_ViewBinding implements Unbinder {
  private ListScreen target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View icBackView;

  private View rlUnInstallbtnView;

  @UiThread
  public ListScreen_ViewBinding(final ListScreen target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is missing
    // from the layout, so the message names the field and method that lost their view.
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    icBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after
    // handling one, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These fields need only the typed view, so findRequiredViewAsType does the lookup and the
    // type check in one call.
    target.tvtittle = Utils.findRequiredViewAsType(source, R.id.tvtittle, "field 'tvtittle'", AppCompatTextView.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.svList, "field 'svList'", SearchView.class);
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
    target.rvApp = Utils.findRequiredViewAsType(source, R.id.rvApps, "field 'rvApp'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", ImageView.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlUnInstallbtn, "field 'rlUnInstallbtn' and method 'onViewClicked'");
    target.rlUnInstallbtn = Utils.castView(view, R.id.rlUnInstallbtn, "field 'rlUnInstallbtn'", RelativeLayout.class);
    rlUnInstallbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.tvtittle = null;
    target.svList = null;
    target.rlToolBar = null;
    target.rvApp = null;
    target.ivEmptyImage = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;
    target.rlUnInstallbtn = null;
    target.pbLoader = null;
    target.rlAds = null;

    // Detaching the listeners drops their reference to the ListScreen target.
    icBackView.setOnClickListener(null);
    icBackView = null;
    rlUnInstallbtnView.setOnClickListener(null);
    rlUnInstallbtnView = null;
  }
}
