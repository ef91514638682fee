// Stand-in for Google Mobile Ads, which no registry serves: a banner view that is never filled,
// since there is no ad server here.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A view for a banner or rectangle ad; loads always report no fill. */
public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Records the request; the listener later hears that nothing was filled. */
    public void loadAd(AdRequest request) {
        String kind = adSize == AdSize.MEDIUM_RECTANGLE ? "native" : "banner";
        // Never fills in this stub, unlike Google Mobile Ads, which may call onAdLoaded with a
        // real ad.
        StandInAdServer.load(kind, adUnitId, request, adListener);
    }
}
