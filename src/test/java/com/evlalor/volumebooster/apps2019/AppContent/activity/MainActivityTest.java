/*
 * Tests of MainActivity's tab host: which fragment shows first for each launch extra, what each
 * bottom tab shows and when a tab reuses its fragment, that destroy unregisters its receivers, and
 * that volume keys and Back are swallowed while held. The static helpers open the screen or tap a
 * tab and then let a second pass before reading the fragment in frame_container.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.evlalor.volumebooster.apps2019.AppContent.fragment.AutoBoosterFragment;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.EqualizerFragment;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.VirtualizerFragment;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.VolumeControlFragment;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.Host;
import com.evlalor.volumebooster.apps2019.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.prepare();
        // PlayerState fields are static and outlive a single test, so each test starts from screen
        // 0 with input and key holding off.
        PlayerState.shownScreen = 0;
        PlayerState.inputEnabled = false;
        PlayerState.volumeKeysHeld = false;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static MainActivity open(Intent intent) {
        MainActivity activity = Host.launch(MainActivity.class, intent);
        Host.run(Duration.ofSeconds(1));
        return activity;
    }

    static Fragment tap(MainActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        Host.run(Duration.ofSeconds(1));
        return shown(activity);
    }

    @Test
    public void firstFragmentFollowsTheExtras() {
        MainActivity plain = open(new Intent());
        assertTrue(shown(plain) instanceof AutoBoosterFragment);
        int screenHeight = plain.getResources().getDisplayMetrics().heightPixels;
        // The bottom menu is a ninth of the screen height in whole pixels; e.g. 1920 gives 213.
        assertEquals(screenHeight / 9, plain.findViewById(R.id.menu_action_bottom).getHeight());

        SharedPreferences preferences = Host.app().getSharedPreferences("AdHelper", Context.MODE_PRIVATE);
        // FIRSTMISS is set to true first so the launch from a call notification can be seen
        // clearing it; reading false with a default of true means false was stored.
        preferences.edit().putBoolean("FIRSTMISS", true).commit();
        assertTrue(shown(open(new Intent().putExtra("FROM_NOTI_CALL", true))) instanceof VolumeControlFragment);
        assertFalse(preferences.getBoolean("FIRSTMISS", true));

        // A volume-change notification opens the booster fragment, and FROM set to RSActivity
        // opens the equalizer.
        assertTrue(shown(open(new Intent().putExtra("FROM_NOTI_CHANGE_VOLUME", true))) instanceof AutoBoosterFragment);
        assertTrue(shown(open(new Intent().putExtra("FROM", "RSActivity"))) instanceof EqualizerFragment);
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity activity = open(new Intent());
        assertTrue(tap(activity, R.id.layout_mode) instanceof VolumeControlFragment);
        assertTrue(tap(activity, R.id.layout_volume) instanceof AutoBoosterFragment);
        Fragment equalizer = tap(activity, R.id.layout_equalizer);
        assertTrue(equalizer instanceof EqualizerFragment);
        for (int light : new int[] {R.id.top_light_1, R.id.top_light_2, R.id.top_light_3, R.id.top_light_4}) {
            // On the equalizer tab only the fourth top light is visible.
            assertEquals(light == R.id.top_light_4, activity.findViewById(light).getVisibility() == View.VISIBLE);
        }
        // Tapping the shown tab again keeps the same fragment instance; after another tab, a new
        // equalizer is created.
        assertSame(equalizer, tap(activity, R.id.layout_equalizer));
        Fragment player = tap(activity, R.id.layout_virtualizer);
        assertTrue(player instanceof VirtualizerFragment);
        assertNotSame(equalizer, tap(activity, R.id.layout_equalizer));
        assertTrue(shown(activity) instanceof EqualizerFragment);

        // With input disabled a tap is ignored and the equalizer stays shown.
        PlayerState.inputEnabled = false;
        assertTrue(tap(activity, R.id.layout_mode) instanceof EqualizerFragment);
    }

    @Test
    public void destroyReleasesTheReceivers() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Context context = controller.get().getBaseContext();
        // Counts only receivers whose context is this activity's base context: three after setup,
        // none after destroy.
        assertEquals(3, shadowOf(Host.app()).getRegisteredReceivers().stream().filter(w -> w.context == context).count());
        controller.destroy();
        assertEquals(0, shadowOf(Host.app()).getRegisteredReceivers().stream().filter(w -> w.context == context).count());
    }

    @Test
    public void volumeKeysAndBackAreHeld() {
        MainActivity activity = open(new Intent());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume 5 is the baseline; with volumeKeysHeld both keys are consumed on down and up and
        // the level stays 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        PlayerState.volumeKeysHeld = true;
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key)));
        }
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        activity.onBackPressed();
        // Back leaves the activity running.
        assertFalse(activity.isFinishing());
    }
}
