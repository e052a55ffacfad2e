// Stand-in for the ad network's SDK, which serves no ad: an interstitial's listener.
package com.facebook.ads;

/**
 * Listener of an interstitial: onAdLoaded, onError; then its own onInterstitialDisplayed and
 * onInterstitialDismissed, and onAdClicked and onLoggingImpression (the SDK's AdListener
 * callbacks), never called here.
 */
public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
