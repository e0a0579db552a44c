/*
 * Holds ad unit identifiers and the shared interstitial and rewarded ad instances as static
 * fields, which other classes read and assign.
 */
package com.evvivik.currencyconverter.Ads;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

public class AdsUnit {

    private int retryAttempt;

    public static String OPENAPP = "YOUR_OPENAPP_AD_UNIT_ID";
    public static String BANNER = "";
    public static String NATIVE = "";
    public static String INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String REWARDED = "";

    public static MaxInterstitialAd interstitialAd;
    public static MaxRewardedAd rewardedAd;
}
