/*
 * Plays audio tracks from a shared playlist through one static MediaPlayer, with equalizer, bass
 * boost, virtualizer and reverb effects bound to that player's audio session, and a
 * MediaSessionCompat whose callback applies play and pause. Commands come in from notification
 * button broadcasts, session transport controls, audio focus changes, phone call states and
 * headset unplugging. These paths call togglePlayPause, pausePlayback, playNext or playPrevious,
 * post ControlEvents on the EventBus for the screens, and often ask the session to play or pause
 * one second later so that its state and the notification follow. The track is chosen from the
 * static PlayerState.songIndex and playlist. playSong resets and prepares the player, onPrepared
 * starts it, and a runnable posts the position every 100 ms. onCreate must run first, since it
 * builds the player and the session; onDestroy releases both and sets songIndex to -1.
 */
package com.evlalor.volumebooster.apps2019.AppContent.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.evlalor.volumebooster.apps2019.AppContent.activity.sah_Visulizer;
import com.evlalor.volumebooster.apps2019.AppContent.helper.AdHelper;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.ArtworkLoader;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.ControlEvent;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerPreferences;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.ImageLoader;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.TimeFormatter;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.ToastHelper;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.io.IOException;
import java.util.List;

public class MusicPlayerService extends android.support.v4.media.MediaBrowserServiceCompat implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener,
        AudioManager.OnAudioFocusChangeListener {
    public static String TAG = MusicPlayerService.class.getSimpleName();
    /**
     * Created with no looper argument, so it uses the looper of the thread that first loads this
     * class. The progress loop and the focus-resume delay run there.
     */
    private static Handler handler = new Handler();
    /**
     * Set in onCreate and returned by getInstance, so other classes can reach the running service.
     */
    public static MusicPlayerService instance;
    public static NotificationManager notificationManager;
    /**
     * Both views exist only after showNotification has run, which playSong calls only below API
     * 26. Before that they are null, and the icon updates in togglePlayPause and the session
     * callback work on whatever views the last call built.
     */
    static RemoteViews notificationView;
    static RemoteViews bigNotificationView;
    /**
     * The effects and the player are static, so they are shared by every reference to this class.
     * initMediaPlayer replaces all of them, and onDestroy releases them and sets them to null.
     */
    public static PresetReverb reverb = null;
    public static Virtualizer virtualizer = null;
    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static MediaPlayer mediaPlayer;
    public BroadcastReceiver actionReceiver = new ActionReceiver();
    Notification notification;
    AdHelper songStore;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Set by the close-notification action so that the session pause it schedules does not post
     * the foreground notification again. MediaSessionCallback.onPause clears it after each use.
     */
    public boolean notificationDismissed = false;
    /**
     * Set when a transient focus loss pauses a playing track. A later focus gain then schedules a
     * toggle to resume and clears the flag.
     */
    private boolean resumeAfterFocus;
    public EqualizerPreferences settings;
    private MediaSessionCompat mediaSession;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private BroadcastReceiver headsetReceiver = new HeadsetReceiver();
    /**
     * Starts at 1 (plugged). HeadsetReceiver sets it to 0 only after it has seen the headset
     * plugged in and then removed.
     */
    private int headsetState = 1;
    /**
     * True between a can-duck focus loss and the next focus gain, while the volume is lowered to
     * 0.3.
     */
    private boolean ducked = false;
    /**
     * Set when a ringing or off-hook call pauses playback, so that only those pauses are resumed
     * once the call goes idle.
     */
    private boolean pausedByCall = false;
    private MediaSessionCompat.Callback mediaCallback = new MediaSessionCallback();
    public Runnable progressRunnable = new ProgressUpdater();

    /**
     * Position is always reported as -1 and speed as 0, whatever the state, and the allowed
     * actions come from getAvailableActions.
     */
    private void setPlaybackState(int state) {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        stateBuilder.setActions(getAvailableActions());
        stateBuilder.setState(state, -1, 0f);
        mediaSession.setPlaybackState(stateBuilder.build());
    }


    /**
     * Builds a small and a big custom layout with the same title, artist and play-button icon.
     * Each button sends a broadcast with its own action string, which ActionReceiver (registered
     * in onCreate) turns into a player command. Tapping the body opens the visualizer activity.
     */
    private void showNotification(Context context, String title, String artist) {
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_music_bar);
        bigNotificationView = new RemoteViews(getPackageName(), R.layout.notification_music_bar_big);

        Intent intentMain = new Intent(context, sah_Visulizer.class);
        intentMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 100 and refreshes its
        // intent on each call.
        PendingIntent pendingNoti = PendingIntent.getActivity(context, 100, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);


        // All four broadcasts use request code 100. Their action strings differ, so each is a
        // separate PendingIntent.
        PendingIntent btnPreviousIntent = PendingIntent.getBroadcast(context, 100, new Intent("volume_booster_pre"), 0);
        PendingIntent btnPlayIntent = PendingIntent.getBroadcast(context, 100, new Intent("volume_booster_play"), 0);
        PendingIntent btnNextIntent = PendingIntent.getBroadcast(context, 100, new Intent("volume_booster_next"), 0);
        PendingIntent btnCloseIntent = PendingIntent.getBroadcast(context, 100, new Intent("volum_booster_close_noti"), 0);
        notificationView.setOnClickPendingIntent(R.id.layout_notification, pendingNoti);
        bigNotificationView.setOnClickPendingIntent(R.id.layout_notification, pendingNoti);

        notificationView.setOnClickPendingIntent(R.id.status_bar_play, btnPlayIntent);
        bigNotificationView.setOnClickPendingIntent(R.id.status_bar_play, btnPlayIntent);

        notificationView.setOnClickPendingIntent(R.id.status_bar_next, btnNextIntent);
        bigNotificationView.setOnClickPendingIntent(R.id.status_bar_next, btnNextIntent);

        // Only the big layout gets the previous-track button.
        bigNotificationView.setOnClickPendingIntent(R.id.status_bar_prev, btnPreviousIntent);

        notificationView.setOnClickPendingIntent(R.id.status_bar_collapse, btnCloseIntent);
        bigNotificationView.setOnClickPendingIntent(R.id.status_bar_collapse, btnCloseIntent);
        // The icon starts as pause because a new track is about to play.
        notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
        bigNotificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);

        notificationView.setTextViewText(R.id.status_bar_track_name, title);
        bigNotificationView.setTextViewText(R.id.status_bar_track_name, title);
        notificationView.setTextViewText(R.id.status_bar_artist_name, artist);
        bigNotificationView.setTextViewText(R.id.status_bar_artist_name, artist);

        // From API 16 the layouts are set straight on a Notification, which is shown with
        // startForeground under id 10000. Older versions post a NotificationCompat with the small
        // layout through notificationManager under the same id, without foreground status. Later
        // icon updates call startForeground with id 500.
        if (Build.VERSION.SDK_INT > 15) {
            notification = new Notification.Builder(context).build();
            notification.contentView = notificationView;
            notification.bigContentView = bigNotificationView;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.icon = R.drawable.icon_noti;
            startForeground(10000, notification);
        } else {
            notificationBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle("iMusic")
                    .setAutoCancel(true)
                    .setContent(notificationView);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(10000, notificationBuilder.build());
        }
    }

    /**
     * Does nothing if the player is already playing. FadeInTask starts the player on the calling
     * thread and then raises the volume in the background. When stt is true the progress loop is
     * also started; every call in this file passes false.
     */
    private void playWithFadeIn(boolean stt) {
        if (!mediaPlayer.isPlaying()) {
            FadeInTask fadeInTask = new FadeInTask();
            fadeInTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if (stt)
                startProgressUpdates();
        }
    }


    /**
     * Null until the first onCreate has run.
     */
    public static MusicPlayerService getInstance() {
        return instance;
    }

    /**
     * Pauses at once, without a fade, and tells listeners. One second later the session's pause
     * runs MediaSessionCallback.onPause, which sets the paused state and the play icon.
     */
    private void pauseOnHeadsetUnplug() {
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        EventBus.getDefault().post(new ControlEvent("volume_booster_pause"));
        Handler handler = new Handler();
        handler.postDelayed(new PauseDelayedRunnable(), 1000);
    }

    /**
     * Asks for permanent focus on the music stream. Only AUDIOFOCUS_REQUEST_GRANTED counts as
     * success, so a delayed grant returns false.
     */
    private boolean requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Posted by pauseOnHeadsetUnplug so the session pause lands after the immediate pause.
     */
    class PauseDelayedRunnable implements Runnable {
        @Override
        public void run() {
            mediaSession.getController().getTransportControls().pause();
        }
    }

    /**
     * Posted by playSong one second after preparation starts, so the session enters the playing
     * state and requests focus for the new track.
     */
    class PlayDelayedRunnable implements Runnable {
        @Override
        public void run() {
            mediaSession.getController().getTransportControls().play();
        }
    }


    /**
     * The session is tied to the support MediaButtonReceiver so hardware media buttons reach
     * mediaCallback. The first state comes from the controller, and STATE_NONE is used when it has
     * none.
     */
    private void initMediaSession() {
        mediaSession = new MediaSessionCompat(getApplicationContext(), "VolumeBoosterMusicService", new ComponentName(getApplicationContext(), android.support.v4.media.session.MediaButtonReceiver.class), null);
        mediaSession.setCallback(mediaCallback);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, android.support.v4.media.session.MediaButtonReceiver.class);
        mediaSession.setMediaButtonReceiver(PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0));
        PlaybackStateCompat currentState = mediaSession.getController().getPlaybackState();
        setPlaybackState(currentState == null ? PlaybackStateCompat.STATE_NONE : currentState.getState());

    }

    /**
     * Builds the metadata off the main thread, since it decodes album art three times.
     */
    private void updateMetadata() {
        MetadataUpdateTask updateTask = new MetadataUpdateTask();
        updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Five actions: play, pause, play/pause, next and previous. Seek and stop are not offered, so
     * controllers hide them.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_PLAY_PAUSE;
        return actions;
    }

    public PresetReverb getReverb() {
        return reverb;
    }


    /**
     * Removes pending progress updates, resets the player and sets full volume, then starts
     * asynchronous preparation. onPrepared starts playback and the progress loop. One second later
     * PlayDelayedRunnable sends a session play: onPlay requests focus and sets the playing state,
     * and skips the fade-in if the player has already started. A missing file (IOException) or a
     * wrong player state shows a toast and moves on with playNext.
     */
    public void playSong(String song_path, String title, String artist) {
        handler.removeCallbacks(progressRunnable);
        // reset returns the player to the Idle state, the only state in which setDataSource is
        // accepted. It also drops the previous track but keeps the volume a pause's fade left.
        mediaPlayer.reset();
        mediaPlayer.setVolume(1.0f, 1.0f);
        try {
            // Sent before the data source is set, so listeners refresh the song info even when
            // setDataSource then fails.
            EventBus.getDefault().post(new ControlEvent("volum_booster_update_song_info"));
            if (Build.VERSION.SDK_INT < 26) {
                showNotification(this, title, artist);
            }
            try {
                mediaPlayer.setDataSource(song_path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                updateMetadata();
                // A local Handler on the calling thread's looper, not the static one, so the
                // removeCallbacks at the top of playSong does not cancel this delayed play.
                Handler handler = new Handler();
                handler.postDelayed(new PlayDelayedRunnable(), 1000);

            } catch (IOException e) {
                ToastHelper.show(getApplicationContext(), "mp3 not found");
                e.printStackTrace();
                playNext();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                ToastHelper.show(MusicPlayerService.this, "Can not play this Song");
                playNext();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }


    /**
     * Posts progressRunnable once. After that it posts itself again, so each call that is not
     * preceded by removeCallbacks starts one more update chain.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progressRunnable, 100);
    }

    public BassBoost getBassBoost() {
        return bassBoost;
    }

    /**
     * Makes a new player, registers this service for all six listener types, and attaches the four
     * effects at priority 0 to the player's audio session. Then it applies the saved effect
     * settings. Any exception outside the inner try, for example from an effect the device does
     * not support, is dropped silently and leaves the later fields unassigned.
     */
    public void initMediaPlayer() {

        try {
            Log.d(TAG, "createMedia");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
            virtualizer = new Virtualizer(0, mediaPlayer.getAudioSessionId());
            settings = new EqualizerPreferences(getApplicationContext());
            reverb = new PresetReverb(0, mediaPlayer.getAudioSessionId());

            try {
                // Effects are turned on only when the stored flag is the string "1". Any other
                // value turns all four off.
                if (settings.getEqualizerOn().equals("1")) {
                    equalizer.setEnabled(true);
                    reverb.setEnabled(true);
                    bassBoost.setEnabled(true);
                    virtualizer.setEnabled(true);
                    // First applies the stored number as a preset directly, then maps 0 to 6 onto
                    // the named PresetReverb constants below. A value outside 0 to 6 keeps this
                    // direct cast. Each branch writes back the value it just read.
                    reverb.setPreset((short) Integer.parseInt(settings.getReverbPreset()));
                    // Maps the stored knob progress (0..18) onto the 0..1000 strength, as the
                    // fragment does, with integer division. For example, a stored "9" gives
                    // 9 * 1000 / 18 = 500. A value that does not parse throws
                    // NumberFormatException, and the outer catch swallows it.
                    bassBoost.setStrength((short) ((Integer.parseInt(settings.getBassBoostProgress())*1000)/18));
                    virtualizer.setStrength((short) ((Integer.parseInt(settings.getVirtualizeProgress())*1000)/18));
                    if (Integer.parseInt(settings.getReverbPreset()) == 0) {
                        reverb.setPreset(PresetReverb.PRESET_NONE);
                    } else if (Integer.parseInt(settings.getReverbPreset()) == 1) {
                        settings.setReverbPreset("1");
                        reverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                    } else if (Integer.parseInt(settings.getReverbPreset()) == 2) {
                        settings.setReverbPreset("2");
                        reverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                    } else if (Integer.parseInt(settings.getReverbPreset()) == 3) {
                        settings.setReverbPreset("3");
                        reverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                    } else if (Integer.parseInt(settings.getReverbPreset()) == 4) {
                        settings.setReverbPreset("4");
                        reverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                    } else if (Integer.parseInt(settings.getReverbPreset()) == 5) {
                        settings.setReverbPreset("5");
                        reverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                    } else if (Integer.parseInt(settings.getReverbPreset()) == 6) {
                        settings.setReverbPreset("6");
                        reverb.setPreset(PresetReverb.PRESET_PLATE);
                    }
                    // Attaches bass boost as an auxiliary effect at full send level (1), after the
                    // reverb mapping, which an idle player's refusal would otherwise skip.
                    mediaPlayer.attachAuxEffect(bassBoost.getId());
                    mediaPlayer.setAuxEffectSendLevel(1);
                } else {
                    // With effects off, their objects still exist, so the getters return them and
                    // screens can enable them later.
                    equalizer.setEnabled(false);
                    reverb.setEnabled(false);
                    bassBoost.setEnabled(false);
                    virtualizer.setEnabled(false);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }

    }

    public Virtualizer getVirtualizer() {
        return virtualizer;
    }

    /**
     * Does nothing when the player is not playing. Otherwise FadeOutTask lowers the volume in the
     * background and pauses on the main thread once the fade ends.
     */
    public void pausePlayback() {
        if (mediaPlayer.isPlaying()) {
            FadeOutTask fadeOutTask = new FadeOutTask();
            fadeOutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Any exception, such as a null player after onDestroy, counts as not playing.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Chooses by the player's current state. To pause, it fades out, tells listeners, and one
     * second later sends a session pause so MediaSessionCallback.onPause records STATE_PAUSED. To
     * resume, it fades in and sends a session play, so onPlay requests focus and sets
     * STATE_PLAYING. Below API 26 it changes the play icon in both layouts and shows the
     * notification again.
     */
    public void togglePlayPause() {


        try {
            String notiText;
            if (mediaPlayer.isPlaying()) {
                if (mediaPlayer == null) {
                    return;
                }
                pausePlayback();
                EventBus.getDefault().post(new ControlEvent("volume_booster_pause"));
                Handler handler = new Handler();
                handler.postDelayed(new PauseRunnable(), 1000);

                Log.d("Player Service", "Pause");
                if (Build.VERSION.SDK_INT < 26) {
                    notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                    bigNotificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                    // Reuses the notification built by showNotification, so the edited RemoteViews
                    // reach the screen.
                    if (Build.VERSION.SDK_INT > 15) startForeground(500, notification);
                    else notificationManager.notify(10000, notificationBuilder.build());
                }
                notiText = "Pause";
            } else {
                if (mediaPlayer == null) {
                    return;
                }
                playWithFadeIn(false);
                EventBus.getDefault().post(new ControlEvent("volume_booster_play"));

                Handler handler = new Handler();
                handler.postDelayed(new ResumeRunnable(), 1000);

                if (Build.VERSION.SDK_INT < 26) {
                    notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                    bigNotificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);

                    if (Build.VERSION.SDK_INT > 15) startForeground(500, notification);
                    else notificationManager.notify(10000, notificationBuilder.build());
                }
                notiText = "Play";
            }
            Log.d("Player Service", notiText);
        } catch (IllegalStateException e) {
            // Replaces the player after an illegal-state error: the old one is released, and the
            // new one gets the listeners and the audio effects on its own session, as in onCreate.
            mediaPlayer.release();
            initMediaPlayer();

            e.printStackTrace();
        }
    }

    /**
     * Session pause one second after a toggle-pause, once the fade-out has run.
     */
    class PauseRunnable implements Runnable {
        @Override
        public void run() {
            mediaSession.getController().getTransportControls().pause();
        }
    }

    /**
     * Session play one second after a toggle-resume, so onPlay requests audio focus for the
     * resumed track.
     */
    class ResumeRunnable implements Runnable {
        @Override
        public void run() {
            mediaSession.getController().getTransportControls().play();
        }
    }


    /**
     * The fade-out runs in the background. The index advance and playSong run afterwards in
     * onPostExecute on the main thread.
     */
    public void playNext() {
        Log.v("btnNext", "btnNext");
        NextTrackTask nextTrackTask = new NextTrackTask();
        nextTrackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public void playPrevious() {
        Log.d("btnPrevious", "btnPrevious");
        PreviousTrackTask previousTrackTask = new PreviousTrackTask();
        previousTrackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * notificationManager is assigned only in showNotification's pre-API-16 branch, so this is
     * called only on that path, from onDestroy and the close action.
     */
    public void pauseAndCancelNotification() {
        notificationManager.cancel(10000);
        Log.e("Close", "Pause");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Focus gain puts the volume back to full and clears ducking. Example: a playing track loses
     * focus for a while, togglePlayPause pauses it and resumeAfterFocus becomes true. On gain the
     * player is not playing, so ResumeAfterFocusRunnable toggles it back after one second and the
     * flag is cleared. Permanent loss only pauses. A can-duck loss keeps playing at 0.3 volume.
     */
    @Override
    public void onAudioFocusChange(int focus) {
        switch (focus) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (resumeAfterFocus) {
                    if (!mediaPlayer.isPlaying()) {
                        handler.postDelayed(new ResumeAfterFocusRunnable(), 1000);
                        resumeAfterFocus = false;
                    }
                } else {
                    if (!ducked) {
                        if (mediaPlayer.isPlaying()) {
                            togglePlayPause();
                        }
                    }
                }
                ducked = false;
                mediaPlayer.setVolume(1.0f, 1.0f);
                return;

            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer.isPlaying()) {
                    togglePlayPause();
                }
                return;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    togglePlayPause();
                    resumeAfterFocus = true;
                }
                return;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Only this branch checks for a null player; the others call isPlaying on it
                // directly.
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0.3f, 0.3f);
                }
                ducked = true;
                return;
        }
    }

    /**
     * Buffering progress is ignored; the tracks are played from paths set in playSong.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Same wrap-around advance as NextTrackTask, but with no fade. The next song only starts
        // when songChosen is true; otherwise the index still moves and playback stops.
        if (PlayerState.songIndex < PlayerState.playlist.size() - 1) {
            PlayerState.songIndex = PlayerState.songIndex + 1;

        } else {
            PlayerState.songIndex = 0;
        }
        // With an empty playlist the index becomes 0 and get(0) throws, which the catch below only
        // logs.
        try {
            if (PlayerState.songChosen)
                playSong(PlayerState.playlist.get(PlayerState.songIndex).getPath(), PlayerState.playlist.get(PlayerState.songIndex).getTitle(), PlayerState.playlist.get(PlayerState.songIndex).getArtist());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The player must exist before the session, because the session's first state is set right
     * away and later callbacks use the player. Besides the headset receiver, six notification
     * actions are registered. ActionReceiver ignores "volume_booster_pause" and
     * "volum_booster_click_notification" and returns.
     */
    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        songStore = new AdHelper();
        instance = this;
        initMediaPlayer();
        initMediaSession();
        try {
            // Registers only once. A registration error is logged, not thrown, so the service
            // still starts.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("volum_booster_close_noti");
        intentFilter.addAction("volume_booster_pre");
        intentFilter.addAction("volume_booster_play");
        intentFilter.addAction( "volume_booster_pause");
        intentFilter.addAction("volume_booster_next");
        intentFilter.addAction("volum_booster_click_notification");
        registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Tears down in order: EventBus, both receivers, the call listener, audio focus, the session,
     * the four effects, then the player. It sets songIndex to -1, so a later playPrevious wraps to
     * the last track and a later playNext starts at index 0.
     */
    @Override
    public void onDestroy() {
        Log.e("music service", "onDestroy: ");
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (EventBusException e) {
            e.printStackTrace();

        }
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(actionReceiver);
        // The listener exists only if onStartCommand ran. A service that was bound but never
        // started has no telephonyManager.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this);
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (reverb != null) {
            reverb.release();
            reverb = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        // Above API 15 the player is paused and the foreground notification removed. Older
        // versions cancel the posted notification instead. The player is then released, and its
        // position updates stop.
        if (Build.VERSION.SDK_INT > 15) {
            mediaPlayer.pause();
            stopForeground(true);
        } else pauseAndCancelNotification();
        mediaPlayer.release();
        mediaPlayer = null;
        handler.removeCallbacks(progressRunnable);
        notificationManager = null;
        PlayerState.songIndex = -1;
        super.onDestroy();
    }

    /**
     * Returning false tells MediaPlayer that the error was not handled, so it then calls
     * onCompletion, which moves on to the next track.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    /**
     * Starts the shared player, which is the same object as the argument, at the volume playSong
     * set, and begins the 100 ms position updates.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        mediaPlayer.start();
        startProgressUpdates();

    }

    /**
     * A null root turns down every media browser connection.
     */
    @Override
    public android.support.v4.media.MediaBrowserServiceCompat.BrowserRoot onGetRoot(String s, int i, Bundle bundle) {
        return null;
    }

    @Override
    public void onLoadChildren(String s, android.support.v4.media.MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> iVar) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    /**
     * Each start command gets the telephony service again and starts call-state listening.
     * START_STICKY_COMPATIBILITY lets the system recreate the service after it is killed, without
     * promising that onStartCommand runs again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.d(TAG, "onStartCommand");
            // The call listener is made once and installed again on every start command. Failures,
            // such as a missing telephony service, are logged and ignored.
            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (phoneStateListener == null) phoneStateListener = new CallStateListener();
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart(intent, startId);
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * A raw AsyncTask: doInBackground fades out, then onPostExecute picks the track and calls
     * playSong on the main thread.
     */
    class PreviousTrackTask extends AsyncTask {

        protected Void fadeOutBeforePrevious(Void... values) {
            // The same roughly 300 ms fade-out as FadeOutTask, but without pausing.
            // playSong then resets the player and restores full volume.
            for (float fadeOutTone = 1.0f; fadeOutTone > 0.0f; fadeOutTone -= 0.1f) {
                mediaPlayer.setVolume(fadeOutTone, fadeOutTone);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            return null;
        }


        /**
         * The index goes back by one and wraps from the start to the end. With 5 tracks, index 3
         * gives 2 and index 0 gives 4. Index -1 (after onDestroy) also gives 4, since only values
         * above 0 step back.
         */
        protected void playPreviousSong(Void result) {
            Log.d(TAG, "onPostExecute: " + PlayerState.songIndex + "      " + PlayerState.playlist.size());
            PlayerState.songIndex = (PlayerState.songIndex > 0 ? PlayerState.songIndex : PlayerState.playlist.size()) - 1;
            playSong(PlayerState.playlist.get(PlayerState.songIndex).getPath(), PlayerState.playlist.get(PlayerState.songIndex).getTitle(), PlayerState.playlist.get(PlayerState.songIndex).getArtist());
        }

        @Override
        protected Object doInBackground(Object[] values) {
            return fadeOutBeforePrevious();
        }

        @Override
        protected void onPostExecute(Object value) {
            playPreviousSong((Void) value);
        }
    }

    /**
     * Runs a full togglePlayPause, so the resume gets a fade-in, events and notification updates
     * like a user tap.
     */
    class ResumeAfterFocusRunnable implements Runnable {

        @Override
        public void run() {
            togglePlayPause();
        }
    }

    /**
     * Handles the notification buttons by action string. Play toggles, next and previous start a
     * track change, and close fades to a pause, marks the notification as dismissed and drops
     * foreground status. Other actions return at once. Only IllegalStateException is caught here.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {


                String playcontroltxt;
                if (intent.getAction().equals("volume_booster_play")) {
                    togglePlayPause();
                    playcontroltxt = "play/pause";

                } else if (intent.getAction().equals("volume_booster_next")) {
                    playNext();

                    return;
                } else if (intent.getAction().equals("volume_booster_pre")) {
                    playPrevious();
                    playcontroltxt = "pre";
                } else if (intent.getAction().equals("volum_booster_close_noti")) {
                    Log.e("Close", "Pause");

                    pausePlayback();
                    EventBus.getDefault().post(new ControlEvent("volume_booster_pause"));
                    // Set before the delayed session pause, so onPause sees it and does not post
                    // the notification again.
                    notificationDismissed = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new CloseNotificationRunnable(), 1000);

                    if (Build.VERSION.SDK_INT > 15) {
                        stopForeground(true);
                    } else pauseAndCancelNotification();
                    // Cleared so later code does not use the manager for the dismissed
                    // notification.
                    notificationManager = null;
                    return;
                } else {
                    return;
                }
                Log.e("Playcontrol", playcontroltxt);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        /**
         * Session pause one second after the close button, so the session state becomes paused.
         */
        class CloseNotificationRunnable implements Runnable {
            @Override
            public void run() {
                mediaSession.getController().getTransportControls().pause();
            }
        }
    }

    /**
     * Same structure as PreviousTrackTask: a background fade, then the index moves forward and
     * playSong runs on the main thread.
     */
    class NextTrackTask extends AsyncTask {

        protected Void fadeOutBeforeNext(Void... values) {
            // Lowers the volume by about 0.1 every 30 ms, roughly ten steps. playSong sets the
            // volume back to full afterwards.
            for (float fadeOutTone = 1.0f; fadeOutTone > 0.0f; fadeOutTone -= 0.1f) {
                mediaPlayer.setVolume(fadeOutTone, fadeOutTone);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            return null;
        }

        protected void playNextSong(Void result) {
            // Moves forward and wraps. With 4 tracks, index 1 gives 2 and index 3 gives 0. A stale
            // index of -1 gives 0.
            PlayerState.songIndex = (PlayerState.songIndex < PlayerState.playlist.size() - 1 ? PlayerState.songIndex + 1 : 0);
            playSong(PlayerState.playlist.get(PlayerState.songIndex).getPath(), PlayerState.playlist.get(PlayerState.songIndex).getTitle(), PlayerState.playlist.get(PlayerState.songIndex).getArtist());
        }

        @Override
        protected Object doInBackground(Object[] values) {
            return fadeOutBeforeNext();
        }

        @Override
        protected void onPostExecute(Object value) {
            playNextSong((Void) value);
        }
    }

    /**
     * Runs on the static handler's looper. It reads the position, which stays 0 if the read fails,
     * and posts an update event built by TimeFormatter from that position and the player's
     * duration.
     */
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            long mCurrentDuration = 0;
            try {
                mCurrentDuration = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ControlEvent controlEvent = new ControlEvent("volum_booster_update_currentime", TimeFormatter.formatTime(mCurrentDuration), TimeFormatter.percentProgress(mCurrentDuration, mediaPlayer.getDuration()));
                EventBus.getDefault().post(controlEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Re-posts itself every 100 ms for as long as it runs. Only removeCallbacks in
            // playSong or onDestroy stops the loop.
            handler.postDelayed(this, 100);
        }

    }

    /**
     * Pauses with a fade when a call rings or is answered and the player is playing, and remembers
     * that the call caused the pause. When the call state returns to idle, only such a pause is
     * resumed, with a fade-in.
     */
    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mediaPlayer != null) {
                        if (pausedByCall) {
                            pausedByCall = false;
                            playWithFadeIn(false);
                        }
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mediaPlayer.isPlaying()) {
                        pausePlayback();
                        pausedByCall = true;
                    }
                    break;
            }
        }

    }


    /**
     * Uses the integer "state" extra of the headset-plug broadcast: 0 means unplugged, 1 plugged.
     * A change counts only if it differs from the last value seen, and headsetPlugged starts
     * false, so an initial unplugged report does nothing. After plug-in and then removal,
     * headsetState is 0 and playback pauses. Any later broadcast while it is still 0 pauses again.
     */
    class HeadsetReceiver extends BroadcastReceiver {
        private boolean headsetPlugged = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (headsetPlugged && intent.getIntExtra("state", 0) == 0) {
                    headsetPlugged = false;
                    headsetState = 0;
                } else if (!headsetPlugged && intent.getIntExtra("state", 0) == 1) {
                    headsetPlugged = true;
                    headsetState = 1;
                }
            }
            if (headsetState == 0) {
                pauseOnHeadsetUnplug();
            }
        }
    }

    /**
     * onPreExecute runs on the thread that called executeOnExecutor, so the player starts there
     * before the background ramp begins.
     */
    class FadeInTask extends AsyncTask<Void, Void, Void> {

        protected Void fadeInVolume(Void... voids) {
            // The volume rises from 0 in 0.1 steps every 30 ms while the value stays below 1.0.
            // The track can be heard from a low level right away, because the player has already
            // started.
            for (float fadeInTone = 0.0f; fadeInTone < 1.0f; fadeInTone += 0.1f) {
                mediaPlayer.setVolume(fadeInTone, fadeInTone);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mediaPlayer.start();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return fadeInVolume(voids);
        }

    }

    /**
     * doInBackground does the fade. onPostExecute hands off to finishFadeOut on the main thread,
     * which pauses the player.
     */
    class FadeOutTask extends AsyncTask {

        protected Void fadeOutAndPause(Void... values) {
            for (float fadeOutTone = 1.0f; fadeOutTone > 0.0f; fadeOutTone -= 0.1f) {
                mediaPlayer.setVolume(fadeOutTone, fadeOutTone);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            return null;
        }

        protected void finishFadeOut(Void result) {
            super.onPostExecute(result);
            // Pauses only after the fade has finished. Volume stays at the last faded level until
            // a resume's fade-in or the next playSong sets it back.
            mediaPlayer.pause();
        }

        @Override
        protected Object doInBackground(Object[] values) {
            return fadeOutAndPause();
        }

        @Override
        protected void onPostExecute(Object value) {
            finishFadeOut((Void) value);
        }
    }

    /**
     * Applies session commands from the delayed runnables, media buttons and external controllers.
     * onPlay does something only when audio focus is granted: it activates the session, sets
     * STATE_PLAYING and fades in if the player is idle. onPause always sets STATE_PAUSED, fades
     * out if playing, and posts the notification again unless the close button dismissed it.
     */
    class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            super.onPlay();
            if (requestAudioFocus()) {
                mediaSession.setActive(true);
                setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                if (!mediaPlayer.isPlaying()) {
                    playWithFadeIn(false);
                    EventBus.getDefault().post(new ControlEvent("volume_booster_play"));
                    Log.e("MediaSession", "ACTION_PAUSE: ");
                }
                Log.e("MediaSession", "onPlay: ");
                // The icon update is limited to versions below 26, where playSong builds the
                // notification views.
                if (Build.VERSION.SDK_INT < 26) {
                    notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                    bigNotificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_pause);
                    if (Build.VERSION.SDK_INT > 15)
                        startForeground(500, notification);
                    else
                        notificationManager.notify(10000, notificationBuilder.build());
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // Exceptions are logged and swallowed, for example when the notification views have
            // never been built.
            try {
                setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                if (mediaPlayer.isPlaying()) {
                    pausePlayback();
                    EventBus.getDefault().post(new ControlEvent("volume_booster_pause"));
                    Log.e("MediaSession", "ACTION_PLAY: ");
                }
                Log.e("MediaSession", "onPause: ");
                // These icon updates have no version check. When the views were never built the
                // call throws, and the catch logs it.
                notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                bigNotificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_notifi_play);
                Log.d("Player Service", "Pause");
                if (!notificationDismissed){
                    if (Build.VERSION.SDK_INT > 15) startForeground(500, notification);
                    else notificationManager.notify(10000, notificationBuilder.build());
                }
                notificationDismissed = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Player Service", "Play");
        }

        @Override
        public void onSkipToNext() {
            playNext();
        }

        @Override
        public void onSkipToPrevious() {
            playPrevious();
        }


        /**
         * Stops the started service, which leads to onDestroy and releases the player and the
         * effects.
         */
        @Override
        public void onStop() {
            super.onStop();
            stopSelf();
        }
    }

    class MetadataUpdateTask extends AsyncTask {

        /**
         * The three art keys each decode the album art again with ImageLoader.decodeSampled, using
         * the URI ArtworkLoader gives for the current track's album id. setMetadata is then called
         * from this background thread.
         */
        protected Void buildMetadata(Void... voids) {
            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            // Runs on a background thread and reads songIndex at that moment. If the index
            // changes meanwhile, the metadata can describe another track.
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, ImageLoader.decodeSampled(MusicPlayerService.this, ArtworkLoader.getAlbumArtUri(MusicPlayerService.this, PlayerState.playlist.get(PlayerState.songIndex).getAlbumId()), null));
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, ImageLoader.decodeSampled(MusicPlayerService.this, ArtworkLoader.getAlbumArtUri(MusicPlayerService.this, PlayerState.playlist.get(PlayerState.songIndex).getAlbumId()), null));
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, ImageLoader.decodeSampled(MusicPlayerService.this, ArtworkLoader.getAlbumArtUri(MusicPlayerService.this, PlayerState.playlist.get(PlayerState.songIndex).getAlbumId()), null));
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, PlayerState.playlist.get(PlayerState.songIndex).getTitle());
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, PlayerState.playlist.get(PlayerState.songIndex).getArtist());
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, PlayerState.playlist.get(PlayerState.songIndex).getAlbum());
            // The track number counts from 1; the track count is the list size.
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, PlayerState.songIndex + 1);
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, PlayerState.playlist.size());
            mediaSession.setMetadata(metadataBuilder.build());
            return null;
        }

        @Override
        protected Object doInBackground(Object[] values) {
            return buildMetadata();
        }

    }
}
