// Stand-in for Google Mobile Ads, which no registry serves: a full-screen ad that is never filled,
// since there is no ad server here.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad; loads always report no fill. */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Records the request; the listener later hears that nothing was filled. */
    public void loadAd(AdRequest request) {
        StandInAdServer.load("interstitial", adUnitId, request, adListener);
    }

    /** True only after a fill, which never comes here. */
    public boolean isLoaded() {
        // Always false in this stub, unlike Google Mobile Ads, where it is true once an ad loads.
        return false;
    }

    /** Nothing is ever loaded to show. */
    public void show() {
    }
}
