/*
 * Holds a list of equalizer band points together with display and behaviour settings for drawing
 * them, such as shape, stroke width, smoothing and peak display. The constructor fills settings
 * with defaults, taking frequency and band width from EqualizerPresetTable. Setters return this,
 * so calls can be chained. Some settings depend on each other: smooth clears flat, show-peak and
 * peak-hold exclude each other, and frequency may update band width.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

import java.util.ArrayList;
import java.util.List;

public class EqualizerBandGroup {
    private int sampleCount;
    private int frequency;
    private int bandWidth;
    private EqualizerEngine engine;
    private boolean animated;
    private boolean smooth;
    private boolean flat;
    private boolean visible;
    private boolean outlined;
    private boolean showPeak;
    private boolean enabled;
    private boolean peakHold;
    private boolean interactive;
    private boolean changed;
    /**
     * Read only in setFrequency, where 0 makes band width follow the frequency.
     */
    private int mode;
    private int strokeWidth;
    private Shape shape;
    private int spacing;

    private List<EqualizerBand> points;

    public EqualizerBandGroup(List<EqualizerBand> points) {
        sampleCount = 64;
        frequency = EqualizerPresetTable.DEFAULT_FREQUENCY;
        bandWidth = EqualizerPresetTable.DEFAULT_BAND_WIDTH;
        engine = new DefaultEqualizerEngine();
        animated = false;
        smooth = false;
        flat = false;
        visible = true;
        outlined = true;
        showPeak = false;
        enabled = false;
        peakHold = false;
        mode = 0;
        strokeWidth = 6;
        shape = Shape.CIRCLE;
        spacing = 1;
        this.points = new ArrayList<EqualizerBand>();
        // A null argument leaves an empty list rather than null, so getPoints never returns null.
        this.setPoints(points);

    }


    public EqualizerBandGroup setFrequency(int frequency) {
        this.frequency = frequency;
        // band width follows the frequency only in the default mode
        if (mode == 0) {
            // Band width is looked up from the preset table for the new frequency; in any other
            // mode the previous band width is kept.
            bandWidth = EqualizerPresetTable.bandWidthFor(frequency);
        }
        return this;
    }

    public EqualizerBandGroup setOutlined(boolean outlined) {
        this.outlined = outlined;
        return this;
    }

    public List<EqualizerBand> getPoints() {
        return points;
    }

    public void setPoints(List<EqualizerBand> points) {
        // The given list is stored itself, not copied, so later changes made by the caller show
        // through getPoints.
        this.points = (points==null?new ArrayList<EqualizerBand>():points);
    }

    public EqualizerBandGroup setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public EqualizerBandGroup setSmooth(boolean smooth) {
        this.smooth = smooth;
        // Smoothing and flat are exclusive; turning smooth off leaves flat as it was.
        if (smooth) flat = false;
        return this;
    }

    public EqualizerBandGroup setShowPeak(boolean showPeak) {
        this.showPeak = showPeak;
        // Show-peak and peak-hold are exclusive: turning one on clears the other, whose setter
        // then calls back no further, since its own flag is false.
        if (showPeak && peakHold) setPeakHold(false);
        return this;
    }

    public EqualizerBandGroup setPeakHold(boolean peakHold) {
        this.peakHold = peakHold;
        // Mirror of setShowPeak: enabling peak hold clears show-peak, and the nested
        // setShowPeak(false) makes no further call.
        if (peakHold && showPeak) setShowPeak(false);
        return this;
    }

    public EqualizerBandGroup setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public EqualizerBandGroup setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public EqualizerBandGroup setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    public EqualizerBandGroup setChanged(boolean changed) {
        this.changed = changed;
        return this;
    }



}
