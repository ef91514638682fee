// Stand-in for Google Mobile Ads, which no registry serves: the app only makes
// AdLoader.Builder objects as markers for ad rows in a list.
package com.google.android.gms.ads;

import android.content.Context;

/** Loader of native ads; only its Builder is used. */
public class AdLoader {

    /** A marker for one ad entry. */
    public static class Builder {
        /**
         * Both arguments are ignored in this stub, unlike Google Mobile Ads, where the builder
         * keeps them to build an AdLoader.
         */
        public Builder(Context context, String adUnitId) {
        }
    }
}
