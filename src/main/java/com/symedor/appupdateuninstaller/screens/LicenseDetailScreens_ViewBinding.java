/*
 * Assigns the toolbar title, toolbar and WebView of a LicenseDetailScreens from source. No
 * listeners are attached, so unbind only nulls the three fields, and it throws if called a second
 * time.
 */
package com.symedor.appupdateuninstaller.screens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.appupdateuninstaller.R;

public class LicenseDetailScreens_ViewBinding implements Unbinder {
  private LicenseDetailScreens target;

  @UiThread
  public LicenseDetailScreens_ViewBinding(LicenseDetailScreens target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or of another type.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.wvAll = Utils.findRequiredViewAsType(source, R.id.wvAll, "field 'wvAll'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseDetailScreens target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tbMain = null;
    target.wvAll = null;
  }
}
