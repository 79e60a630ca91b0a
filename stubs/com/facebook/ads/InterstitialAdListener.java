/*
 * Stand-in for Facebook's Audience Network SDK, which no registry here serves and whose ads come
 * from Facebook's servers: the callbacks of an interstitial ad.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
