/*
 * Stand-in for the AppLovin MAX ad SDK (not served here): only the members this app calls.
 * No network, no ad is ever ready, showing shows nothing.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxInterstitialAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    /** No ad ever loads, so the listener is never called. */
    public void setListener(MaxAdViewAdListener listener) {
    }

    /** Asks nothing of any network: the stand-in has no ads to load. */
    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
