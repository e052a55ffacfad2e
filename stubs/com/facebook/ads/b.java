// Stand-in for the ad network's SDK (shrunk names), which serves no ad: the ad-choices view.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The ad-choices view of a native ad: an empty LinearLayout.
 */
public class b extends LinearLayout {

    public b(Context context, n nativeAd, boolean expandable) {
        super(context);
    }
}
