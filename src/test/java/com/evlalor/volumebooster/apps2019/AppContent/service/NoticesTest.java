/*
 * Robolectric tests of the notices that SupportService posts through its two receivers, one for
 * volume changes and one for phone state, checked as notification id 1 and its layout. A volume
 * notice needs every third change with music below max, no notice in the last five hours as
 * tracked by LAST_ACTIVE, no ringing call, and ENABLE_NOTI not false. A missed-call notice needs
 * ringing then idle with no offhook, a low ring volume and FIRSTMISS not set. Dismissing that
 * notice clears FIRSTMISS through NoneActivity.
 */
package com.evlalor.volumebooster.apps2019.AppContent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.evlalor.volumebooster.apps2019.AppContent.activity.NoneActivity;
import com.evlalor.volumebooster.apps2019.AppContent.helper.AdHelper;
import com.evlalor.volumebooster.apps2019.Host;
import com.evlalor.volumebooster.apps2019.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    private AudioManager audio;
    private NotificationManager notices;

    @Before
    public void setUp() {
        Host.prepare();
        // These statics outlive a test and are reset so no call seems in progress at the start.
        MyCallReceiver.wasRinging = false;
        MyCallReceiver.callAnswered = false;
        audio = Host.app().getSystemService(AudioManager.class);
        notices = Host.app().getSystemService(NotificationManager.class);
        // The support service registers one VolumeBroadcast and one MyCallReceiver, as on a phone.
        Host.app().startService(new Intent(Host.app(), SupportService.class));
        Host.runStartedServices();
    }

    @Test
    public void everyThirdVolumeChangeBelowMaxPostsNoticeOnceInFiveHours() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Two changes post nothing, and the third posts the volume notice.
        changeVolume(2);
        assertNull(shadowOf(notices).getNotification(1));
        changeVolume(1);
        Notification notice = shadowOf(notices).getNotification(1);
        assertEquals(R.layout.custom_notification, notice.contentView.getLayoutId());

        notices.cancelAll();
        // Three more changes post nothing because a notice was posted within five hours. Moving
        // LAST_ACTIVE back 18000000 ms (5 × 3600 × 1000) lets the next third change post.
        changeVolume(3);
        assertNull(shadowOf(notices).getNotification(1));

        AdHelper.putLong(Host.app(), "LAST_ACTIVE", System.currentTimeMillis() - 18000000L);
        changeVolume(3);
        assertNotNull(shadowOf(notices).getNotification(1));

        // a call mutes the notice only until the phone is idle again
        notices.cancelAll();
        AdHelper.putLong(Host.app(), "LAST_ACTIVE", System.currentTimeMillis() - 18000000L);
        // Ring is at max so the ringing then idle sequence posts no missed-call notice. The notice
        // found after idle can then only be the volume one.
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        changeVolume(3);
        assertNull(shadowOf(notices).getNotification(1));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        changeVolume(3);
        assertEquals(R.layout.custom_notification, shadowOf(notices).getNotification(1).contentView.getLayoutId());
    }

    @Test
    public void noVolumeNoticeAtMaxOrWhenNoticesOff() {
        // At the stream's max volume, even a third change posts nothing.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        changeVolume(3);
        assertNull(shadowOf(notices).getNotification(1));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        AdHelper.setBoolean(Host.app(), "ENABLE_NOTI", false);
        changeVolume(3);
        assertNull(shadowOf(notices).getNotification(1));
    }

    @Test
    public void missedCallAtLowRingVolumePostsNoticeUnlessFirstMiss() throws Exception {
        // A ring volume of 1 counts as low, so a missed call posts.
        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        missedCall();
        Notification notice = shadowOf(notices).getNotification(1);
        assertEquals(R.layout.custom_notification_miss_call, notice.contentView.getLayoutId());

        notices.cancelAll();
        // With FIRSTMISS set, the missed-call notice is held back.
        AdHelper.setBoolean(Host.app(), "FIRSTMISS", true);
        missedCall();
        assertNull(shadowOf(notices).getNotification(1));

        // Dismissing the notice opens NoneActivity, which clears FIRSTMISS and closes.
        notice.deleteIntent.send();
        Activity none = Host.openStartedActivity();
        assertTrue(none instanceof NoneActivity);
        assertTrue(none.isFinishing());
        assertFalse(AdHelper.getBoolean(Host.app(), "FIRSTMISS", true));
        missedCall();
        assertNotNull(shadowOf(notices).getNotification(1));
    }

    @Test
    public void noMissedCallNoticeWhenAnsweredOrRingLoudOrNoticesOff() {
        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        // Ringing, offhook, then idle is an answered call, which posts nothing.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(shadowOf(notices).getNotification(1));

        // the answered call is over: a missed one after it posts
        missedCall();
        assertNotNull(shadowOf(notices).getNotification(1));
        notices.cancelAll();

        // A third of the maximum ring volume is already loud enough to hold the notice back.
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 3, 0);
        missedCall();
        assertNull(shadowOf(notices).getNotification(1));

        // Ring 0 is low, so only ENABLE_NOTI being false keeps this notice from posting.
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        AdHelper.setBoolean(Host.app(), "ENABLE_NOTI", false);
        missedCall();
        assertNull(shadowOf(notices).getNotification(1));
    }

    @Test
    public void destroyedSupportServiceReleasesItsReceivers() {
        // The two receivers are the ones the service registered in setUp, and destroying the
        // service removes both.
        assertEquals(2, shadowOf(Host.app()).getRegisteredReceivers().size());
        Host.destroyService(SupportService.class);
        assertTrue(shadowOf(Host.app()).getRegisteredReceivers().isEmpty());
    }

    private void changeVolume(int times) {
        // Each broadcast counts as one volume change, and 100 ms of run time follows all of them
        // at once.
        for (int i = 0; i < times; i++) {
            Host.app().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        }
        Host.run(Duration.ofMillis(100));
    }

    private void missedCall() {
        // Ringing straight to idle, with no offhook between, is what makes a call missed.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    }

    private void phoneState(String state) {
        // Each state change is its own broadcast, followed by 100 ms so the receiver acts before
        // the next one.
        Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
        Host.run(Duration.ofMillis(100));
    }
}
