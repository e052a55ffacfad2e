package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

/**
 * Frequencies (Hz) and band widths for the chart's band groups.
 */
public class EqualizerPresetTable {
    public static final int DEFAULT_FREQUENCY = 1000;
    /**
     * Computed when the class loads, from the constant above: 707.
     */
    public static final int DEFAULT_BAND_WIDTH = bandWidthFor(DEFAULT_FREQUENCY);

    /**
     * One centre frequency per band group, in the order the groups are built.
     */
    public static final int[] presets = {DEFAULT_FREQUENCY};

    /**
     * Width in Hz of a one-octave band centred on the frequency: from f / sqrt(2) to f * sqrt(2),
     * e.g. 707 for 1000 Hz.
     */
    public static int bandWidthFor(int frequency) {
        // sqrt(2) - 1/sqrt(2) equals 1/sqrt(2), so the width reduces to f / sqrt(2). For 1000 that
        // is 707.1, rounded to 707.
        return (int) Math.round(frequency / Math.sqrt(2));
    }
}
