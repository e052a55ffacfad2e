// Stand-in for the ad network's SDK (shrunk names), which serves no ad: an interstitial's listener.
package com.facebook.ads;

/**
 * Listener of an interstitial: a(ad) loaded, a(ad, error) failed; b..e are its other
 * callbacks, never called here.
 */
public interface k {

    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
