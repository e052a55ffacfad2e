/*
 * Robolectric tests of the home screen Main2Activity: what it starts and registers at launch, the
 * write-settings request, its four navigation buttons, the restart of SupportService after it is
 * destroyed, and four other screens keeping their fragment across a rotation. setUp prepares Host
 * and launches the home screen before each test.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.LinearLayout;

import com.evlalor.volumebooster.apps2019.AppContent.service.MusicPlayerService;
import com.evlalor.volumebooster.apps2019.AppContent.service.MyCallReceiver;
import com.evlalor.volumebooster.apps2019.AppContent.service.RestartServiceReceiver;
import com.evlalor.volumebooster.apps2019.AppContent.service.SupportService;
import com.evlalor.volumebooster.apps2019.AppContent.service.VolumeBroadcast;
import com.evlalor.volumebooster.apps2019.Host;
import com.evlalor.volumebooster.apps2019.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Main2Activity home;

    @Before
    public void setUp() {
        Host.prepare();
        // As on a new install: write-settings access not yet granted.
        Host.app().getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), Host.app().getPackageName(), AppOpsManager.MODE_DEFAULT);
        // Launched with ACTION_MAIN as from a launcher; the 300 ms run that follows gives work
        // posted during start time to happen before the checks.
        home = Host.launch(Main2Activity.class, new Intent(Intent.ACTION_MAIN));
        Host.run(Duration.ofMillis(300));
    }

    @Test
    public void homeStartsServicesRegistersReceiversAndButtonsOpenScreens() {
        assertNotNull(Host.service(MusicPlayerService.class));
        assertNotNull(Host.service(SupportService.class));
        // Receivers are matched against the home screen's own base context, so a registration by
        // any other context does not count.
        assertRegistered(RestartServiceReceiver.class, "YouWillNeverKillMe");
        assertRegistered(VolumeBroadcast.class, "android.media.VOLUME_CHANGED_ACTION");
        assertRegistered(MyCallReceiver.class, "android.intent.action.PHONE_STATE");

        // With write-settings access left at its default, launch asks for it: the system settings
        // page for this package, with request code 200.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals("package:" + home.getPackageName(), request.intent.getDataString());
        assertEquals(200, request.requestCode);

        // The ad slot is shown but stays empty in these tests.
        LinearLayout slot = home.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());

        // Drains every activity started so far, so each button's intent below is the next one
        // taken from the queue.
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
        }
        // Buttons and screens are paired by index.
        int[] buttons = {R.id.booster, R.id.Equailizer, R.id.Music, R.id.Setting};
        Class<?>[] screens = {Booster.class, sah_Visulizer.class, music.class, Setting.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void destroyedSupportServiceIsStartedAgain() {
        SupportService first = Host.service(SupportService.class);
        // Destroying the service must send the YouWillNeverKillMe broadcast, and 200 ms later a
        // different SupportService instance must be running.
        Host.destroyService(SupportService.class);
        assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream()
                .anyMatch(intent -> "YouWillNeverKillMe".equals(intent.getAction())));
        Host.run(Duration.ofMillis(200));
        assertNotSame(first, Host.service(SupportService.class));
    }

    @Test
    public void rotatedScreensKeepTheirFragmentAndOutliveTheOldDialogTimer() {
        for (Class<? extends Activity> screen : new Class[] {music.class, Setting.class, Booster.class, sah_Visulizer.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // A mark that only the fragment restored from the saved state carries.
            controller.get().getFragmentManager().findFragmentById(R.id.frame_container).setArguments(new Bundle());
            // Token of the instance about to be recreated, used to close the windows it leaves
            // behind.
            IBinder token = controller.get().getActivityToken();
            controller.recreate();
            // As the system does after onDestroy: windows the old screen left are removed.
            WindowManagerGlobal.getInstance().closeAll(token, screen.getName(), "Activity");
            Fragment shown = controller.get().getFragmentManager().findFragmentById(R.id.frame_container);
            // Arguments set before recreation are present only if the fragment was restored from
            // saved state; a freshly created fragment has none and fails this check.
            assertNotNull(screen.getSimpleName(), shown.getArguments());
            // Six seconds of idling lets delayed work posted by the old instance run after it is
            // gone; an exception there fails the test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
    }

    private void assertRegistered(Class<?> receiver, String action) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(Host.app()).getRegisteredReceivers()) {
            // Context is compared by identity; the first receiver matching class and action ends
            // the search.
            if (wrapper.context == home.getBaseContext() && receiver.isInstance(wrapper.broadcastReceiver)
                    && wrapper.intentFilter.hasAction(action)) {
                return;
            }
        }
        // No match among all registered receivers fails with the class and action named.
        throw new AssertionError(receiver.getSimpleName() + " not registered for " + action);
    }
}
