/*
 * Counts volume-change broadcasts and, on every third one, posts a notification leading to
 * Main2Activity if the music stream is below its maximum and none was posted within the last
 * 18,000,000 ms. The counter lives in the instance, while the last posting time is read and
 * written through AdHelper under LAST_ACTIVE. Nothing is counted while ENABLE_NOTI is off or while
 * MyCallReceiver.wasRinging is set.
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
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.evlalor.volumebooster.apps2019.AppContent.activity.Main2Activity;
import com.evlalor.volumebooster.apps2019.AppContent.activity.MainActivity;
import com.evlalor.volumebooster.apps2019.AppContent.helper.AdHelper;
import com.evlalor.volumebooster.apps2019.R;

public class VolumeBroadcast extends BroadcastReceiver {
    private int streamVolume;
    /**
     * Counts handled volume broadcasts since the last check; it stays between 0 and 2 between
     * broadcasts and ignores skipped ones.
     */
    private int changeCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AdHelper.getBoolean(context, "ENABLE_NOTI", true)) {
            // Volume changes are skipped from a call's ringing until the phone is idle again, since
            // the flag is shared with MyCallReceiver.
            if (!MyCallReceiver.wasRinging) {
                // Any exception, such as a NullPointerException from an intent with no action, is
                // printed and dropped so onReceive never throws.
                try {
                    String action = intent.getAction();
                    if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                        AudioManager audioManager = null;
                        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                        changeCount++;
                        // Only every third counted broadcast is checked: broadcasts 1 and 2 just
                        // count, the third resets to 0 and checks, so six broadcasts give two
                        // checks.
                        if (changeCount == 3) {

                            changeCount = 0;
                            streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                            // At maximum volume nothing is posted, but the counter has already
                            // been reset.
                            if (streamVolume < maxVolume) {

                                int icon = R.mipmap.ic_launcher;
                                CharSequence tickerText = "Custom Notification";
                                long when = System.currentTimeMillis();

                                Notification customNotification = new Notification(icon, tickerText, when);

                                String ns = Context.NOTIFICATION_SERVICE;
                                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

                                @SuppressLint("ResourceType") RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
                                customNotification.contentView = contentView;


                                Intent notificationIntent = new Intent(context, Main2Activity.class);
                                notificationIntent.putExtra("FROM_NOTI_CHANGE_VOLUME", true);

                                // The pending intent starts the parents declared for MainActivity
                                // with Main2Activity on top, carrying FROM_NOTI_CHANGE_VOLUME;
                                // request code and flags are both 0.
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                                stackBuilder.addParentStack(MainActivity.class);
                                stackBuilder.addNextIntent(notificationIntent);
                                PendingIntent contentIntent = stackBuilder.getPendingIntent(0, 0);

                                customNotification.contentIntent = contentIntent;

                                if (Build.VERSION.SDK_INT >= 21)
                                    customNotification.icon = R.drawable.icon_noti;
                                else customNotification.icon = R.mipmap.ic_launcher;
                                customNotification.defaults |= Notification.DEFAULT_LIGHTS;
                                // A stored value of 0 means nothing has been posted yet, so the
                                // first qualifying check notifies at once.
                                long lastTime = AdHelper.getLong(context, "LAST_ACTIVE", 0L);
                                long time = System.currentTimeMillis() - lastTime;
                                Log.e("test_noti", "time out : " + time);
                                // notify at most once every 5 hours
                                if (lastTime == 0 || time >= 18000000L) {
                                    // Id 1 is shared with MyCallReceiver, so this replaces a
                                    // missed-call notification still on screen.
                                    mNotificationManager.notify(1, customNotification);
                                    // The time is stored only after posting, so skipped checks do
                                    // not push the window forward.
                                    AdHelper.putLong(context, "LAST_ACTIVE", System.currentTimeMillis());
                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else Log.e("test_suggest", " return because not enable noti");
    }

}
