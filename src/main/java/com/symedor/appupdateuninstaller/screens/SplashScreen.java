/*
 * Shows the splash with the app version and an animated logo, then moves on to HomeScreen after a
 * wait that depends on ad state. startSplash runs from onCreate when offline, or when consent was
 * stored or ads removed; otherwise it waits for onAction. With consent stored, an interstitial is
 * built and loaded. Its load or failure callbacks cancel the countdown and take over the timing.
 * Each path ends in checkPermissionsAndProceed. That method either goes on or shows a permission
 * dialog, whose outcome returns through onRequestPermissionsResult or onActivityResult.
 */
package com.symedor.appupdateuninstaller.screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;
import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;
import com.symedor.appupdateuninstaller.utils.PermissionUtils;
import com.symedor.appupdateuninstaller.utils.SystemUtils;
import com.symedor.appupdateuninstaller.utils.logger.AppLogger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Waits for whichever comes first, an interstitial callback or the fallback timer. Then it checks
 * permissions and opens HomeScreen.
 */
public class SplashScreen extends BaseActivity implements ActionCallback {
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;
    @BindView(R.id.ivSplash)
    AppCompatImageView ivSplash;
    @BindView(R.id.tvSplashName)
    AppCompatTextView tvSplashName;
    /**
     * Set by computeDelay just before the timer is built: 3000 ms offline or with ads removed,
     * 15000 ms otherwise.
     */
    int delayMillis;
    /**
     * Null before startSplash and again after cancelTimer, which lets cancelTimer be called any
     * number of times.
     */
    CountDownTimer timer;
    /**
     * Created with the activity on the main thread, so its delayed posts run there; onDestroy
     * removes all its pending posts.
     */
    Handler handler = new Handler();

    /**
     * Built only when ADS_CONSENT_SET_KEY is true and null otherwise; requestAd and
     * goToStartScreen check for null.
     */
    InterstitialAd interstitialAd;
    boolean navigating = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.screen_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offline, the splash starts at once. Online, it starts only if consent is already set or
        // ads are removed; otherwise it waits for onAction.
        if (!SystemUtils.isInternetConnected(this)) {
            startSplash();
            return;
        }
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false) || AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {

            startSplash();
        }
    }

    private void startSplash() {
        // With tvAppVersion null no timer or ad starts, so nothing from here leads on to
        // HomeScreen.
        if (tvAppVersion != null) {

            showAppVersion();
            // The listener is attached in loadInterstitial before requestAd starts the load, so no
            // load callback can be missed.
            loadInterstitial();
            requestAd();
            computeDelay();
            // The tick interval does nothing; only onFinish matters. For example, online without
            // ads removed, the timer gives the interstitial up to 15 seconds before the permission
            // check runs.
            timer = new CountDownTimer(delayMillis, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    checkPermissionsAndProceed();
                }
            }.start();
            Glide.with(this).asGif().load(R.drawable.gif_logo).into(ivSplash);
        }
    }

    /**
     * The offline check comes last and wins: offline with ads still shown also gives 3000 ms.
     */
    private void computeDelay() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            delayMillis = 3000;
        } else {
            delayMillis = 15 * 1000;
        }
        if (!SystemUtils.isInternetConnected(this)) {
            delayMillis = 3000;
        }
    }

    private void loadInterstitial() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            this.interstitialAd.setAdListener(new AdListener() {
                // On failure the fallback timer is cancelled and a 3-second handler post takes its
                // place, so a failed ad still leads on after a short pause. The second cancelTimer
                // in the post does nothing once the timer is null.
                public void onAdFailedToLoad(int i) {
                    cancelTimer();
                    handler.postDelayed(() -> {
                        cancelTimer();
                        checkPermissionsAndProceed();
                    }, 3000);
                }

                // A loaded ad ends the wait at once; goToStartScreen then shows it.
                public void onAdLoaded() {
                    cancelTimer();
                    checkPermissionsAndProceed();
                }
            });
        }
    }


    /**
     * The timer, ad callbacks and permission results can all arrive here; the navigating flag lets
     * only the first one open HomeScreen. The ad shows only if it finished loading.
     */
    private void goToStartScreen() {
        if (!navigating) {
            navigating = true;
            openScreen(new Intent(this, HomeScreen.class));
            // The interstitial is shown after HomeScreen is started, then the splash finishes so
            // back does not return to it.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            finish();
        }
    }


    private void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }


    private void showAppVersion() {
        // Appends the fixed text "1.1.1" to the R.string.version prefix.
        tvAppVersion.setText(getString(R.string.version).concat("1.1.1"));
    }


    @Override
    protected ActionCallback getCallback() {
        return this;
    }


    /**
     * With SHOW_NON_PERSONALIZE_ADS_KEY set, the request carries an AdMob extras bundle with npa
     * set to "1", AdMob's flag for non-personalized ads; otherwise a plain request is built. Both
     * register the same test device.
     */
    private void requestAd() {
        if (this.interstitialAd != null) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest;
            if (AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .addTestDevice("YOUR_TEST_DEVICE_ID").build();
                AppLogger.debug("Non personalize", "Non personalize");
            } else {
                adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            }
            this.interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * permissions and permissionRequestCode come from BaseActivity; an empty permissions array
     * skips the check entirely. Any open permission dialog is dismissed before a new one is
     * requested.
     */
    private void checkPermissionsAndProceed() {
        if (this.permissions.length > 0) {

            if (PermissionUtils.hasPermissions(this, permissions)) {
                goToStartScreen();
            } else {
                PermissionUtils.dismissPermissionDialog();
                requestPermissions(permissionRequestCode, "", "");
            }
        } else
            goToStartScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Goes on only when every requested permission was granted. For example, 2 results with 1
        // granted compares 1 with 2, so the dialog is shown again. An empty result array, which
        // Android delivers when a request is interrupted, neither goes on nor asks again.
        if (requestCode == permissionRequestCode) {
            List<String> grantedPermission = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermission.add(permissions[i]);
                }
            }
            if (grantedPermission.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    proceed();
                }
            } else {
                requestPermissions(requestCode, "", "");
            }
        }

    }

    /**
     * Handles the return from the app settings screen, which the dialog opens with the same
     * request code; the permissions are checked again rather than relying on resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == permissionRequestCode) {
            if (PermissionUtils.hasPermissions(this, permissions)) {
                proceed();
            } else {
                requestPermissions(requestCode, "", "");

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing may go on to the next screen once the splash is gone.
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
    }

    private void proceed() {
        goToStartScreen();
    }

    /**
     * Shows a two-button dialog. The first button asks for the permissions again, through the app
     * settings when Android will no longer prompt. The second calls proceed and goes on without
     * them.
     */
    private void requestPermissions(int requestCode, String rationaleTitle, String rationalMessage) {
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showPermissionDialog(this, "", "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permissions that can no longer be requested are granted from the app settings
                        if (!PermissionUtils.shouldShowRationale(SplashScreen.this, permissions)) {
                            SystemUtils.openAppSettings(SplashScreen.this, requestCode);
                        } else {
                            PermissionUtils.requestPermissions(SplashScreen.this, permissions, requestCode);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        proceed();
                    }
                });
    }

    /**
     * This is how startSplash runs when onCreate held it back.
     */
    @Override
    public void onAction() {
        startSplash();
    }
}
