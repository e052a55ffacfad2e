// Stand-in for the ad network's SDK, which serves no ad: the interstitial ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial that is never filled: loadAd() answers on the main looper through the
 * listener's onError with a no-fill error.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    /** setAdListener: sets the listener. */
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** loadAd: no ad is served, so the listener hears the no-fill error. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(InterstitialAd.this, new AdError(1001, "No fill"));
            }
        });
    }

    /** isAdLoaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** show: there is no ad, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
