/*
 * Shows one seek bar per audio stream (music, system, notification, ring, alarm) and writes each
 * bar's value to its stream when a drag ends, then plays a short preview at the new level. Each
 * bar's range is the stream's maximum, and bars are filled from AudioManager in onCreateView and
 * again in onResume; a volume broadcast receiver keeps the music bar current in between. The
 * listeners share the ringtone and mediaPlayer fields, stopping both previews before starting
 * their own, and pause, stop and destroy stop both as well. Creating the view disables input until
 * its slide-in ends and marks screen 3 in PlayerState.
 */
package com.evlalor.volumebooster.apps2019.AppContent.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.evlalor.volumebooster.apps2019.AppContent.boosterData.AnimationSequence;
import com.evlalor.volumebooster.apps2019.AppContent.boosterData.ViewProperties;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.R;

/**
 * Views, previews and the receiver live in instance fields shared by the lifecycle methods and the
 * five listener classes; the lifecycle steps stop previews but do not null the fields.
 */
public class VolumeControlFragment extends Fragment {

    private SeekBar mediaSeek;
    private SeekBar systemSeek;
    private SeekBar notificationSeek;
    private SeekBar phoneSeek;
    private SeekBar alarmSeek;
    /**
     * A single receiver instance, so the same object is registered and later unregistered.
     */
    private BroadcastReceiver volumeReceiver = new VolumeChangeReceiver();
    /**
     * Current previews: mediaPlayer is created only by the media bar and ringtone only by the
     * other four bars; each drag stops both before starting its own, and the lifecycle steps stop
     * or release both.
     */
    private Ringtone ringtone;
    private MediaPlayer mediaPlayer;
    /**
     * Counts completed drags, wrapping from 3 back to 0.
     */
    private int cycleCount = 0;

    /**
     * Increments the drag count and resets it at 4, so counts run 0, 1, 2, 3, 0; every bar's
     * onStopTrackingTouch calls it first.
     */
    private void advanceCycle() {
        this.cycleCount++;
        if (this.cycleCount == 4) {
            this.cycleCount = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_volume_control, container, false);
        // Views are found once here; onResume and the listeners use these fields, so they must be
        // set before the fragment resumes.
        this.mediaSeek = root.findViewById(R.id.sb_media);
        this.systemSeek = root.findViewById(R.id.sb_system);
        this.notificationSeek = root.findViewById(R.id.sb_notification);
        this.phoneSeek = root.findViewById(R.id.sb_phone);
        this.alarmSeek = root.findViewById(R.id.sb_alarm);

        // The volume broadcast only refreshes the media bar. The other four bars are resynced in
        // onResume() instead.
        getActivity().registerReceiver(this.volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));

        // Each bar's range is the stream's own maximum, so progress maps one-to-one to volume
        // steps: a music maximum of 15 makes the media bar run 0 to 15.
        AudioManager audio = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int v1 = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int v2 = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int v3 = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        int v4 = audio.getStreamVolume(AudioManager.STREAM_RING);
        int v5 = audio.getStreamVolume(AudioManager.STREAM_ALARM);

        mediaSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        systemSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
        notificationSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
        phoneSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_RING));
        alarmSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM));

        // Progress is set after setMax so it is clamped against the stream's maximum, not the
        // bar's earlier range.
        this.mediaSeek.setProgress(v1);
        this.systemSeek.setProgress(v2);
        this.notificationSeek.setProgress(v3);
        this.phoneSeek.setProgress(v4);
        this.alarmSeek.setProgress(v5);

        // The listeners act only when a drag ends, so each stream is written once per release, not
        // once per step.
        this.mediaSeek.setOnSeekBarChangeListener(new MediaSeekListener());
        this.systemSeek.setOnSeekBarChangeListener(new SystemSeekListener());
        this.notificationSeek.setOnSeekBarChangeListener(new NotificationSeekListener());
        this.phoneSeek.setOnSeekBarChangeListener(new RingSeekListener());
        this.alarmSeek.setOnSeekBarChangeListener(new AlarmSeekListener());

        // Input stays off until SlideInEndListener runs at the end of the 300 ms slide.
        PlayerState.inputEnabled = false;
        AnimationSequence set = new AnimationSequence();
        set.add(ObjectAnimator.ofFloat(root, ViewProperties.TRANSLATION, 800f, 0f));
        set.start();
        set.setDuration(300);
        set.addListener(new SlideInEndListener());
        // Screen 3 tells AutoBoosterFragment to slide in from the left the next time it is created.
        PlayerState.shownScreen = 3;
        return root;
    }

    /**
     * Stops any ringtone preview and releases the player when this lifecycle step runs. Each call
     * is wrapped so that a failure in one does not skip the other. The volume receiver registered
     * with the view goes with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.ringtone != null) {
                this.ringtone.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the registerReceiver call in onCreateView; this step needs the host activity.
        getActivity().unregisterReceiver(this.volumeReceiver);
    }

    /**
     * Repeats the onCreateView reads, so levels changed on any stream while the fragment was
     * paused show when it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        AudioManager audio = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int v1 = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int v2 = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int v3 = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        int v4 = audio.getStreamVolume(AudioManager.STREAM_RING);
        int v5 = audio.getStreamVolume(AudioManager.STREAM_ALARM);

        this.mediaSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.systemSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
        this.notificationSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
        this.phoneSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_RING));
        this.alarmSeek.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM));

        this.mediaSeek.setProgress(v1);
        this.systemSeek.setProgress(v2);
        this.notificationSeek.setProgress(v3);
        this.phoneSeek.setProgress(v4);
        this.alarmSeek.setProgress(v5);
    }

    /**
     * Stops any preview when the fragment pauses. mediaPlayer is released but not set to null, so
     * onStop, onDestroy and the next media drag see the same released object; each call is wrapped
     * so a failure is printed and the next step still runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (this.ringtone != null) {
                this.ringtone.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the onPause stop and release, in separate try blocks so one failure does not skip
     * the other.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (this.ringtone != null) {
                this.ringtone.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables input once the slide-in ends; the other callbacks do nothing.
     */
    class SlideInEndListener implements Animator.AnimatorListener {
        SlideInEndListener() {
        }

        public void onAnimationStart(Animator animation) {

        }

        public void onAnimationEnd(Animator animation) {
            PlayerState.inputEnabled = true;
        }

        public void onAnimationCancel(Animator animation) {

        }

        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Refreshes the media bar when the volume broadcast arrives; the action check repeats the
     * filter's. Any exception is printed and that update skipped.
     */
    class VolumeChangeReceiver extends BroadcastReceiver {
        VolumeChangeReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                    AudioManager audio = (AudioManager) VolumeControlFragment.this.getActivity().getSystemService(Context.AUDIO_SERVICE);
                    // Setting progress from code does not call onStopTrackingTouch, so this
                    // refresh writes nothing back to the stream.
                    VolumeControlFragment.this.mediaSeek.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {
        MediaSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Writes the released bar's value to the music stream with flags 0, so no system volume
         * panel or sound comes with it. It then plays the bundled tone on the music stream as a
         * preview at the new level.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            VolumeControlFragment.this.advanceCycle();
            AudioManager audio = (AudioManager) VolumeControlFragment.this.getActivity().getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
            try {
                // Any running preview is stopped first, so only one sound plays at a time. Its
                // player is released, as a new one takes its place below.
                if (VolumeControlFragment.this.mediaPlayer != null) {
                    VolumeControlFragment.this.mediaPlayer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (VolumeControlFragment.this.ringtone != null) {
                    VolumeControlFragment.this.ringtone.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The new player is kept in mediaPlayer so the next drag or lifecycle step can
                // stop it.
                VolumeControlFragment.this.mediaPlayer = MediaPlayer.create(VolumeControlFragment.this.getActivity(), R.raw.ringtone);
                VolumeControlFragment.this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                VolumeControlFragment.this.mediaPlayer.start();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    class NotificationSeekListener implements SeekBar.OnSeekBarChangeListener {
        NotificationSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Writes the value to both the notification and the system stream, so one drag moves both
         * levels, while the system bar is only resynced in onResume. The old mediaPlayer is
         * stopped, not released, and stays in the field.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            VolumeControlFragment.this.advanceCycle();
            AudioManager audio = (AudioManager) VolumeControlFragment.this.getActivity().getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, seekBar.getProgress(), 0);
            audio.setStreamVolume(AudioManager.STREAM_SYSTEM, seekBar.getProgress(), 0);
            try {
                if (VolumeControlFragment.this.mediaPlayer != null) {
                    VolumeControlFragment.this.mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (VolumeControlFragment.this.ringtone != null) {
                    VolumeControlFragment.this.ringtone.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // If no default notification sound resolves, getRingtone may return null and play
                // throws; the catch prints it and no preview plays.
                VolumeControlFragment.this.ringtone = RingtoneManager.getRingtone(VolumeControlFragment.this.getActivity(),
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                VolumeControlFragment.this.ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class RingSeekListener implements SeekBar.OnSeekBarChangeListener {
        RingSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Same steps as the notification bar, writing the ring and system streams and previewing
         * the default ringtone.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            VolumeControlFragment.this.advanceCycle();
            AudioManager audio = (AudioManager) VolumeControlFragment.this.getActivity().getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(AudioManager.STREAM_RING, seekBar.getProgress(), 0);
            audio.setStreamVolume(AudioManager.STREAM_SYSTEM, seekBar.getProgress(), 0);
            try {
                if (VolumeControlFragment.this.mediaPlayer != null) {
                    VolumeControlFragment.this.mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (VolumeControlFragment.this.ringtone != null) {
                    VolumeControlFragment.this.ringtone.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                VolumeControlFragment.this.ringtone = RingtoneManager.getRingtone(VolumeControlFragment.this.getActivity(),
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                // The new ringtone stays in the field so the next drag or lifecycle step can stop
                // it.
                VolumeControlFragment.this.ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class SystemSeekListener implements SeekBar.OnSeekBarChangeListener {
        SystemSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Writes only the system stream, then stops both previews and plays the default ringtone
         * as the preview.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            VolumeControlFragment.this.advanceCycle();
            AudioManager audio = (AudioManager) VolumeControlFragment.this.getActivity().getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(AudioManager.STREAM_SYSTEM, seekBar.getProgress(), 0);
            try {
                if (VolumeControlFragment.this.mediaPlayer != null) {
                    VolumeControlFragment.this.mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (VolumeControlFragment.this.ringtone != null) {
                    VolumeControlFragment.this.ringtone.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                VolumeControlFragment.this.ringtone = RingtoneManager.getRingtone(VolumeControlFragment.this.getActivity(),
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                VolumeControlFragment.this.ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class AlarmSeekListener implements SeekBar.OnSeekBarChangeListener {
        AlarmSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Writes the alarm and system streams and previews the default alarm sound, following the
         * same stop-then-play order as the other bars.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            VolumeControlFragment.this.advanceCycle();
            AudioManager audio = (AudioManager) VolumeControlFragment.this.getActivity().getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(AudioManager.STREAM_ALARM, seekBar.getProgress(), 0);
            audio.setStreamVolume(AudioManager.STREAM_SYSTEM, seekBar.getProgress(), 0);
            try {
                if (VolumeControlFragment.this.mediaPlayer != null) {
                    VolumeControlFragment.this.mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (VolumeControlFragment.this.ringtone != null) {
                    VolumeControlFragment.this.ringtone.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                VolumeControlFragment.this.ringtone = RingtoneManager.getRingtone(VolumeControlFragment.this.getActivity(),
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                VolumeControlFragment.this.ringtone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
