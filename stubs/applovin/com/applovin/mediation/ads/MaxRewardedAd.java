/*
 * Stand-in for the AppLovin MAX ad SDK (not served here): only the members this app calls.
 * No network, no ad is ever ready, showing shows nothing.
 */
package com.applovin.mediation.ads;

public class MaxRewardedAd {
}
