/*
 * Follows phone-state broadcasts through one call and, when the phone rang but never went off-hook
 * and the ring stream sat below a third of its maximum, posts a custom missed-call notification.
 * Call state lives in static fields that RINGING and OFFHOOK set and IDLE reads and then clears,
 * so the result depends on the broadcasts arriving in that order. VolumeBroadcast reads wasRinging
 * to hold back its own notification while a call is in progress.
 */
package com.evlalor.volumebooster.apps2019.AppContent.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.evlalor.volumebooster.apps2019.AppContent.activity.Main2Activity;
import com.evlalor.volumebooster.apps2019.AppContent.activity.NoneActivity;
import com.evlalor.volumebooster.apps2019.AppContent.helper.AdHelper;
import com.evlalor.volumebooster.apps2019.R;

public class MyCallReceiver extends BroadcastReceiver {
    /**
     * Static so every registered instance, and VolumeBroadcast, see the same call state. Both
     * flags belong to one call and are cleared when the phone goes idle.
     */
    static boolean wasRinging = false;
    boolean handled = false;
    /**
     * Set by any OFFHOOK broadcast, so a call that was picked up, or any off-hook state between
     * ringing and idle, keeps the idle step from counting the call as missed.
     */
    static boolean callAnswered = false;
    /**
     * Caller number taken from the latest RINGING broadcast; it is null when the extra is absent
     * and, unlike the two flags, is not reset on idle.
     */
    static String lastNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Master switch read through AdHelper, true when nothing is stored; while it is false no
        // state is tracked, so the flags keep their previous values.
        if (AdHelper.getBoolean(context, "ENABLE_NOTI", true)) {
            String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (stateStr != null) {
                if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    wasRinging = true;
                    Bundle bundle = intent.getExtras();
                    lastNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                }

                if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    callAnswered = true;
                }

                if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // A missed call is RINGING followed by IDLE with no OFFHOOK in between:
                    // RINGING then IDLE notifies, RINGING then OFFHOOK then IDLE does not, and an
                    // IDLE with no prior ring does nothing.
                    if (wasRinging && !callAnswered) {
                        // FIRSTMISS defaults to false, so the notification is allowed until that
                        // flag is stored as true.
                        if (!AdHelper.getBoolean(context, "FIRSTMISS", false)) {

                            AudioManager specialAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            //getStreamVolume : volume hien tai, getStreamMaxVolume : volume max
                            int currentRingVolume = specialAudio.getStreamVolume(AudioManager.STREAM_RING);
                            int maxRingVolume = specialAudio.getStreamMaxVolume(AudioManager.STREAM_RING);
                            // Integer division sets the threshold: with a maximum of 7 it is 2, so
                            // ring volumes 0 and 1 notify and 2 does not; a maximum of 15 gives 5.
                            if (currentRingVolume < maxRingVolume / 3) {
                                // missed call with a low ring volume: show notification
                                Log.e("test_noti", "show noti from missed call");
                                int icon = R.mipmap.ic_launcher;
                                CharSequence tickerText = "Custom Notification";
                                long when = System.currentTimeMillis();

                                Notification customNotification = new Notification(icon, tickerText, when);

                                String ns = Context.NOTIFICATION_SERVICE;
                                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

                                @SuppressLint("ResourceType")
                                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_miss_call);
                                customNotification.contentView = contentView;

                                Intent notificationIntent = new Intent(context, Main2Activity.class);

                                notificationIntent.putExtra("FROM_NOTI_CALL", true);

                                // Tapping opens Main2Activity with FROM_NOTI_CALL set to true,
                                // through request code 0 and no flags.
                                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                                customNotification.contentIntent = contentIntent;

                                // dismissing the notification opens NoneActivity

                                Intent nIntent = new Intent(context, NoneActivity.class);
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                                stackBuilder.addParentStack(NoneActivity.class);
                                stackBuilder.addNextIntent(nIntent);
                                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                                customNotification.deleteIntent = resultPendingIntent;

                                // API 21 and later get the drawable icon_noti; older versions keep
                                // the launcher icon.
                                if (Build.VERSION.SDK_INT >= 21)
                                    customNotification.icon = R.drawable.icon_noti;
                                else customNotification.icon = R.mipmap.ic_launcher;

                                customNotification.defaults |= Notification.DEFAULT_LIGHTS;
                                // Id 1 is also used by VolumeBroadcast, so each of the two
                                // notifications replaces the other instead of stacking.
                                mNotificationManager.notify(1, customNotification);
                            }
                        }
                    }
                    // Reset on every IDLE, whether or not anything was posted, so the next call
                    // starts with clean flags and VolumeBroadcast resumes its handling.
                    wasRinging = false;
                    callAnswered = false;
                }
            }
        }else Log.e("test_suggest", " return because not enable noti");
    }

}
