/*
 * Connects DetailScreen's annotated view fields to views under a given root and sends clicks from
 * the update, uninstall, launch, store and back views to onViewClicked. The constructor finds each
 * id as a required view of a set type, keeping the five clickable views in private fields so
 * unbind can later detach their listeners. unbind clears the activity's view fields and listeners
 * and may run only once; a second call throws IllegalStateException. DetailScreen's update
 * callback checks for those null fields.
 */
package com.symedor.appupdateuninstaller.screens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.appupdateuninstaller.R;

public class DetailScreen_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private DetailScreen target;

    /**
     * These five references exist only so unbind can remove the click listeners it set.
     */
    private View updateButtonView;
    private View uninstallAppView;
    private View launchAppView;
    private View openPlaystoreAppView;
    private View backView;

    @UiThread
    public DetailScreen_ViewBinding(final DetailScreen target, View source) {
        this.target = target;

        // A missing view or one of another type throws; the quoted text names the field in that
        // error.
        target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.ivAppIcon, "field 'ivAppIcon'", ImageView.class);
        target.tvAppTittle = Utils.findRequiredViewAsType(source, R.id.tvAppTittle, "field 'tvAppTittle'", AppCompatTextView.class);
        // The view is found as a plain View and cast separately because the same reference also
        // receives a click listener.
        updateButtonView = Utils.findRequiredView(source, R.id.tvUpdatebutton, "field 'tvUpdatebutton' and method 'onViewClicked'");
        target.tvUpdatebutton = Utils.castView(updateButtonView, R.id.tvUpdatebutton, "field 'tvUpdatebutton'", AppCompatTextView.class);
        // The debouncing listener drops a repeat click that follows too quickly, so one tap cannot
        // start two activities.
        updateButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", AppCompatTextView.class);
        target.tvuninstall = Utils.findRequiredViewAsType(source, R.id.tvuninstall, "field 'tvuninstall'", AppCompatTextView.class);
        uninstallAppView = Utils.findRequiredView(source, R.id.rlUninstallApp, "field 'rlUninstallApp' and method 'onViewClicked'");
        target.rlUninstallApp = Utils.castView(uninstallAppView, R.id.rlUninstallApp, "field 'rlUninstallApp'", RelativeLayout.class);
        uninstallAppView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvlaunch = Utils.findRequiredViewAsType(source, R.id.tvlaunch, "field 'tvlaunch'", AppCompatTextView.class);
        launchAppView = Utils.findRequiredView(source, R.id.rlLaunchApp, "field 'rlLaunchApp' and method 'onViewClicked'");
        target.rlLaunchApp = Utils.castView(launchAppView, R.id.rlLaunchApp, "field 'rlLaunchApp'", RelativeLayout.class);
        launchAppView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvplaystore = Utils.findRequiredViewAsType(source, R.id.tvplaystore, "field 'tvplaystore'", AppCompatTextView.class);
        openPlaystoreAppView = Utils.findRequiredView(source, R.id.rlOpenPlaystoreApp, "field 'rlOpenPlaystoreApp' and method 'onViewClicked'");
        target.rlOpenPlaystoreApp = Utils.castView(openPlaystoreAppView, R.id.rlOpenPlaystoreApp, "field 'rlOpenPlaystoreApp'", RelativeLayout.class);
        openPlaystoreAppView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        backView = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
        target.icBack = Utils.castView(backView, R.id.icBack, "field 'icBack'", ImageView.class);
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The ad container is bound last and has no listener, so unbind only clears its field.
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailScreen target = this.target;
        // Reading target before clearing it lets a repeat call fail at once instead of nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, which is what the update callback's null
        // check relies on.
        target.ivAppIcon = null;
        target.tvAppTittle = null;
        target.tvUpdatebutton = null;
        target.tvAppVersion = null;
        target.tvuninstall = null;
        target.rlUninstallApp = null;
        target.tvlaunch = null;
        target.rlLaunchApp = null;
        target.tvplaystore = null;
        target.rlOpenPlaystoreApp = null;
        target.icBack = null;
        target.rlAds = null;

        // Removing each listener keeps these views from calling onViewClicked on an activity whose
        // fields are now null.
        updateButtonView.setOnClickListener(null);
        updateButtonView = null;
        uninstallAppView.setOnClickListener(null);
        uninstallAppView = null;
        launchAppView.setOnClickListener(null);
        launchAppView = null;
        openPlaystoreAppView.setOnClickListener(null);
        openPlaystoreAppView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
