// Stand-in for the ad network's SDK, which serves no ad: the view of the native ad's icon.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view of the native ad's icon in the ad layout: a plain View.
 */
public class AdIconView extends View {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
