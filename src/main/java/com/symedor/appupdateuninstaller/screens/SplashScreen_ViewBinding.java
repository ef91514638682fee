/*
 * Binds SplashScreen's three view fields from the inflated layout by id and type, throwing if any
 * is missing, and attaches no listeners. unbind nulls those fields and the target reference; a
 * second call throws IllegalStateException because target is already null.
 */
package com.symedor.appupdateuninstaller.screens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.appupdateuninstaller.R;

public class SplashScreen_ViewBinding implements Unbinder {
  private SplashScreen target;

  @UiThread
  public SplashScreen_ViewBinding(SplashScreen target, View source) {
    this.target = target;

    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.ivSplash, "field 'ivSplash'", AppCompatImageView.class);
    target.tvSplashName = Utils.findRequiredViewAsType(source, R.id.tvSplashName, "field 'tvSplashName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVersion = null;
    target.ivSplash = null;
    target.tvSplashName = null;
  }
}
