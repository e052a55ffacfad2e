package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

/**
 * Base of the preset lists: the lowest value a band may take.
 */
public class BasePreset {
    private float floor;

    /**
     * Returns this so the call can be chained.
     */
    public BasePreset setFloor(float floor) {
        this.floor = floor;
        return this;
    }
}
