/*
 * Tests of the booster fragment inside the Booster screen: the entry from each side with its
 * dialog and input lock, the boost ramp per mode, the tone that plays, music being put back after
 * short tones, and the knob after a pause. Every stream starts at volume 1, so a ramp to maximum
 * is always a visible change. select and boost wait fixed times after acting, so later checks see
 * the settled result.
 */
package com.evlalor.volumebooster.apps2019.AppContent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Spinner;

import com.evlalor.volumebooster.apps2019.AppContent.activity.Booster;
import com.evlalor.volumebooster.apps2019.AppContent.helper.AdHelper;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.Host;
import com.evlalor.volumebooster.apps2019.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoBoosterFragmentTest {

    /**
     * The five streams the all-streams boost is expected to raise.
     */
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM};
    private AudioManager audio;

    @Before
    public void setUp() {
        Host.prepare();
        PlayerState.shownScreen = 0;
        PlayerState.inputEnabled = true;
        audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        for (int stream : STREAMS) {
            audio.setStreamVolume(stream, 1, 0);
        }
    }

    private Booster open() {
        return Host.launch(Booster.class, new Intent());
    }

    private static AutoBoosterFragment fragment(Booster booster) {
        return (AutoBoosterFragment) booster.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void select(Booster booster, int mode) {
        ((Spinner) booster.findViewById(R.id.spn_type_booster)).setSelection(mode);
        Host.run(Duration.ofMillis(300));
    }

    private static void boost(Booster booster) {
        booster.findViewById(R.id.imv_booster_all).performClick();
        Host.run(Duration.ofSeconds(5));
    }

    private int max(int stream) {
        return audio.getStreamMaxVolume(stream);
    }

    @Test
    public void tapRampsChosenStreamToMaxPlaysToneAndKeepsMode() {
        PlayerState.shownScreen = 1;
        // Opened as if coming from screen 1 with the choreographer paused, so the checks right
        // after open() see the state before the entry is done: a dialog up, input locked and
        // screen 2 recorded.
        ShadowChoreographer.setPaused(true);
        Booster booster = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(PlayerState.inputEnabled);
        assertEquals(2, PlayerState.shownScreen);

        // Mode 0 raises music alone; after 2200 ms the dialog is gone, input is back and the mode
        // is stored under CURRENT_MODE.
        select(booster, 0);
        Host.run(Duration.ofMillis(2200));
        assertFalse(dialog.isShowing());
        assertTrue(PlayerState.inputEnabled);
        assertEquals(0, AdHelper.readInt(booster, "CURRENT_MODE", -1));

        // First tap, then 500 ms so the ramp is under way.
        booster.findViewById(R.id.imv_booster_all).performClick();
        Host.run(Duration.ofMillis(500));
        MediaPlayer tone = fragment(booster).tonePlayer;
        // a second tap during the ramp starts no second ramp
        boost(booster);
        assertSame(tone, fragment(booster).tonePlayer);
        // Music at max and ring still at 1 show mode 0 touches music alone, and the tone is still
        // playing.
        assertEquals(max(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(tone).getState());
        // the ramp's end frees the knob again
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        boost(booster);
        assertEquals(max(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // A new Booster screen keeps mode 0 and still raises music alone.
        boost(open());
        assertEquals(max(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void slideFromTheLeftReenablesTabsAndAllModeSetsEveryStream() {
        // Coming from screen 3 the entry is a slide; input is locked until it ends within 500 ms,
        // and screen 2 is recorded.
        PlayerState.shownScreen = 3;
        ShadowChoreographer.setPaused(true);
        Booster booster = open();
        assertFalse(PlayerState.inputEnabled);
        assertEquals(2, PlayerState.shownScreen);
        Host.run(Duration.ofMillis(500));
        assertTrue(PlayerState.inputEnabled);

        // No mode is chosen here, and the boost raises all five streams to their max.
        boost(booster);
        for (int stream : STREAMS) {
            assertEquals(max(stream), audio.getStreamVolume(stream));
        }
    }

    @Test
    public void notificationPhoneAndAlarmPutMusicBackWhenToneEnds() {
        // Indexed by mode; modes 0 and 1 are not used in this loop.
        int[] modeStreams = {0, 0, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM};
        for (int mode = 2; mode <= 4; mode++) {
            Booster booster = open();
            select(booster, mode);
            // Music is set to 4 after the mode is chosen, must leave 4 during the boost, then come
            // back to 4 once 1.5 s more have passed.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
            boost(booster);
            assertEquals(max(modeStreams[mode]), audio.getStreamVolume(modeStreams[mode]));
            assertNotEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            Host.run(Duration.ofMillis(1500));
            assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void knobWorksAgainAfterAPauseInItsRamp() {
        ActivityController<Booster> controller = Robolectric.buildActivity(Booster.class).setup();
        controller.get().findViewById(R.id.imv_booster_all).performClick();
        Host.run(Duration.ofMillis(500));
        // Pausing and resuming in the middle of the ramp; the next boost must still raise music to
        // its max.
        controller.pause().resume();
        boost(controller.get());
        assertEquals(max(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
