/*
 * Stores a 2D point for an equalizer band, together with the origin it was last placed at and an
 * offset from that origin. setPosition fixes both position and origin, while setOffset measures a
 * target against the current position without moving the point. Setters return this for chaining.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

import java.util.Arrays;

public class EqualizerBand {
    private float x;
    private float y;
    private float originX;
    private float originY;
    private float offsetX;
    private float offsetY;

    private char[] label;

    /**
     * Creates a point with position (0, 0).
     */
    public EqualizerBand() {
        this.setPosition(0, 0);
    }

    /**
     * Creates a point with given coordinates.
     */
    public EqualizerBand(float x, float y) {
        this.setPosition(x, y);
    }


    public float getX() {
        return x;
    }



    /**
     * <p>
     * Set X and Y coordinates. OffsetX and offsetY are reset.
     */
    public EqualizerBand setPosition(float x, float y) {
        // The origin follows the position and both offsets are cleared, so after any setPosition
        // the point has no pending offset.
        this.x = x;
        this.y = y;
        originX = x;
        originY = y;
        offsetX = 0;
        offsetY = 0;
        return this;
    }

    /**
     * <p>
     * Resets the origin to the current position and stores the offset of the given coordinates from it:<br/>
     * offsetX = given parameter x - originX<br/>
     * offsetY = given parameter y - originY
     */
    public EqualizerBand setOffset(float x, float y) {
        // Re-anchoring first makes the offset relative to the current position: a point at (10,
        // 20) given setOffset(15, 18) gets offset (5, -2), and x and y stay unchanged.
        this.setPosition(this.x, this.y);
        offsetX = x - originX;
        offsetY = y - originY;
        return this;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        EqualizerBand that = (EqualizerBand) o;

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, so fields
        // must match bit for bit.
        if (Float.compare(that.offsetX, offsetX) != 0)
            return false;
        if (Float.compare(that.offsetY, offsetY) != 0)
            return false;
        if (Float.compare(that.originX, originX) != 0)
            return false;
        if (Float.compare(that.originY, originY) != 0)
            return false;
        if (Float.compare(that.x, x) != 0)
            return false;
        if (Float.compare(that.y, y) != 0)
            return false;
        if (!Arrays.equals(label, that.label))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Zeros of either sign hash to 0. This stays consistent with equals, which only accepts
        // bitwise-identical floats, and those always share a hash.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        result = 31 * result + (originX != +0.0f ? Float.floatToIntBits(originX) : 0);
        result = 31 * result + (originY != +0.0f ? Float.floatToIntBits(originY) : 0);
        result = 31 * result + (offsetX != +0.0f ? Float.floatToIntBits(offsetX) : 0);
        result = 31 * result + (offsetY != +0.0f ? Float.floatToIntBits(offsetY) : 0);
        result = 31 * result + (label != null ? Arrays.hashCode(label) : 0);

        return result;
    }

    @Override
    public String toString() {
        // Only x and y appear; origin, offset and label are omitted.
        return "PointValue [x=" + x + ", y=" + y + "]";
    }
}
