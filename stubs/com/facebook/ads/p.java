// Stand-in for the ad network's SDK (shrunk names), which serves no ad: the native ad's listener.
package com.facebook.ads;

/**
 * Listener of a native ad: a(ad) loaded, a(ad, error) failed; b..d are its other callbacks,
 * never called here.
 */
public interface p {

    void a(a_2 ad);

    void a(a_2 ad, c error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);
}
