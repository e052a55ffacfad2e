/*
 * Robolectric tests of VolumeControlFragment inside the music activity, where five seek bars each
 * mirror and set one AudioManager stream. Before any launch, setUp resets the static PlayerState
 * flags and puts every stream at a distinct known level. Tests move bars with synthetic touches
 * and read the fragment's private preview MediaPlayer by reflection to check its shadow state.
 * They drive pause, resume and destroy through an ActivityController.
 */
package com.evlalor.volumebooster.apps2019.AppContent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.evlalor.volumebooster.apps2019.AppContent.activity.music;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.Host;
import com.evlalor.volumebooster.apps2019.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VolumeControlFragmentTest {

    private AudioManager audio;

    @Before
    public void setUp() {
        Host.prepare();
        // These statics outlive a test, so they are reset to show that launching sets shownScreen
        // to 3 and turns input on.
        PlayerState.shownScreen = 0;
        PlayerState.inputEnabled = false;
        audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        // Distinct levels make each bar's progress tell which stream it was read from.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 6, 0);
    }

    private static SeekBar bar(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** A finger put down and lifted at the place of the value. */
    private static void drag(SeekBar bar, int value) {
        // x = left padding + track width × value / max. For example, a 200 px track with max 15
        // puts value 10 at 133.3 px past the padding. Down, move and up all land on that x, 50 ms
        // apart.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * value / (float) bar.getMax();
        long time = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, 5, 0));
        Host.run(Duration.ofMillis(100));
    }

    private static MediaPlayer player(Activity activity) throws Exception {
        // Looks up the fragment placed in frame_container by the platform fragment manager and
        // reads its private mediaPlayer field.
        Field field = VolumeControlFragment.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity.getFragmentManager().findFragmentById(R.id.frame_container));
    }

    private static State preview(Activity activity) throws Exception {
        return shadowOf(player(activity)).getState();
    }

    private void assertBar(Activity activity, int id, int stream) {
        // Each bar's max must equal its stream's max volume, and its progress the current volume.
        assertEquals(audio.getStreamMaxVolume(stream), bar(activity, id).getMax());
        assertEquals(audio.getStreamVolume(stream), bar(activity, id).getProgress());
    }

    @Test
    public void barsShowAndSetTheirStreams() throws Exception {
        music activity = Host.launch(music.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(3, PlayerState.shownScreen);
        assertBar(activity, R.id.sb_media, AudioManager.STREAM_MUSIC);
        assertBar(activity, R.id.sb_system, AudioManager.STREAM_SYSTEM);
        assertBar(activity, R.id.sb_notification, AudioManager.STREAM_NOTIFICATION);
        assertBar(activity, R.id.sb_phone, AudioManager.STREAM_RING);
        assertBar(activity, R.id.sb_alarm, AudioManager.STREAM_ALARM);
        // The dialog shown at launch is gone after 2500 ms, and input is enabled only then.
        Host.run(Duration.ofMillis(2500));
        assertFalse(dialog.isShowing());
        assertTrue(PlayerState.inputEnabled);

        // The music bar starts the preview and the system bar stops it. The notification, ring and
        // alarm bars also set the system stream to the same value.
        drag(bar(activity, R.id.sb_media), 10);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(State.STARTED, preview(activity));
        drag(bar(activity, R.id.sb_system), 6);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(State.STOPPED, preview(activity));
        drag(bar(activity, R.id.sb_notification), 1);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        drag(bar(activity, R.id.sb_phone), 2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        drag(bar(activity, R.id.sb_alarm), 5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));

        // A volume change made elsewhere reaches the music bar only through the
        // VOLUME_CHANGED_ACTION broadcast.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Host.app().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        Host.run(Duration.ofMillis(100));
        assertEquals(3, bar(activity, R.id.sb_media).getProgress());
    }

    @Test
    public void pauseStopsPreviewAndResumeReadsVolumesAgain() throws Exception {
        ActivityController<music> controller = Robolectric.buildActivity(music.class).setup();
        drag(bar(controller.get(), R.id.sb_media), 8);
        assertEquals(State.STARTED, preview(controller.get()));
        // Pausing releases the preview, so its state becomes END, not STOPPED.
        controller.pause();
        assertEquals(State.END, preview(controller.get()));

        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 7, 0);
        // Resume reads every stream again, so volumes changed while paused show up.
        controller.resume();
        assertEquals(1, bar(controller.get(), R.id.sb_alarm).getProgress());
        assertEquals(7, bar(controller.get(), R.id.sb_phone).getProgress());
    }

    @Test
    public void oldPreviewAndVolumeReceiverAreLetGo() throws Exception {
        ActivityController<music> controller = Robolectric.buildActivity(music.class).setup();
        drag(bar(controller.get(), R.id.sb_media), 8);
        MediaPlayer first = player(controller.get());
        // A second drag on the music bar releases the first preview (END) and starts a new one.
        drag(bar(controller.get(), R.id.sb_media), 9);
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(State.STARTED, preview(controller.get()));

        Intent volume = new Intent("android.media.VOLUME_CHANGED_ACTION");
        // Only one volume receiver is registered while the activity lives, and destroying it
        // removes that receiver.
        assertEquals(1, shadowOf(Host.app()).getReceiversForIntent(volume).size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(Host.app()).getReceiversForIntent(volume).isEmpty());
    }
}
