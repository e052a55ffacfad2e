// Stand-in for the ad network's SDK, which serves no ad: the native ad's listener.
package com.facebook.ads;

/**
 * Listener of a native ad: onAdLoaded, onError; then its own onMediaDownloaded, and onAdClicked
 * and onLoggingImpression (the SDK's AdListener callbacks), never called here.
 */
public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onMediaDownloaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
