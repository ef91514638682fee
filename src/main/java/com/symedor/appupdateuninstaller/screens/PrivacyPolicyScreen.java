/*
 * Shows the web page whose address arrives in the intent's "url" extra in a WebView, with
 * JavaScript, zoom controls and fit-to-width scaling turned on. The toolbar is installed as the
 * action bar with a back arrow but kept hidden, and on Lollipop and later the status bar takes the
 * primary color.
 */
package com.symedor.appupdateuninstaller.screens;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;

/**
 * Silences the lint warning for enabling JavaScript in setupWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyScreen extends BaseActivity {

    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.wvAll)
    WebView wvAll;

    @Override
    protected Integer getLayoutId() {
        return R.layout.screen_webview_all;
    }

    @Override
    protected ActionCallback getCallback() {
        // This screen gives the base class no ActionCallback.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setupToolbar();
        setupWebView();
    }

    private void initWindow() {
        setupToolbar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // setMargins takes pixels, so the side inset is 20 px whatever the screen density.
        p.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(p);
        setupWebView();
    }

    private void setupToolbar() {
        tbMain.setVisibility(View.GONE);
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tvToolbarTitle.setText(getString(R.string.ad_privacy_policy));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupWebView() {
        if (getIntent() == null) {
            finish();
        }

        // Clearing the cache, disk files included, makes each load fetch the page again.
        wvAll.clearCache(true);

        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // An initial scale of 1, together with overview mode and a wide viewport, lets the page
        // open zoomed out to the screen width.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The home arrow goes back, and the call then still falls through to the superclass
            // handler.
            case android.R.id.home:
                super.onBackPressed();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
