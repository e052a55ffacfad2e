/*
 * Holds an ordered list of equalizer band groups plus a gain value, with chaining setters. A null
 * band list is replaced by an empty one, so getBands never returns null.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

import java.util.ArrayList;
import java.util.List;

public class EqualizerPresetList extends BasePreset {

    private float gain=0.0f;

    private List<EqualizerBandGroup> bands;

    public EqualizerPresetList() {
        bands = new ArrayList<>();
    }

    public EqualizerPresetList(List<EqualizerBandGroup> bands) {
        this.setBands(bands);
    }

    public EqualizerPresetList setGain(float gain) {
        this.gain = gain;
        return this;
    }

    public EqualizerPresetList setBands(List<EqualizerBandGroup> bands) {
        this.bands = (bands==null? new ArrayList<EqualizerBandGroup>(): bands);
        return this;
    }



    public List<EqualizerBandGroup> getBands() {
        return bands;
    }


}
