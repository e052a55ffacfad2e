/*
 * Text view whose two constructors each load the bundled bold .ttf font asset from the app's
 * assets and set it as the typeface, creating a new Typeface on every construction.
 */
package com.evlalor.volumebooster.apps2019.AppContent.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RalewayBoldTextView extends TextView {
    public RalewayBoldTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public RalewayBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public void applyTypeface(Context context){
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/raleway_bold.ttf");
        this.setTypeface(fontFace);
    }
}
