// Stand-in for Google Mobile Ads, which no registry serves: an ad request with its network extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** What the app asks an ad server for. */
public class AdRequest {

    /** Error code: the server had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<Class<?>, Bundle> extras;

    private AdRequest(Map<Class<?>, Bundle> extras) {
        this.extras = extras;
    }

    /** Returns the extras given for that adapter class, or null. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return extras.get(adapterClass);
    }

    /** Builds an AdRequest. */
    public static class Builder {
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder() {
        }

        /** Adds extras for an adapter class. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            this.extras.put(adapterClass, extras);
            return this;
        }

        /** Accepted and ignored: there are no test devices here. */
        public Builder addTestDevice(String deviceId) {
            // The device ID is ignored in this stub, unlike Google Mobile Ads, which adds it so
            // that device gets test ads.
            return this;
        }

        /** Returns the request. */
        public AdRequest build() {
            return new AdRequest(new HashMap<>(extras));
        }
    }
}
