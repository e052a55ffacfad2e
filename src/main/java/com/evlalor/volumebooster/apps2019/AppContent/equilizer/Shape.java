package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

/**
 * Point marker shapes. EqualizerBandGroup defaults to CIRCLE.
 */
public enum Shape {
    /**
     * Circle shape.
     */
    CIRCLE,
    /**
     * Square shape.
     */
    SQUARE,
    /**
     * Diamond shape.
     */
    DIAMOND,

}
