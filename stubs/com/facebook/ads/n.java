// Stand-in for the ad network's SDK (shrunk names), which serves no ad: the native ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * A native ad that is never filled: i() answers on the main looper through the listener's error
 * callback with a no-fill error, and the getters answer nothing.
 */
public class n implements a_2 {

    private p listener;

    public n(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(p listener) {
        this.listener = listener;
    }

    /** Loads: no ad is served, so the listener hears the no-fill error. */
    public void i() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(n.this, new c(1001, "No fill"));
            }
        });
    }

    /** Has a call to action. */
    public boolean k() {
        return false;
    }

    /** Title. */
    public String m() {
        return null;
    }

    /** Body. */
    public String n() {
        return null;
    }

    /** Call to action text. */
    public String o() {
        return null;
    }

    /** Social context. */
    public String p() {
        return null;
    }

    /** Sponsored label. */
    public String q() {
        return null;
    }

    /** Registers the ad's views: with no ad there is nothing to bind. */
    public void a(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }
}
