// Stand-in for Google Mobile Ads' AdMob adapter, which no registry serves:
// used only as the key of a request's network extras bundle.
package com.google.ads.mediation.admob;

/** Key class for AdMob network extras. */
public class AdMobAdapter {
}
