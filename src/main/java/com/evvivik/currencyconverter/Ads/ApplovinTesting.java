/*
 * Loads and shows one interstitial ad kept in the shared static field of AdsUnit. loadInterstitial
 * must run before showInterstitial, because showInterstitial reads that field without a null
 * check. Each call to loadInterstitial replaces the shared instance with a new one.
 */
package com.evvivik.currencyconverter.Ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class ApplovinTesting {

    public static MaxAdView adView;

    public static void loadInterstitial(Activity activity) {

        AdsUnit.interstitialAd = new MaxInterstitialAd(AdsUnit.INTERSTITIAL, activity);
        AdsUnit.interstitialAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Requests a new load at once, so the instance keeps trying until one load
                // succeeds.
                AdsUnit.interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A failed display also starts a fresh load, so a later showInterstitial call can
                // find a ready ad.
                AdsUnit.interstitialAd.loadAd();
            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });

        AdsUnit.interstitialAd.loadAd();

    }

    /**
     * Does nothing when no ad has finished loading yet.
     */
    public static void showInterstitial() {
        if (AdsUnit.interstitialAd.isReady()) {
            AdsUnit.interstitialAd.showAd();
        }
    }

}
