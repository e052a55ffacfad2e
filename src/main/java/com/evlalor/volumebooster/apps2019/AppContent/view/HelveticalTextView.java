/*
 * Text view whose two constructors each load the bundled .otf font asset from the app's assets and
 * set it as the typeface; applyTypeface is public, so the font can be reapplied with any context.
 */
package com.evlalor.volumebooster.apps2019.AppContent.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticalTextView extends TextView {
    public HelveticalTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public HelveticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public void applyTypeface(Context context) {
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/helvetica.otf");
        this.setTypeface(fontFace);
    }
}
