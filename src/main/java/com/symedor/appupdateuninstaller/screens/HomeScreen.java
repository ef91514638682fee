/*
 * Runs the main menu. onCreate enables change animation on rlMain and starts background work: a
 * TimerService check, an update check for the installed package, an ad request and a shake
 * animation on ivAppCenter. On each resume and each onAction callback, the ad-consent preference
 * decides whether the native ad container is shown or hidden; onResume also shows ivAddFree unless
 * the remove-ads preference is set. Taps arrive in onViewClicked, which opens list, update,
 * advertisement or settings screens, some followed by an interstitial, and back opens ExitScreen
 * instead of leaving.
 */
package com.symedor.appupdateuninstaller.screens;

import android.animation.LayoutTransition;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.update.UpdateChecker;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;
import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;
import com.symedor.appupdateuninstaller.notification.service.TimerService;
import com.symedor.appupdateuninstaller.utils.AdLoader;
import com.symedor.appupdateuninstaller.utils.DialogUtils;
import com.symedor.appupdateuninstaller.utils.SystemUtils;

/**
 * Main menu screen. getCallback returns this screen, so ad updates arrive in onAction.
 */
public class HomeScreen extends BaseActivity implements ActionCallback {


    /**
     * The views below are assigned by HomeScreen_ViewBinding and are null again after its unbind.
     */
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivSetting)
    AppCompatImageView ivSetting;
    @BindView(R.id.llDownLoadApps)
    LinearLayout llDownLoadApps;
    @BindView(R.id.llSystemApp)
    LinearLayout llSystemApp;
    @BindView(R.id.llUninstallApp)
    LinearLayout llUninstallApp;
    @BindView(R.id.llAppUpdate)
    LinearLayout llAppUpdate;
    @BindView(R.id.llAppName)
    LinearLayout llAppName;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.ivAddFree)
    AppCompatImageView ivAddFree;
    @BindView(R.id.flNativeAdView)
    FrameLayout flNativeAdView;

    @Override
    protected Integer getLayoutId() {
        return R.layout.screen_home;
    }

    @Override
    protected ActionCallback getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // rlMain is used right after super.onCreate, so its binding must exist by then.
        // getLayoutTransition is non-null only when the layout gives rlMain a LayoutTransition,
        // and CHANGING is off by default, so enabling it animates children whose bounds change
        // without being added or removed.
        super.onCreate(savedInstanceState);
        rlMain.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        initServices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With consent, an interstitial is loaded for later navigation, and the native ad replaces
        // llAppName only when showNativeAd reports success; without consent the container is
        // hidden. This check repeats on every resume, so a consent change made elsewhere applies
        // when the user returns here.
        if(AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY",false)){
            AdLoader.loadInterstitialAd(this);
            if(AdLoader.showNativeAd(flNativeAdView,this)){
                llAppName.setVisibility(View.GONE);
            }
        }else {
            flNativeAdView.setVisibility(View.GONE);
        }
        // Both branches set visibility explicitly, so the icon reappears if the preference is
        // cleared while this screen is in the background.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY",false)) {
            ivAddFree.setVisibility(View.GONE);
        }else {
            ivAddFree.setVisibility(View.VISIBLE);
        }
    }

    /*Method to initialize app services
    * */
    private void initServices() {
        // Called only from onCreate, so these four steps run again whenever the activity is
        // recreated.
        ensureServiceRunning(TimerService.class);
        checkPackageUpdates();
        initAds();
        startShakeAnimation();
    }

    private void startShakeAnimation() {
        // The animation resource is loaded on each call and started once on ivAppCenter; any
        // repetition comes from the resource itself.
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        ivAppCenter.startAnimation(shakeAnimation);
    }

    /*Method to ensure service running in background*/
    public void ensureServiceRunning(Class<?> serviceClass) {

        // Compares fully qualified class names, for example TimerService's name against each
        // running service's component class name; Integer.MAX_VALUE asks for all entries. The
        // service is started only when no match is found, and nothing happens at all if the
        // ActivityManager is unavailable.
        boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    serviceRunning = true;
                    break;
                }
            }
            if (!serviceRunning) {
                Intent i = new Intent(this, serviceClass);
                startService(i);
            }
        }
    }

    /*Method to send request for loading Advertisements */
    private void initAds() {
        // initAds forwards to loadInterstitialAd, which in turn calls the inherited loadAd with
        // null.
        loadInterstitialAd();
    }

    /*Method to load Advertisement
     * */
    private void loadInterstitialAd() {
        loadAd(null);
    }

    /*Method to check if application updates available */
    private void checkPackageUpdates() {
       // Looks up package info for this app's own package with flags 0. If the lookup throws, the
       // stack trace is printed and packageInfo stays null when it is passed to checkForUpdate.
       UpdateChecker updateChecker = new UpdateChecker(this);
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

       // The callback gets the package, the latest version, a date-or-error value and an
       // availability flag; only the flag and the version are used. The dialog shows
       // latestVersion, and its button opens the store page and then finishes this screen.
       updateChecker.checkForUpdate(packageInfo, (checkedPackage, latestVersion, dateOrError, updateAvailable) -> {
           if (updateAvailable) {
               DialogUtils.showUpdateAvailableDialog(this, latestVersion, v -> {
                   SystemUtils.openPlayStore(this);
                   finish();
               });
           }
       });
    }

    /*Back button press callback
     * */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes HomeScreen directly; leaving
        // goes through ExitScreen.
        startActivity(new Intent(this, ExitScreen.class));
    }

    @OnClick({R.id.llDownLoadApps, R.id.llSystemApp, R.id.llUninstallApp,
            R.id.llAppUpdate, R.id.ivAppCenter, R.id.ivSetting,R.id.ivAddFree})
    public void onViewClicked(View view) {
        // Codes 24, 25 and 26 go to ListScreen under the req_code extra, and 21 goes to
        // AllUpdateScreen under from_home; the receiving screens interpret them. For example,
        // tapping llSystemApp starts ListScreen with req_code 25 and then shows an interstitial.
        // ivAddFree proceeds only with an internet connection, and ivAppCenter and llAppUpdate
        // show no interstitial.
        switch (view.getId()) {
            case R.id.llDownLoadApps:
                openListScreen(24);
                break;
            case R.id.llSystemApp:
                openListScreen(25);
                break;
            case R.id.llUninstallApp:
                openListScreen(26);
                break;
            case R.id.llAppUpdate:
                Intent intent = new Intent(this, AllUpdateScreen.class);
                intent.putExtra(getString(R.string.from_home), 21);
                startActivity(intent);
                break;
            case R.id.ivAppCenter:
                openAdvertisement();
                break;
            case R.id.ivSetting:
                openSettings();
                break;
            case R.id.ivAddFree:
                if(SystemUtils.isInternetConnected(this)){
                    openRemoveAds();
                }else {
                    DialogUtils.showNoInternetDialog(this);
                }
                break;
        }
    }

    /*Method to open Settings Screen
     * */
    private void openSettings() {
        // The target screen is started before the interstitial is shown, the same order used in
        // openListScreen.
        startActivity(new Intent(this, SettingScreen.class));
        AdLoader.showInterstitialAd(this);
    }

    /*Method to open Advertisement Screen*/
    private void openAdvertisement() {
        startActivity(new Intent(this, AdvertisementActivity.class));
    }

    /*Method to open specific screen for user's action
     * @param code: Code to identify that which list is to be shown*/
    public void openListScreen(int code) {
        Intent intent = new Intent(this, ListScreen.class);
        intent.putExtra(getString(R.string.req_code), code);
        startActivity(intent);
        AdLoader.showInterstitialAd(this);
    }

    /**
     * Mirrors the consent branch of onResume, but it shows the native ad without hiding llAppName
     * and loads the interstitial after the native ad. The null check skips hiding when the
     * container field is null.
     */
    @Override
    public void onAction() {
        if(AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY",false)){
            AdLoader.showNativeAd(flNativeAdView,this);
            AdLoader.loadInterstitialAd(this);
        }else {
            if(flNativeAdView!=null) {
                flNativeAdView.setVisibility(View.GONE);
            }
        }
    }
}
