package com.evlalor.volumebooster.apps2019;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The host's equalizer, as a phone has it: five bands at 60 Hz to 14 kHz, levels from -15 to +15
 * dB at 0, and three presets. Robolectric's own gives a level range of 0..0 and no presets, and an
 * Equalizer reads its presets once, when made, so the host gives them here.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    /**
     * Centre frequencies are in milliHertz, as Equalizer reports them: 60000 is 60 Hz, 14000000 is
     * 14 kHz.
     */
    static final int[] CENTRE_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};
    static final String[] PRESETS = {"Normal", "Classical", "Rock"};
    static final Map<ByteBuffer, ByteBuffer> PARAMETERS = new HashMap<>();

    static {
        // Levels are in millibels: -1500 to 1500 is -15 to +15 dB.
        put(key(Equalizer.PARAM_LEVEL_RANGE), concat(AudioEffect.shortToByteArray((short) -1500),
                AudioEffect.shortToByteArray((short) 1500)));
        put(key(Equalizer.PARAM_GET_NUM_OF_PRESETS), AudioEffect.shortToByteArray((short) PRESETS.length));
        for (int band = 0; band < CENTRE_FREQUENCIES.length; band++) {
            put(key(Equalizer.PARAM_CENTER_FREQ, band), AudioEffect.intToByteArray(CENTRE_FREQUENCIES[band]));
            put(key(Equalizer.PARAM_BAND_LEVEL, band), AudioEffect.shortToByteArray((short) 0));
        }
        for (int preset = 0; preset < PRESETS.length; preset++) {
            put(key(Equalizer.PARAM_GET_PRESET_NAME, preset),
                    concat(PRESETS[preset].getBytes(StandardCharsets.ISO_8859_1), new byte[1]));
        }
    }

    /**
     * Each id becomes a four-byte int in native order, and they are joined as Equalizer builds its
     * query: key(PARAM_CENTER_FREQ, 2) is 8 bytes.
     */
    static byte[] key(int... params) {
        byte[] key = new byte[0];
        for (int param : params) {
            key = concat(key, AudioEffect.intToByteArray(param));
        }
        return key;
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    static void put(byte[] key, byte[] value) {
        // ByteBuffer equality compares the remaining bytes, so a query with the same bytes finds
        // the entry.
        PARAMETERS.put(ByteBuffer.wrap(key), ByteBuffer.wrap(value));
    }

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer value = PARAMETERS.get(parameter);
        // A duplicate, so reading it doesn't move the stored buffer's position for the next
        // Equalizer.
        return value != null ? Optional.of(value.duplicate()) : super.getDefaultParameter(parameter);
    }
}
