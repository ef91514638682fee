// Stand-in for the Google Mobile Ads server, which can't be reached here: records what the
// app asked for and answers every load with "no fill".
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Record of ad requests, for tests to read. */
public final class StandInAdServer {

    /** One entry per load: "banner|interstitial|native &lt;adUnitId&gt;", plus " npa" if asked. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private StandInAdServer() {
    }

    /** Records a load and posts the no-fill answer to the listener on the main Looper. */
    static void load(String kind, String adUnitId, AdRequest request, final AdListener listener) {
        String entry = kind + " " + adUnitId;
        Bundle extras = request == null ? null : request.getNetworkExtrasBundle(AdMobAdapter.class);
        if (extras != null && "1".equals(extras.getString("npa"))) {
            entry += " npa";
        }
        requests.add(entry);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
