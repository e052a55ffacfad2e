// Stand-in for the ad network's SDK, which serves no ad: an ad, as listeners get it.
package com.facebook.ads;

/**
 * An ad (the SDK's {@code Ad}): the interstitial and the native ad.
 */
public interface Ad {
}
