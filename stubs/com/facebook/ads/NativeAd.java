// Stand-in for the ad network's SDK, which serves no ad: the native ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * A native ad that is never filled: loadAd() answers on the main looper through the listener's
 * onError with a no-fill error, and the getters answer nothing.
 */
public class NativeAd implements Ad {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    /** setAdListener: sets the listener. */
    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** loadAd: no ad is served, so the listener hears the no-fill error. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NativeAd.this, new AdError(1001, "No fill"));
            }
        });
    }

    /** hasCallToAction: has a call to action. */
    public boolean hasCallToAction() {
        return false;
    }

    /** getAdvertiserName: the title. */
    public String getAdvertiserName() {
        return null;
    }

    /** getAdBodyText: the body. */
    public String getAdBodyText() {
        return null;
    }

    /** getAdCallToAction: the call to action text. */
    public String getAdCallToAction() {
        return null;
    }

    /** getAdSocialContext: the social context. */
    public String getAdSocialContext() {
        return null;
    }

    /** getSponsoredTranslation: the sponsored label. */
    public String getSponsoredTranslation() {
        return null;
    }

    /**
     * registerViewForInteraction(View, MediaView, MediaView iconView, List), the icon view being an
     * AdIconView: registers the ad's views; with no ad there is nothing to bind.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }
}
