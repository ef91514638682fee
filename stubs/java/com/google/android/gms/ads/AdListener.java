// Stand-in for Google Mobile Ads, which no registry serves: listener of ad events.
package com.google.android.gms.ads;

/** Receives ad events; every method does nothing unless overridden. */
public abstract class AdListener {

    /** Called when an ad was filled. */
    public void onAdLoaded() {
    }

    /** Called when a load ended without an ad. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
