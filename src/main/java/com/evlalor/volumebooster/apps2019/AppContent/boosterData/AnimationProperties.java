package com.evlalor.volumebooster.apps2019.AppContent.boosterData;

import android.util.Property;
import android.view.View;

/**
 * The framework view properties that the fragments fade, scale and slide.
 */
public class AnimationProperties {

    public static final Property<View, Float> ALPHA = View.ALPHA;
    public static final Property<View, Float> SCALE_X = View.SCALE_X;
    public static final Property<View, Float> SCALE_Y = View.SCALE_Y;
    /**
     * Each field is the framework's own Property, so animating it changes the view directly.
     */
    public static final Property<View, Float> translationY = View.TRANSLATION_Y;
}
