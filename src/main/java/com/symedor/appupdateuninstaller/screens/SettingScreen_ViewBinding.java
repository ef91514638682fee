/*
 * Connects SettingScreen to its inflated layout. The constructor looks up each view by id, stores
 * those that have fields into the target, and attaches a DebouncingOnClickListener that forwards
 * clicks to target.onViewClicked. Views that take clicks are also kept in this object's own
 * fields, so unbind can later detach their listeners. unbind clears the target's view fields and
 * all those listeners. A second call throws IllegalStateException. findRequiredView and
 * findRequiredViewAsType throw when an id is missing from the layout, using the given description
 * string in the message.
 */
package com.symedor.appupdateuninstaller.screens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.appupdateuninstaller.R;

public class SettingScreen_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what the repeated-call check tests.
   */
  private SettingScreen target;

  /**
   * These eight fields are held only so unbind can remove the listeners; rlToolBar and rlAds take
   * no clicks and have no such field.
   */
  private View icBackView;
  private View llRateAppView;
  private View llShareAppView;
  private View llLicensesView;
  private View llConsentView;
  private View llInAppView;
  private View llPrivacyView;
  private View llCheckUpdateView;

  @UiThread
  public SettingScreen_ViewBinding(SettingScreen target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", AppCompatImageView.class);
    icBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once after
    // the first, so a double tap cannot start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlToolBar is bound as a field only, with no listener.
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.llRateApp, "field 'llRateApp' and method 'onViewClicked'");
    target.llRateApp = Utils.castView(view, R.id.llRateApp, "field 'llRateApp'", LinearLayout.class);
    llRateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShareApp, "field 'llShareApp' and method 'onViewClicked'");
    target.llShareApp = Utils.castView(view, R.id.llShareApp, "field 'llShareApp'", LinearLayout.class);
    llShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLicenses, "field 'llLicenses' and method 'onViewClicked'");
    target.llLicenses = Utils.castView(view, R.id.llLicenses, "field 'llLicenses'", LinearLayout.class);
    llLicensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llConsent, "field 'llConsent' and method 'onViewClicked'");
    target.llConsent = Utils.castView(view, R.id.llConsent, "field 'llConsent'", LinearLayout.class);
    llConsentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llInApp, "field 'llInApp' and method 'onViewClicked'");
    target.llInApp = Utils.castView(view, R.id.llInApp, "field 'llInApp'", LinearLayout.class);
    llInAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPrivacy, "field 'llPrivacy' and method 'onViewClicked'");
    target.llPrivacy = Utils.castView(view, R.id.llPrivacy, "field 'llPrivacy'", LinearLayout.class);
    llPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlAds is bound as a field only; SettingScreen changes its visibility and loads banners into
    // it.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // llCheckUpdate gets a listener but no target field, so unbind clears nothing on the target
    // for it.
    view = Utils.findRequiredView(source, R.id.llCheckUpdate, "method 'onViewClicked'");
    llCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Swapping target to null first makes a repeated call fail fast instead of touching the views
   * again.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to these views and must not use them.
    target.icBack = null;
    target.rlToolBar = null;
    target.llRateApp = null;
    target.llShareApp = null;
    target.llLicenses = null;
    target.llConsent = null;
    target.llInApp = null;
    target.llPrivacy = null;
    target.rlAds = null;

    // Listeners are detached before the references are dropped, so the views can no longer call
    // back into the activity.
    icBackView.setOnClickListener(null);
    icBackView = null;
    llRateAppView.setOnClickListener(null);
    llRateAppView = null;
    llShareAppView.setOnClickListener(null);
    llShareAppView = null;
    llLicensesView.setOnClickListener(null);
    llLicensesView = null;
    llConsentView.setOnClickListener(null);
    llConsentView = null;
    llInAppView.setOnClickListener(null);
    llInAppView = null;
    llPrivacyView.setOnClickListener(null);
    llPrivacyView = null;
    llCheckUpdateView.setOnClickListener(null);
    llCheckUpdateView = null;
  }
}
