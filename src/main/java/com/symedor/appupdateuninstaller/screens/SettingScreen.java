/*
 * Builds the settings list and routes every row tap through onViewClicked to a dialog, a share, or
 * another screen. On create, stored preferences decide whether the consent and remove-ads rows
 * show, and a banner load starts in rlAds. The consent, remove-ads and privacy rows first check
 * SystemUtils.isInternetConnected and show the no-internet dialog when offline. The privacy row
 * opens the policy screen directly when AppConstants.consent is set. Otherwise it calls
 * requestPrivacy, whose completion arrives in onResult and opens the same screen.
 */
package com.symedor.appupdateuninstaller.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;
import com.symedor.appupdateuninstaller.callbacks.ResultCallback;
import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;
import com.symedor.appupdateuninstaller.utils.AdLoader;
import com.symedor.appupdateuninstaller.utils.AppConstants;
import com.symedor.appupdateuninstaller.utils.DialogUtils;
import com.symedor.appupdateuninstaller.utils.SystemUtils;

/**
 * Settings list. ResultCallback lets the privacy flow call back onResult, and
 * ActionCallback delivers ad status changes through onAction.
 */
public class SettingScreen extends BaseActivity implements ActionCallback, ResultCallback {
    @BindView(R.id.icBack)
    AppCompatImageView icBack;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.llRateApp)
    LinearLayout llRateApp;
    @BindView(R.id.llShareApp)
    LinearLayout llShareApp;
    @BindView(R.id.llLicenses)
    LinearLayout llLicenses;
    @BindView(R.id.llConsent)
    LinearLayout llConsent;
    @BindView(R.id.llInApp)
    LinearLayout llInApp;
    @BindView(R.id.llPrivacy)
    LinearLayout llPrivacy;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;


    @Override
    protected Integer getLayoutId() {
        return R.layout.screen_settings;
    }

    /**
     * Hands this screen to BaseActivity as its ActionCallback, so whatever BaseActivity fires
     * through that callback lands in onAction below.
     */
    @Override
    protected ActionCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row visibility is decided once here; afterwards onAction revisits only rlAds and
        // llConsent.
        updateAdAndConsentViews();
    }

    /**
     * llConsent is hidden when ads were removed or the stored EEA_USER flag is false, and nothing
     * here makes it visible, so otherwise its layout state stays. Both reads default to false, so
     * with nothing stored llConsent is hidden and llInApp is shown.
     */
    private void updateAdAndConsentViews() {
        if (AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false)) {
            llConsent.setVisibility(View.GONE);
        }
        if (!AppPref.getInstance(context).getValue("EEA_USER", false))
            llConsent.setVisibility(View.GONE);
        if (TextUtils.isEmpty("YOUR_LICENSE_KEY")) {
            llInApp.setVisibility(View.GONE);
        }
        // This if/else sets llInApp either way, so its visibility ends up visible exactly when
        // REMOVE_ADS_KEY is false, whatever the check above did.
        if (AppPref.getInstance(SettingScreen.this).getValue("REMOVE_ADS_KEY", false)) {
            llInApp.setVisibility(View.GONE);
        } else {
            llInApp.setVisibility(View.VISIBLE);
        }
        // Runs whatever REMOVE_ADS_KEY holds. onAction hides rlAds once ads are removed.
        AdLoader.loadBannerAd(rlAds, this);
    }

    /**
     * One handler for every bound row; these ids must match the ones SettingScreen_ViewBinding
     * wires, including llCheckUpdate, which has no field.
     */
    @OnClick({R.id.icBack, R.id.llRateApp, R.id.llShareApp, R.id.llLicenses, R.id.llConsent, R.id.llPrivacy, R.id.llCheckUpdate, R.id.llInApp})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.llRateApp:
                DialogUtils.showRateUsDialog(SettingScreen.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SystemUtils.openPlayStore(SettingScreen.this);
                    }
                });

                break;
            case R.id.llShareApp:
                SystemUtils.shareApp(SettingScreen.this, getString(R.string.shareapp_msg));
                break;
            case R.id.llLicenses:

                openLicenses();
                break;
            case R.id.llConsent:
                if (SystemUtils.isInternetConnected(SettingScreen.this)) {
                    // With ads removed, tapping the consent row does nothing, even online.
                    if (!AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false)) {

                        // With no AppConstants.consent the single-argument requestConsent runs;
                        // once it is set, the overload that takes it is called with true.
                        if (AppConstants.consent == null) {
                            requestConsent(this);
                        } else {
                            requestConsent(true, this, AppConstants.consent);
                        }
                    }
                } else {
                    DialogUtils.showNoInternetDialog(SettingScreen.this);
                }

                break;
            case R.id.llInApp:
                if (SystemUtils.isInternetConnected(SettingScreen.this)) {
                    openRemoveAds();
                } else {
                    DialogUtils.showNoInternetDialog(SettingScreen.this);
                }
                break;
            case R.id.llPrivacy:
                if (SystemUtils.isInternetConnected(SettingScreen.this)) {

                    // Nothing happens once privacyAccepted is true. Otherwise, with no
                    // AppConstants.consent, requestPrivacy runs and onResult later opens the
                    // policy; with it set, the policy opens at once.
                    if (!privacyAccepted) {
                        if (AppConstants.consent == null) {
                            requestPrivacy(this);
                        } else {
                            openPrivacyPolicy();
                        }
                    }
                } else {
                    DialogUtils.showNoInternetDialog(SettingScreen.this);
                }
                break;
            case R.id.llCheckUpdate:
                DialogUtils.showUpdateCheckDialog(this);
                break;
        }
    }

    /**
     * AppConstants.consent must be non-null here because the policy URL is read from it; the
     * llPrivacy branch checks this before its direct call.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(SettingScreen.this, PrivacyPolicyScreen.class);
        intent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    private void openLicenses() {
        Intent intent = new Intent(SettingScreen.this, LicenseDetailScreens.class);
        openScreen(intent);
    }


    /**
     * The toolbar home button goes straight to super.onBackPressed, past this class's override,
     * and the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Once REMOVE_ADS_KEY is true, the banner container and consent row are hidden. Otherwise a
     * new banner load starts, passing this screen as the callback again.
     */
    @Override
    public void onAction() {
        if (AppPref.getInstance(context).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
            llConsent.setVisibility(View.GONE);
        } else {
            AdLoader.loadBannerAd(rlAds, this);
        }

    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Completion of requestPrivacy from the llPrivacy branch ends here.
     */
    @Override
    public void onResult() {
        openPrivacyPolicy();
    }
}
