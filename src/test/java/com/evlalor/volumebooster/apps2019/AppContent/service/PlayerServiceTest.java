/*
 * Robolectric tests of MusicPlayerService that drive it as the system would: by playing rows,
 * ending songs, phone call states, headset broadcasts, notification actions, focus loss and
 * destruction. Each test starts from setUp, which fills a temporary folder with songs, loads them
 * as the playlist and plays the first row. Time passes only through Host.run, which idles the main
 * looper in 100 ms steps, or through PlayerTest.await. State is shared through static fields:
 * PlayerState's playlist, index and chosen flag, and MusicPlayerService.mediaPlayer, which each
 * assertion reads.
 */
package com.evlalor.volumebooster.apps2019.AppContent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.evlalor.volumebooster.apps2019.AppContent.equilizer.ArtworkLoader;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.PlayerTest;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /**
     * Gives each test a new folder, so the song files, and the paths that source() builds from
     * them, never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MusicPlayerService service;

    @Before
    public void setUp() throws Exception {
        PlayerTest.songs(folder);
        // Host.service reads Host's map of created services, so the service must already be in
        // that map here; otherwise get() on the missing entry throws NullPointerException.
        service = Host.service(MusicPlayerService.class);
        // as the player's list does: the songs by title, then a row played
        PlayerState.playlist = ArtworkLoader.loadSongs(Host.app());
        // With songChosen true and the index at 0, the service's end-of-song advance walks this
        // playlist from its first row.
        PlayerState.songChosen = true;
        PlayerState.songIndex = 0;
        service.playSong(PlayerState.playlist.get(0).getPath(), "Alpha", "Ann");
        Host.run(Duration.ofMillis(1200));
    }

    boolean playing() {
        // Reads the static player, so it follows whichever instance the service holds now,
        // including one made after a release.
        return MusicPlayerService.mediaPlayer.isPlaying();
    }

    DataSource source(String file) {
        // Builds the path the same way the playlist's files were written, so it can be compared
        // for equality with the shadow player's data source.
        return DataSource.toDataSource(new File(folder.getRoot(), file).getPath());
    }

    void broadcast(Intent intent) {
        Host.app().sendBroadcast(intent);
        // One 100 ms step of Host.run lets the receivers handle the broadcast on the main looper
        // before the caller asserts.
        Host.run(Duration.ofMillis(100));
    }

    @Test
    public void songEndPlaysTheNextOnlyWhileASongWasChosen() {
        // With setUp's 1200 ms, 3200 ms have passed; the first song has ended and row 1, which is
        // 3.wav in title order, is playing.
        Host.run(Duration.ofMillis(2000));
        assertEquals(1, PlayerState.songIndex);
        assertTrue(playing());
        assertEquals(source("3.wav"), shadowOf(MusicPlayerService.mediaPlayer).getDataSource());
        // Once songChosen is cleared, the next song end still moves the index from 1 to 2 but
        // starts nothing.
        PlayerState.songChosen = false;
        Host.run(Duration.ofMillis(3000));
        assertEquals(2, PlayerState.songIndex);
        assertFalse(playing());
    }

    @Test
    public void callPausesAndItsEndResumesOnlyThatPause() throws Exception {
        TelephonyManager phone = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        PlayerTest.await(() -> !playing());
        assertFalse(playing());
        // No looper time passes here, so the resume on the return to idle has to happen as the
        // call state changes.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(playing());
        Host.run(Duration.ofMillis(1200));
        // A pause by the user is not a call's pause, so the ringing-then-idle sequence below must
        // leave playback stopped.
        service.togglePlayPause();
        PlayerTest.await(() -> !playing());
        Host.run(Duration.ofMillis(1200));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(playing());
        // a row played after the pause's fade-out starts at full volume
        service.playSong(PlayerState.playlist.get(2).getPath(), "Charlie", "Cid");
        Host.run(Duration.ofMillis(1200));
        assertTrue(playing());
        // A delta of 0 requires exactly full volume.
        assertEquals(1f, shadowOf(MusicPlayerService.mediaPlayer).getLeftVolume(), 0f);
    }

    @Test
    public void headsetUnplugPauses() throws Exception {
        // the sticky state 0 given at registration is no unplug
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue(playing());
        // Only a 1-then-0 sequence counts as an unplug.
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertTrue(playing());
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(playing());
    }

    @Test
    public void notificationActions() throws Exception {
        // The action strings are matched as they stand against the service's receiver.
        broadcast(new Intent("volume_booster_next"));
        PlayerTest.await(() -> PlayerState.songIndex == 1);
        Host.run(Duration.ofMillis(100));
        assertTrue(playing());
        assertEquals(source("3.wav"), shadowOf(MusicPlayerService.mediaPlayer).getDataSource());
        Host.run(Duration.ofMillis(1200));
        // The same play action pauses here and, once the fade has had 1200 ms, resumes below.
        broadcast(new Intent("volume_booster_play"));
        PlayerTest.await(() -> !playing());
        assertFalse(playing());
        Host.run(Duration.ofMillis(1200));
        broadcast(new Intent("volume_booster_play"));
        assertTrue(playing());
        Host.run(Duration.ofMillis(1200));
        broadcast(new Intent("volum_booster_close_noti"));
        PlayerTest.await(() -> !playing());
        assertFalse(playing());
        // The close action also stops playback.
        assertTrue(service.notificationDismissed);
    }

    @Test
    public void audioFocusLossPauses() throws Exception {
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        PlayerTest.await(() -> !playing());
        assertFalse(playing());
    }

    @Test
    public void destroyReleasesPlayerAndEqualizerAndStopsTimeUpdates() {
        // The references are kept because they are checked after the service is gone.
        MediaPlayer player = MusicPlayerService.mediaPlayer;
        Equalizer equalizer = MusicPlayerService.equalizer;
        // Removes the controller from Host's map and destroys the service; if it were not in the
        // map, nothing would happen.
        Host.destroyService(MusicPlayerService.class);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // A released Equalizer throws IllegalStateException on any call, which shows that it was
        // released.
        assertThrows(IllegalStateException.class, equalizer::getEnabled);
        // The handler is a private static field, so reflection reads it.
        Handler handler = ReflectionHelpers.getStaticField(MusicPlayerService.class, "handler");
        assertFalse(handler.hasCallbacks(service.progressRunnable));
    }

    @Test
    public void playerReplacedAfterIllegalStatePlaysTheNextSong() {
        // a released player throws, as on a phone
        shadowOf(MusicPlayerService.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The service still holds this released player, so togglePlayPause must cope with the
        // throw. playSong must then play on a new player.
        MusicPlayerService.mediaPlayer.release();
        service.togglePlayPause();
        service.playSong(PlayerState.playlist.get(1).getPath(), "Bravo", "Bob");
        Host.run(Duration.ofMillis(200));
        assertTrue(playing());
    }

    @Test
    public void playPauseAndResumeOnOldSdk() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static and shared by every test in the JVM, so the finally block restores it
        // even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
        try {
            service.playSong(PlayerState.playlist.get(1).getPath(), "Bravo", "Bob");
            Host.run(Duration.ofMillis(1200));
            service.togglePlayPause();
            PlayerTest.await(() -> !playing());
            Host.run(Duration.ofMillis(1200));
            service.togglePlayPause();
            assertTrue(playing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
