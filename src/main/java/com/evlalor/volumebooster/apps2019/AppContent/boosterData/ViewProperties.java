package com.evlalor.volumebooster.apps2019.AppContent.boosterData;

import android.util.Property;
import android.view.View;

/**
 * The view property that the screens slide along: horizontal translation.
 */
public class ViewProperties {

    /**
     * Horizontal slide, where AnimationProperties covers the vertical one.
     */
    public static final Property<View, Float> TRANSLATION = View.TRANSLATION_X;
}
