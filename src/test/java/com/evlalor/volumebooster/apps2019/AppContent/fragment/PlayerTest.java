/*
 * Robolectric tests of the sah_Visulizer player screen over three generated silent WAV files.
 * Before each test the files are written to a temporary folder, the static player state is reset,
 * MusicPlayerService is started and the activity is launched, then the test waits until the list
 * shows three rows. Tests tap rows and buttons and touch the seek bar, then check the static
 * MediaPlayer, the shown texts and the play button's icon. Host.run is used for looper time, and
 * Thread.sleep for code that waits on the wall clock or on background threads. songs and await are
 * public static so other tests can set up and wait the same way.
 */
package com.evlalor.volumebooster.apps2019.AppContent.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlalor.volumebooster.apps2019.AppContent.activity.sah_Visulizer;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.ArtworkLoader;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.AppContent.service.MusicPlayerService;
import com.evlalor.volumebooster.apps2019.AppContent.view.EqualizerView;
import com.evlalor.volumebooster.apps2019.Host;
import com.evlalor.volumebooster.apps2019.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Each test gets a new folder, deleted afterwards, so the service finds only that test's three
     * files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    sah_Visulizer activity;
    ListView list;

    /** Three silent 3 s WAVs named in their INFO chunk (odd lengths: no padding), and the service started. */
    public static void songs(TemporaryFolder folder) throws IOException {
        // File names do not follow title order. The list is sorted Alpha, Bravo, Charlie, so row 1
        // plays 3.wav and row 2 plays 1.wav, as the data source checks confirm.
        wav(folder.newFile("1.wav"), "Charlie", "Cid");
        wav(folder.newFile("2.wav"), "Alpha", "Ann");
        wav(folder.newFile("3.wav"), "Bravo", "Bob");
        // The service's songs come from this folder, as the data source assertions show.
        System.setProperty("medialibrary.dir", folder.getRoot().getPath());
        // Frames no longer move the clock by themselves: the rows' endless bars would run it ahead
        ShadowChoreographer.setPaused(true);
        // These are static and outlive a test in the same JVM, so the song list, index and chosen
        // flag are cleared before the service starts.
        ArtworkLoader.songs.clear();
        PlayerState.songIndex = 0;
        PlayerState.songChosen = false;
        Host.prepare();
        Host.startService(MusicPlayerService.class);
    }

    /**
     * Writes a mono, 8000 Hz, 16-bit PCM RIFF WAVE file, so there are 16000 bytes per second and 2
     * per block. It has a LIST INFO chunk with a NUL-ended INAM title and IART artist. It ends
     * with 48000 zero bytes of samples, which at 16000 bytes per second is 3 s.
     */
    static void wav(File file, String title, String artist) throws IOException {
        byte[] name = (title + "\0").getBytes(StandardCharsets.US_ASCII);
        byte[] singer = (artist + "\0").getBytes(StandardCharsets.US_ASCII);
        // Counts "INFO" and each sub-chunk's 8-byte header and text. For "Alpha\0" (6 bytes) and
        // "Ann\0" (4 bytes) the total is 4 + 8 + 6 + 8 + 4 = 30.
        int info = 4 + 8 + name.length + 8 + singer.length;
        int data = 48000;
        // 52 covers the 12-byte RIFF/WAVE header, the 24-byte fmt chunk and the 8-byte LIST and
        // data headers. The RIFF size, 36 + 8 + info + data, is the file length minus the first 8
        // bytes. Bytes never written stay zero, which makes the samples silent.
        ByteBuffer out = ByteBuffer.allocate(52 + info + data).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes()).putInt(36 + 8 + info + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("LIST".getBytes()).putInt(info).put("INFOINAM".getBytes()).putInt(name.length).put(name)
                .put("IART".getBytes()).putInt(singer.length).put(singer).put("data".getBytes()).putInt(data);
        Files.write(file.toPath(), out.array());
    }

    /** Waits for the fades, whose background threads sleep in real time. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 100 rounds, about 2 s of wall time, so a condition that never
        // comes true is caught by the caller's next assertion, not here.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Before
    public void setUp() throws Exception {
        songs(folder);
        activity = Host.launch(sah_Visulizer.class, new Intent());
        list = activity.findViewById(R.id.recycle_view);
        // Rows appear only after the songs are loaded, so this waits up to 20 rounds for three
        // children.
        for (int i = 0; i < 20 && list.getChildCount() < 3; i++) {
            Host.run(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int icon() {
        // Compares icons by the resource id the drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.play_or_pause)).getDrawable()).getCreatedFromResId();
    }

    void tap(int row) {
        list.getChildAt(row).findViewById(R.id.content_item_view).performClick();
        Host.run(Duration.ofMillis(1200));
    }

    /** The play button ignores taps within 500 ms of the last, by the wall clock. */
    void tapPlay() throws InterruptedException {
        // Sleeps 50 ms past the 500 ms window.
        Thread.sleep(550);
        activity.findViewById(R.id.play_or_pause).performClick();
    }

    /** A finger put down and lifted at the fraction of the seek bar. */
    void seek(float fraction) {
        SeekBar bar = activity.findViewById(R.id.sb_media);
        // The x lies inside the padded track at the given fraction. Down and up share one time and
        // place, so no move is sent.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        Host.run(Duration.ofMillis(100));
    }

    @Test
    public void tapOnRowPlaysThatSongAndTimeFollows() {
        // a bar colour given in a layout is not taken for the bars' duration
        new EqualizerView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.barColor, "#FF0000").build()).start();
        assertEquals(3, list.getChildCount());
        assertEquals("Alpha", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name_song)).getText().toString());
        assertEquals("Charlie", ((TextView) list.getChildAt(2).findViewById(R.id.txt_name_song)).getText().toString());
        assertEquals(R.drawable.ic_play_media, icon());
        tap(1);
        assertTrue(MusicPlayerService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon());
        assertEquals(DataSource.toDataSource(new File(folder.getRoot(), "3.wav").getPath()),
                shadowOf(MusicPlayerService.mediaPlayer).getDataSource());
        assertEquals("Bravo", text(R.id.text_name_song));
        assertEquals("Bob", text(R.id.text_singer));
        // 48000 bytes at 16000 bytes/s shows as 0:03. After 1200 ms from the tap plus 1000 ms,
        // 2200 ms have played, shown as 0:02. Progress 66 matches 2 of 3 whole seconds.
        assertEquals("0:03", text(R.id.time_total));
        Host.run(Duration.ofMillis(1000));
        assertEquals("0:02", text(R.id.time_start));
        assertEquals(66, ((SeekBar) activity.findViewById(R.id.sb_media)).getProgress());
    }

    @Test
    public void playPauseNextPreviousAndSeek() throws Exception {
        // a seek before any song is chosen has nothing to seek
        seek(0.5f);
        assertFalse(MusicPlayerService.mediaPlayer.isPlaying());
        // Row 2 is Charlie at index 2. The next tap pauses it, and the pause fades out on a
        // background thread, which is why await is needed.
        tap(2);
        tapPlay();
        await(() -> !MusicPlayerService.mediaPlayer.isPlaying());
        Host.run(Duration.ofMillis(1200));
        assertFalse(MusicPlayerService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_media, icon());
        // The click right after tapPlay falls inside the 500 ms window and is ignored, so only one
        // toggle happens and playback resumes.
        tapPlay();
        activity.findViewById(R.id.play_or_pause).performClick();
        Host.run(Duration.ofMillis(1200));
        assertTrue(MusicPlayerService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, icon());

        // Next from index 2, the last song, wraps to index 0, Alpha.
        activity.findViewById(R.id.next).performClick();
        await(() -> PlayerState.songIndex == 0);
        Host.run(Duration.ofMillis(100));
        assertEquals("Alpha", text(R.id.text_name_song));
        assertTrue(MusicPlayerService.mediaPlayer.isPlaying());
        // the row tapped before next plays again
        tap(2);
        assertEquals("Charlie", text(R.id.text_name_song));
        assertEquals(DataSource.toDataSource(new File(folder.getRoot(), "1.wav").getPath()),
                shadowOf(MusicPlayerService.mediaPlayer).getDataSource());
        // Previous from Charlie at index 2 goes to index 1, Bravo.
        activity.findViewById(R.id.previous).performClick();
        await(() -> PlayerState.songIndex == 1);
        Host.run(Duration.ofMillis(100));
        assertEquals("Bravo", text(R.id.text_name_song));

        seek(0.9f);
        // 90 % of 3 s, cut to whole seconds (2000), then 100 ms played
        assertEquals(2100, MusicPlayerService.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void returnFromSettingClosesPlayer() {
        // The equalizer button opens Setting for a result with request code 501. A returned
        // result, even a cancel, makes the player finish.
        activity.findViewById(R.id.frgequalizer).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.evlalor.volumebooster.apps2019.AppContent.activity.Setting", started.intent.getComponent().getClassName());
        assertEquals(501, started.requestCode);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
