/*
 * Shows the first file listed in the license asset folder inside a WebView, under a toolbar whose
 * up arrow goes back. onCreate runs setupViews, which configures the toolbar, sets horizontal
 * margins on the WebView, colors the status bar on API 21 and above, and then loads the asset.
 * getCallback returns null, so this screen supplies no ActionCallback.
 */
package com.symedor.appupdateuninstaller.screens;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;

import java.io.IOException;

/*Screen for displaying license details
 * */
public class LicenseDetailScreens extends BaseActivity {

    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    //folder location where license file is placed
    String assetFolder = "license";
    //file separator for file access location indications
    String pathSeparator = "/";

    @Override
    protected Integer getLayoutId() {
        return R.layout.screen_webview_all;
    }

    @Override
    protected ActionCallback getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        setupToolbar();
        // The cast relies on the WebView's parent supplying MarginLayoutParams. setMargins takes
        // pixels, so 20 is not scaled for density, and setLayoutParams applies the change to the
        // next layout.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        marginLayoutParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(marginLayoutParams);
        // setStatusBarColor exists only from Lollipop, so older devices keep the theme's status
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        loadLicenseHtml();
    }

    /*Method to initialize toolbar view
     * */
    private void setupToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        // The navigation icon is set before setSupportActionBar, and the title goes into
        // tvToolbarTitle rather than the action bar title.
        setSupportActionBar(tbMain);
        tvToolbarTitle.setText(getString(R.string.license_detail));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /*Method to handle toolbar button click callback
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like back, and the method still returns the superclass
                // result afterwards.
                super.onBackPressed();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /*Method to load application license file from assets
     * */
    private void loadLicenseHtml() {
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(false);
        // setInitialScale takes a percentage, and overview mode with a wide viewport lets the page
        // fit the WebView's width.
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        try {
            String[] assetFiles = getAssets().list(assetFolder);
            if (!TextUtils.isEmpty(assetFiles[0])) {
                wvAll.loadUrl("file:///android_asset" + pathSeparator + assetFolder + pathSeparator + assetFiles[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
