/*
 * Robolectric tests that drive the equalizer settings screen with clicks, spinner selections and
 * synthetic touch drags. They check the effects held in MusicPlayerService's static fields and the
 * strings the screen writes to the preferences returned by EffectsRestoreTest.freshService. Each
 * test starts from a new service over emptied preferences. Tests that need the switch on store "1"
 * under turnON_OFEQUALIZER before calling open, because the screen is only launched there. The
 * last test reads EqualizerBandGroup's private flags by reflection instead of using a screen.
 */
package com.evlalor.volumebooster.apps2019.AppContent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.PresetReverb;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.evlalor.volumebooster.apps2019.AppContent.activity.Setting;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerBandGroup;
import com.evlalor.volumebooster.apps2019.AppContent.service.EffectsRestoreTest;
import com.evlalor.volumebooster.apps2019.AppContent.service.MusicPlayerService;
import com.evlalor.volumebooster.apps2019.Host;
import com.evlalor.volumebooster.apps2019.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EqualizerFragmentTest {
    /**
     * The position in this array is the band index that slider takes and that the equalizer's band
     * levels use, so index 2 here is compared with getBandLevel((short) 2).
     */
    static final int[] SLIDERS = {R.id.eq_band50hz_seekbar, R.id.eq_band130hz_seekbar, R.id.eq_band320hz_seekbar,
            R.id.eq_band800hz_seekbar, R.id.eq_band2khz_seekbar};
    /**
     * Set again before every test, and read after UI actions to see what the screen stored.
     */
    SharedPreferences prefs;
    /**
     * Replaced on each open, so after a second open every find looks in the new activity.
     */
    Setting setting;

    @Before
    public void setUp() {
        prefs = EffectsRestoreTest.freshService();
    }

    /**
     * Preferences a test wants the screen to start with must be written before this call.
     */
    void open() {
        setting = Host.launch(Setting.class, new Intent());
        Host.run(Duration.ofMillis(500));
    }

    /**
     * Only bands 0 to 4 exist; another index throws ArrayIndexOutOfBoundsException, and setting is
     * null until open has run.
     */
    SeekBar slider(int band) {
        return setting.findViewById(SLIDERS[band]);
    }

    // Sends a finger down at the first point, moves through the others and lifts at the last.
    static void drag(View view, float... xy) {
        // All events share this down time, and event times step by the array index: with three
        // points the moves come at +2 and +4 and the up at +6, the array length.
        long time = SystemClock.uptimeMillis();
        // Index of the last x; with fewer than two values it is negative and reading the up
        // event's point throws.
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            // The last pair is sent as a move and then again as the up, so the finger never jumps
            // when it lifts.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        Host.run(Duration.ofMillis(300));
    }

    // The other effects and the bass boost knob follow the switch too.
    void assertEffects(boolean on) {
        assertEquals(on, MusicPlayerService.bassBoost.getEnabled());
        assertEquals(on, MusicPlayerService.virtualizer.getEnabled());
        assertEquals(on, MusicPlayerService.reverb.getEnabled());
        assertEquals(on, setting.findViewById(R.id.bb_boosterview).isEnabled());
    }

    @Test
    public void switchTurnsEqualizerAndSlidersOnAndOff() {
        // With emptied preferences the equalizer and the other effects start off. One click turns
        // everything on and stores "1", and a second click turns it off and stores "0".
        open();
        View onOff = setting.findViewById(R.id.image_on_off);
        assertFalse(MusicPlayerService.equalizer.getEnabled());
        assertEffects(false);
        onOff.performClick();
        assertTrue(MusicPlayerService.equalizer.getEnabled());
        assertEffects(true);
        assertEquals("1", prefs.getString("turnON_OFEQUALIZER", null));
        // 5 is the number of entries in SLIDERS.
        for (int band = 0; band < 5; band++) {
            assertTrue(slider(band).isEnabled());
        }
        onOff.performClick();
        assertFalse(MusicPlayerService.equalizer.getEnabled());
        assertEffects(false);
        assertEquals("0", prefs.getString("turnON_OFEQUALIZER", null));
        for (int band = 0; band < 5; band++) {
            assertFalse(slider(band).isEnabled());
        }
    }

    @Test
    public void presetSpinnerListsPresetsAndAppliesOne() {
        // Written before open so the screen is launched with the switch already on.
        prefs.edit().putString("turnON_OFEQUALIZER", "1").commit();
        open();
        Spinner presets = setting.findViewById(R.id.spinnerPreset);
        // Position 3 is applied as equalizer preset 2, one below the spinner position, because
        // position 0 is Custom.
        assertEquals(4, presets.getCount());
        assertEquals("Custom", presets.getItemAtPosition(0));
        assertEquals("Rock", presets.getItemAtPosition(3));
        // the sliders follow the equalizer's levels after a preset
        MusicPlayerService.equalizer.setBandLevel((short) 4, (short) 600);
        presets.setSelection(3);
        Host.run(Duration.ofMillis(300));
        assertEquals(2, MusicPlayerService.equalizer.getCurrentPreset());
        assertEquals(70, slider(4).getProgress());
        assertEquals("3", prefs.getString("positionPresetEqualizer", null));
        // The custom flag is "1" after a preset and "0" after a user drag, and row_4 keeps band
        // 4's progress as a string.
        assertEquals("1", prefs.getString("SPPreIsCustomEqualizer", null));
        assertEquals("70", prefs.getString("row_4", null));
        // a one-step touch on a band after the preset is the user's own move
        drag(slider(1), slider(1).getWidth() / 2f, slider(1).getHeight() * 0.3f);
        assertEquals(0, presets.getSelectedItemPosition());
        assertEquals("0", prefs.getString("SPPreIsCustomEqualizer", null));
    }

    @Test
    public void draggingBandSliderSetsLevelAndSwitchesToCustom() {
        prefs.edit().putString("turnON_OFEQUALIZER", "1").commit();
        open();
        SeekBar slider = slider(2);
        // Every point is on the bar's middle column, and the finger rises from half the height to
        // a quarter of the height, which reads as progress 75 and band level 750.
        float x = slider.getWidth() / 2f;
        float height = slider.getHeight();
        // Without a laid-out height every point would land on the same spot and the drag would
        // test nothing.
        assertTrue(height > 0);
        drag(slider, x, height / 2, x, height * 0.4f, x, height / 4, x, height / 4);
        assertEquals(75, slider.getProgress());
        assertEquals(750, MusicPlayerService.equalizer.getBandLevel((short) 2));
        assertEquals(0, ((Spinner) setting.findViewById(R.id.spinnerPreset)).getSelectedItemPosition());
        assertEquals("0", prefs.getString("SPPreIsCustomEqualizer", null));
        // A drag resets both the custom flag and the stored preset position to "0".
        assertEquals("0", prefs.getString("positionPresetEqualizer", null));
        assertEquals("75", prefs.getString("row_2", null));

        // reopened, the dragged level stays and the spinner says Custom
        open();
        assertEquals(75, slider(2).getProgress());
        assertEquals(750, MusicPlayerService.equalizer.getBandLevel((short) 2));
        assertEquals("Custom", ((Spinner) setting.findViewById(R.id.spinnerPreset)).getSelectedItem());
    }

    @Test
    public void knobsSetBassBoostAndVirtualizerStrengths() {
        prefs.edit().putString("turnON_OFEQUALIZER", "1").commit();
        open();
        View bass = setting.findViewById(R.id.bb_boosterview);
        View virtualizer = setting.findViewById(R.id.bb_visualizerview);
        float cx = bass.getWidth() / 2f;
        float height = bass.getHeight();
        // from the lower left round to the top (9 of 18) and on to the right (15 of 18)
        drag(bass, 0, height, 0, 0, cx, 0);
        drag(virtualizer, 0, height, cx, 0, virtualizer.getWidth(), height / 2);
        assertEquals(500, MusicPlayerService.bassBoost.getRoundedStrength());
        assertEquals("9", prefs.getString("numnberProgressBassBooster", null));
        assertEquals(15 * 1000 / 18, MusicPlayerService.virtualizer.getRoundedStrength());
        assertEquals("15", prefs.getString("numnberProgressVirtualize", null));
    }

    @Test
    public void reverbSpinnerSetsMappedPreset() {
        // The switch preference is empty here, so the effects are off, yet the reverb spinner
        // still sets the preset.
        open();
        Spinner reverb = setting.findViewById(R.id.spinner_reverb);
        // Spinner position 1 gives PRESET_LARGEHALL and position 5 gives PRESET_SMALLROOM. The
        // spinner position, not the preset constant, is what numberPresetReverb keeps.
        reverb.setSelection(1);
        Host.run(Duration.ofMillis(300));
        assertEquals(PresetReverb.PRESET_LARGEHALL, MusicPlayerService.reverb.getPreset());
        assertEquals("1", prefs.getString("numberPresetReverb", null));
        reverb.setSelection(5);
        Host.run(Duration.ofMillis(300));
        assertEquals(PresetReverb.PRESET_SMALLROOM, MusicPlayerService.reverb.getPreset());
        assertEquals("5", prefs.getString("numberPresetReverb", null));
    }

    @Test
    public void turningShowPeakOrPeakHoldOnClearsTheOther() throws Exception {
        // The chain works because each setter returns the group. Setting showPeak after peakHold
        // clears peakHold, and setting peakHold again clears showPeak.
        EqualizerBandGroup group = new EqualizerBandGroup(null).setPeakHold(true).setShowPeak(true);
        assertTrue(flag(group, "showPeak"));
        assertFalse(flag(group, "peakHold"));
        group.setPeakHold(true);
        assertTrue(flag(group, "peakHold"));
        assertFalse(flag(group, "showPeak"));
    }

    /**
     * A field name that is absent throws NoSuchFieldException, which fails the calling test.
     */
    static boolean flag(EqualizerBandGroup group, String name) throws Exception {
        Field field = EqualizerBandGroup.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(group);
    }
}
