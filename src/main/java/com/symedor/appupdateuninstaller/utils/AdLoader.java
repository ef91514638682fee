/*
 * Gates every ad request on two stored preferences, builds requests that carry the
 * non-personalised flag when that is chosen, and places ad views into containers the caller
 * supplies. Banner and native slots each get a fresh AdView whose listener sets the container's
 * visibility. The interstitial lives in a static field between loadInterstitialAd and
 * showInterstitialAd, so a load must come first. A native view that loads is cached statically,
 * and the next showNativeAd call moves it from its old parent into the new slot.
 */
package com.symedor.appupdateuninstaller.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner, interstitial and native ads. Nothing is requested until ad consent is set, nor
 * once ads are removed; with non-personalised ads chosen, each request asks for those.
 */
public class AdLoader {
    private static final String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private static final String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    /**
     * Shared by all activities. Each load replaces it, so show displays only the latest one, and
     * nothing until that load completes.
     */
    private static InterstitialAd interstitialAd;
    /**
     * The last native ad that loaded; it moves to whichever slot asks next.
     */
    private static AdView nativeAd;

    /**
     * True only when consent has been recorded and ads have not been removed. Both preferences
     * default to false, so nothing is requested until consent is stored.
     */
    private static boolean canShowAds(Context context) {
        AppPref appPref = AppPref.getInstance(context);
        return appPref.getValue("ADS_CONSENT_SET_KEY", false) && !appPref.getValue("REMOVE_ADS_KEY", false);
    }

    private static AdRequest buildRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The "npa" extra goes into the AdMob adapter's network extras. Without this preference
        // every request is a default one.
        if (AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * The container shows only while it holds a loaded ad. A native ad that loads is also kept
     * for the next slot that asks.
     */
    private static AdView newAdView(Activity activity, ViewGroup container, AdSize size, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(adUnitId);
        // The listener is attached here, before the caller calls loadAd, so neither callback can
        // be missed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
                // The unit id is what tells a native-sized view from a banner. Only native views
                // are cached for reuse.
                if (nativeAdUnitId.equals(adUnitId)) {
                    nativeAd = adView;
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        // Clears whatever the container held, so each call leaves exactly one AdView in it. The
        // container's visibility stays as it was until a callback fires.
        container.removeAllViews();
        container.addView(adView);
        return adView;
    }

    public static void loadBannerAd(RelativeLayout container, Activity activity) {
        // The container is hidden at once when ads are off, so it takes no space.
        if (!canShowAds(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        newAdView(activity, container, AdSize.BANNER, bannerAdUnitId).loadAd(buildRequest(activity));
    }

    public static void loadInterstitialAd(Activity activity) {
        loadInterstitialAd(activity, null);
    }

    /**
     * A new InterstitialAd is created on every call, which discards any that was never shown. When
     * adListener is null, no listener is set.
     */
    public static void loadInterstitialAd(Activity activity, AdListener adListener) {
        if (canShowAds(activity)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(interstitialAdUnitId);
            if (adListener != null) {
                interstitialAd.setAdListener(adListener);
            }
            interstitialAd.loadAd(buildRequest(activity));
        }
    }

    public static void showInterstitialAd(Activity activity) {
        // Does nothing when ads are off, when nothing was loaded, or when the load has not
        // finished yet.
        if (canShowAds(activity) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Returns true when a native ad that already loaded now fills the slot. Otherwise one is
     * requested, and the slot shows it once it loads.
     */
    public static boolean showNativeAd(FrameLayout slot, Activity activity) {
        if (!canShowAds(activity)) {
            slot.setVisibility(View.GONE);
            return false;
        }
        if (nativeAd != null) {
            // A view can have only one parent, so the cached ad is detached from the slot it last
            // filled before it is added here. That earlier slot's visibility is not changed.
            if (nativeAd.getParent() != null) {
                ((ViewGroup) nativeAd.getParent()).removeView(nativeAd);
            }
            slot.removeAllViews();
            slot.addView(nativeAd);
            slot.setVisibility(View.VISIBLE);
            return true;
        }
        // With no ad cached yet, this request fills the slot itself when it loads and also becomes
        // the cached ad. The call still returns false, even though the slot may fill later.
        newAdView(activity, slot, AdSize.MEDIUM_RECTANGLE, nativeAdUnitId).loadAd(buildRequest(activity));
        return false;
    }
}
