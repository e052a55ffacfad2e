/*
 * Tests that a MusicPlayerService started after another one was destroyed rebuilds its effects
 * from the kept preferences. With the switch at "1" it enables the effects and applies the kept
 * strengths and reverb preset. With "0" it turns every effect off.
 */
package com.evlalor.volumebooster.apps2019.AppContent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.media.audiofx.PresetReverb;

import com.evlalor.volumebooster.apps2019.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsRestoreTest {
    SharedPreferences prefs;

    /** A player service made anew over emptied equalizer preferences, which it returns. */
    public static SharedPreferences freshService() {
        Host.prepare();
        // Mode 0 is Context.MODE_PRIVATE, and the file name must match the one the app writes, or
        // the clear and the later reads miss its values.
        SharedPreferences prefs = Host.app().getSharedPreferences("VolumeBoosterProSharesPrefrencesUtil", 0);
        prefs.edit().clear().commit();
        // The static instance is dropped so startService builds a new service, not the one left by
        // an earlier test.
        MusicPlayerService.instance = null;
        Host.startService(MusicPlayerService.class);
        return prefs;
    }

    @Before
    public void setUp() {
        prefs = freshService();
    }

    void restart(String on) {
        // Bass step 9 gives strength 9 × 1000 / 18 = 500, virtualizer step 18 gives 1000, and
        // reverb position 2 gives PRESET_LARGEROOM.
        prefs.edit().putString("turnON_OFEQUALIZER", on).putString("numnberProgressBassBooster", "9")
                .putString("numnberProgressVirtualize", "18").putString("numberPresetReverb", "2").commit();
        // Destroying first makes the new service read the values just committed.
        Host.destroyService(MusicPlayerService.class);
        Host.startService(MusicPlayerService.class);
    }

    @Test
    public void newServiceRestoresKeptEffectsWhenEqualizerOn() {
        restart("1");
        assertTrue(MusicPlayerService.equalizer.getEnabled());
        assertTrue(MusicPlayerService.bassBoost.getEnabled());
        assertEquals(500, MusicPlayerService.bassBoost.getRoundedStrength());
        assertEquals(1000, MusicPlayerService.virtualizer.getRoundedStrength());
        assertEquals(PresetReverb.PRESET_LARGEROOM, MusicPlayerService.reverb.getPreset());
        assertTrue(MusicPlayerService.reverb.getEnabled());
    }

    @Test
    public void newServiceTurnsEffectsOffWhenEqualizerOff() {
        restart("0");
        assertFalse(MusicPlayerService.equalizer.getEnabled());
        assertFalse(MusicPlayerService.bassBoost.getEnabled());
        assertFalse(MusicPlayerService.virtualizer.getEnabled());
        assertFalse(MusicPlayerService.reverb.getEnabled());
    }
}
