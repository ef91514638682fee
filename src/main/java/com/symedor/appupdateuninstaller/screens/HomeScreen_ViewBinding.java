/*
 * Connects a HomeScreen to the views of its layout. The constructor finds each id under source and
 * stores it in the matching HomeScreen field. For seven ids (ivSetting, llDownLoadApps,
 * llSystemApp, llUninstallApp, llAppUpdate, ivAppCenter and ivAddFree), it adds a listener calling
 * target.onViewClicked; these are exactly the ids in HomeScreen's @OnClick list. Those seven views
 * are kept privately so that unbind can detach their listeners after clearing the screen's fields,
 * and unbind throws on a repeat call.
 */
package com.symedor.appupdateuninstaller.screens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.appupdateuninstaller.R;

public class HomeScreen_ViewBinding implements Unbinder {
  /**
   * The screen being bound. It is non-null from construction until unbind, and null afterwards
   * marks the bindings as cleared.
   */
  private HomeScreen target;

  /**
   * Each viewX field holds a clickable view only so that unbind can remove its listener after the
   * screen's own field has been nulled.
   */
  private View viewIvSetting;

  private View viewLlDownLoadApps;

  private View viewLlSystemApp;

  private View viewLlAppUpdate;

  private View viewIvAppCenter;

  private View viewLlUninstallApp;

  private View viewIvAddFree;

  /**
   * Every lookup is required and throws with the quoted field description if the id is absent
   * under source or the view has the wrong class. A failure partway leaves the earlier fields
   * assigned.
   */
  @UiThread
  public HomeScreen_ViewBinding(final HomeScreen target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", AppCompatImageView.class);
    viewIvSetting = view;
    // The debouncing listener ignores a repeat click that arrives before its re-enable runs on the
    // main thread. Every listener calls the one onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDownLoadApps, "field 'llDownLoadApps' and method 'onViewClicked'");
    target.llDownLoadApps = Utils.castView(view, R.id.llDownLoadApps, "field 'llDownLoadApps'", LinearLayout.class);
    viewLlDownLoadApps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSystemApp, "field 'llSystemApp' and method 'onViewClicked'");
    target.llSystemApp = Utils.castView(view, R.id.llSystemApp, "field 'llSystemApp'", LinearLayout.class);
    viewLlSystemApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUninstallApp, "field 'llUninstallApp' and method 'onViewClicked'");
    target.llUninstallApp = Utils.castView(view, R.id.llUninstallApp, "field 'llUninstallApp'", LinearLayout.class);
    viewLlUninstallApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAppUpdate, "field 'llAppUpdate' and method 'onViewClicked'");
    target.llAppUpdate = Utils.castView(view, R.id.llAppUpdate, "field 'llAppUpdate'", LinearLayout.class);
    viewLlAppUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llAppName has no handler; HomeScreen hides it when a native ad is shown.
    target.llAppName = Utils.findRequiredViewAsType(source, R.id.llAppName, "field 'llAppName'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    viewIvAppCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAddFree, "field 'ivAddFree' and method 'onViewClicked'");
    target.ivAddFree = Utils.castView(view, R.id.ivAddFree, "field 'ivAddFree'", AppCompatImageView.class);
    viewIvAddFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // HomeScreen.onCreate calls rlMain.getLayoutTransition right after its super call, so this
    // assignment must already have run by then.
    target.flNativeAdView = Utils.findRequiredViewAsType(source, R.id.flNativeAdView, "field 'flNativeAdView'", FrameLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
  }

  /**
   * target is copied to a local and then cleared, so a second call hits the null check and throws.
   * The screen's twelve fields are nulled first, then the seven saved views lose their listeners,
   * which drops their references to the screen.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ivSetting = null;
    target.llDownLoadApps = null;
    target.llSystemApp = null;
    target.llUninstallApp = null;
    target.llAppUpdate = null;
    target.llAppName = null;
    target.ivAppCenter = null;
    target.rlToolBar = null;
    target.ivAddFree = null;
    target.flNativeAdView = null;
    target.rlMain = null;

    // Listeners are removed through the private copies, because the screen's fields are already
    // null here.
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewLlDownLoadApps.setOnClickListener(null);
    viewLlDownLoadApps = null;
    viewLlSystemApp.setOnClickListener(null);
    viewLlSystemApp = null;
    viewLlUninstallApp.setOnClickListener(null);
    viewLlUninstallApp = null;
    viewLlAppUpdate.setOnClickListener(null);
    viewLlAppUpdate = null;
    viewIvAppCenter.setOnClickListener(null);
    viewIvAppCenter = null;
    viewIvAddFree.setOnClickListener(null);
    viewIvAddFree = null;
  }
}
