// Stand-in for the ad network's SDK (shrunk names), which serves no ad: an ad, as listeners get it.
package com.facebook.ads;

/**
 * An ad: the interstitial and the native ad.
 */
public interface a_2 {
}
