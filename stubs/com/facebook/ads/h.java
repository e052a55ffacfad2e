// Stand-in for the ad network's SDK (shrunk names), which serves no ad: the interstitial ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial that is never filled: a() answers on the main looper through the listener's
 * error callback with a no-fill error.
 */
public class h implements a_2 {

    private k listener;

    public h(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(k listener) {
        this.listener = listener;
    }

    /** Loads: no ad is served, so the listener hears the no-fill error. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(h.this, new c(1001, "No fill"));
            }
        });
    }

    /** Is an ad loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the ad: there is none. */
    public void c() {
    }
}
