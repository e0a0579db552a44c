/*
 * Stand-in for the AppLovin MAX ad SDK (not served here): only the members this app calls.
 * No network, no ad is ever ready, showing shows nothing.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner view. */
public class MaxAdView extends FrameLayout {
    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void loadAd() {
    }
}
