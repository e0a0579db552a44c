package com.evvivik.currencyconverter;

import android.app.Activity;
import android.widget.LinearLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.evvivik.currencyconverter.Ads.AdsUnit;
import com.evvivik.currencyconverter.Ads.ApplovinTesting;

public class AdController {

    /**
     * Puts a new banner view for AdsUnit.BANNER into the container and asks it to load.
     */
    public static void loadBannerAd(Activity activity, LinearLayout container) {
        ApplovinTesting.adView = new MaxAdView(AdsUnit.BANNER, activity);
        container.addView(ApplovinTesting.adView);
        ApplovinTesting.adView.loadAd();
    }
}
