// Stand-in for the ad network's SDK, which serves no ad: the ad-choices view.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The ad-choices view of a native ad: an empty LinearLayout. Its constructor stands in for the
 * SDK's {@code AdChoicesView(Context, NativeAdBase, boolean expandable)}, taking the native ad.
 */
public class AdChoicesView extends LinearLayout {

    /**
     * The native ad and the expandable flag are ignored; the SDK's view shows the ad's choices
     * icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
