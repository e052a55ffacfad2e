/*
 * Plays a timed ramp on a knob, then sets the selected audio stream, or all five, to the maxVolume
 * value read when the ramp started, and plays a bundled tone. When the knob's listener reports a
 * trigger, onBoostTriggered picks ramp bounds and calls startBoost. startBoost reads the stream's
 * current and maximum level, sets boostLocked and posts the first tick. BoostProgressRunnable then
 * advances the knob on the main thread until progress 15, where it calls applyVolume and clears
 * the lock. The spinner picks the stream and is stored under CURRENT_MODE; static PlayerState
 * fields, shared with other screens, pick the slide-in direction and gate input.
 */
package com.evlalor.volumebooster.apps2019.AppContent.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evlalor.volumebooster.apps2019.AppContent.boosterData.AnimationSequence;
import com.evlalor.volumebooster.apps2019.AppContent.boosterData.Croller;
import com.evlalor.volumebooster.apps2019.AppContent.boosterData.ViewProperties;
import com.evlalor.volumebooster.apps2019.AppContent.helper.AdHelper;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Instance fields carry one boost from start to end: mode, ramp bounds and lock are set before the
 * ramp, and maxVolume and totalVolume are read by startBoost for applyVolume to use when the ramp
 * ends.
 */
public class AutoBoosterFragment extends Fragment {

    public static boolean boosterDone;
    private Croller volumeKnob;
    private Spinner modeSpinner;
    private Handler uiHandler = new Handler();
    /**
     * One shared ticker instance, so the removeCallbacks calls at ramp end, in onPause and in
     * onStop all cancel the same posted runnable.
     */
    private Runnable boostTicker = new BoostProgressRunnable();
    /**
     * Progress thresholds set by onBoostTriggered and read by each tick: steps below rampStart
     * take 700 ms, from rampStart to rampMid 300 ms, from rampMid to rampEnd 700 ms after a knob
     * option change, and from rampEnd to 15 100 ms.
     */
    private int rampEnd;
    private int rampMid;
    /**
     * Set by startBoost and cleared at progress 15 or in onPause; onBoostTriggered ignores
     * triggers while it is true, so a second ramp cannot start over a running one.
     */
    private boolean boostLocked;
    private int rampStart;
    private Croller secondaryKnob;
    private boolean started = false;
    /**
     * Index into the spinner's list: 0 media, 1 system, 2 notification, 3 phone, 4 alarm, 5 all.
     * startBoost returns early for any other value.
     */
    private int boostMode;
    private AudioManager audioManager;
    /**
     * A fresh player is created by startBoost on each boost and started by applyVolume when the
     * ramp ends.
     */
    MediaPlayer tonePlayer;
    int volumePercent;
    /**
     * Filled by startBoost for the selected mode: totalVolume is the current level and maxVolume
     * the stream maximum, both summed over five streams in mode 5. applyVolume writes maxVolume
     * into the streams and derives volumePercent from totalVolume.
     */
    int maxVolume;
    int totalVolume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_auto_booster, container, false);
        this.volumeKnob = (Croller) root.findViewById(R.id.imv_booster_all);
        this.modeSpinner = root.findViewById(R.id.spn_type_booster);
        DisplayMetrics dms = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dms);
        int height = dms.heightPixels;
        int width = dms.widthPixels;
        // Spinner size follows the screen: on a 1080 x 1920 display it is 540 px wide and 1920 /
        // 11 = 174 px tall by integer division, with a 1080 / 8 = 135 px top margin.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width / 2, height / 11);
        layoutParam.topMargin = width / 8;
        this.modeSpinner.setLayoutParams(layoutParam);

        // The ramp counts up from 0, and the end of each ramp sets the knob back to 0.
        this.volumeKnob.setProgress(0);
        this.volumeKnob.setSizeOffsetMain2(getActivity().getResources().getDimensionPixelSize(R.dimen._23sdp));
        // The listener starts a ramp only while no other one is running; see BoostCrollerListener.
        this.volumeKnob.setListenerCroller(new BoostCrollerListener());
        // Same view id as volumeKnob, so both fields refer to the one knob view and this reset
        // acts on it as well.
        this.secondaryKnob = root.findViewById(R.id.imv_booster_all);
        this.secondaryKnob.setProgress(0);

        // The list order fixes the mode indices that startBoost and applyVolume switch on, and
        // that are stored under CURRENT_MODE.
        ArrayList types = new ArrayList<>();
        types.add(getString(R.string.control_media));
        types.add(getString(R.string.system));
        types.add(getString(R.string.notification));
        types.add(getString(R.string.control_phone));
        types.add(getString(R.string.control_alarm));
        types.add(getString(R.string.control_all));

        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_equalizer, types);
        adapter.setDropDownViewResource(R.layout.spinner_show);
        this.modeSpinner.setAdapter(adapter);
        // Index 5, the last entry, is the all-streams mode and the default when nothing is stored.
        this.modeSpinner.setSelection(5);
        boostMode = 5;
        // A stored mode overrides the default of 5 and is shown, since the spinner reports its
        // selection to the listener on its first layout.
        int which = AdHelper.readInt(getActivity(), "CURRENT_MODE", -1);
        if (which != -1) {
            boostMode = which;
            this.modeSpinner.setSelection(which);
        }
        this.modeSpinner.setOnItemSelectedListener(new ModeSelectListener());

        // Input is disabled until the slide finishes. After screen 1 it slides in from the right,
        // after screen 3 from the left; after any other, input is enabled at once. shownScreen is
        // then set to 2 to mark this screen.
        PlayerState.inputEnabled = false;
        AnimationSequence set;
        if (PlayerState.shownScreen == 1) {
            set = new AnimationSequence();
            set.add(ObjectAnimator.ofFloat(root, ViewProperties.TRANSLATION, 800f, 0f));
            set.setDuration(300);
            set.start();
            set.addListener(new BoosterSlideInListener());
        } else if (PlayerState.shownScreen == 3) {
            set = new AnimationSequence();
            set.add(ObjectAnimator.ofFloat(root, ViewProperties.TRANSLATION, -800f, 0f));
            set.setDuration(300);
            set.start();
            set.addListener(new BoosterSlideOutListener());
        } else {
            PlayerState.inputEnabled = true;
        }
        PlayerState.shownScreen = 2;
        return root;
    }

    /**
     * Runs once per ramp, when the knob reaches 15. Each case writes this.maxVolume, read by
     * startBoost, into its stream and plays the tone; the local maxVolume, the ring stream's
     * maximum, is used only as the divisor for volumePercent. Cases 2, 3 and 4 also raise the
     * music stream, on which the tone plays, and put its earlier level back when the tone
     * completes; cases 0, 1 and 5 leave the raised levels in place.
     */
    public void applyVolume() {
        int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

        switch (boostMode) {
            case 0:
                // With totalVolume 7 and a ring maximum of 15, volumePercent is 700 / 15 = 46 by
                // integer division.
                volumePercent = totalVolume * 100 / maxVolume;
                this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.maxVolume, 0);
                tonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                tonePlayer.start();
                break;
            case 1:
                volumePercent = totalVolume * 100 / maxVolume;
                this.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, this.maxVolume, 0);
                tonePlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                tonePlayer.start();
                break;
            case 2:
                volumePercent = totalVolume * 100 / maxVolume;
                this.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, this.maxVolume, 0);
                // The music level is read before it is raised so the completion listener can
                // restore it.
                final int savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e("test", "saved luc get :" + savedVolume);
                this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        this.maxVolume, 0);
                tonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                tonePlayer.start();
                // Set on the player created for this boost, so the restore uses this boost's saved
                // level.
                tonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.e("test", "on completion , saved : " + savedVolume);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    }
                });
                break;
            case 3:
                volumePercent = totalVolume * 100 / maxVolume;
                audioManager.setStreamVolume(AudioManager.STREAM_RING, this.maxVolume, 0);
                final int saved = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.maxVolume, 0);
                tonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                tonePlayer.start();
                tonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, saved, 0);
                    }
                });
                break;
            case 4:
                volumePercent = totalVolume * 100 / maxVolume;
                this.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, this.maxVolume, 0);
                final int SAVED = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.maxVolume, 0);
                tonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                tonePlayer.start();
                tonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, SAVED, 0);
                    }
                });
                break;
            case 5:
                // Mode 5 divides by five ring maxima: totalVolume 35 with a ring maximum of 7
                // gives 3500 / 35 = 100.
                volumePercent = totalVolume * 100 / (maxVolume * 5);
                this.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, this.maxVolume, 0);
                // In mode 5, this.maxVolume is the sum of the five stream maxima from startBoost,
                // and that sum is the value passed for each stream.
                this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.maxVolume, 0);
                this.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, this.maxVolume, 0);
                this.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, this.maxVolume, 0);//alarm again
                this.audioManager.setStreamVolume(AudioManager.STREAM_RING, this.maxVolume, 0);
                this.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, this.maxVolume, 0);
                tonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                tonePlayer.start();
                break;
        }
    }

    /**
     * Prepares one boost for the current boostMode and starts the ramp. It needs a host activity
     * for the audio service and the player. For a mode outside 0 to 5 it returns after creating
     * the player, without locking or posting a tick.
     */
    public void startBoost() {
        // A new player is created on every boost, replacing the previous tonePlayer reference. The
        // previous one is released unless its tone still plays, whose end may put the music back.
        if (tonePlayer != null && !tonePlayer.isPlaying()) {
            tonePlayer.release();
        }
        tonePlayer = MediaPlayer.create(getActivity(), R.raw.ringtone);
        switch (boostMode) {
            case 0: // media
                this.audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Log.e("test", "max = " + maxVolume);
                this.totalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                break;
            case 1:// system
                this.audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                this.totalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                break;
            case 2:// notification
                this.audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                this.totalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                break;
            case 3: //phone
                this.audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                this.totalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_RING);
                break;
            case 4://alarm
                this.audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                this.totalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                break;
            case 5: // all
                this.audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                // Mode 5 sums five maxima and five current levels; for example, maxima of 7, 15,
                // 7, 7 and 7 give 43.
                this.maxVolume = 0;
                this.maxVolume += this.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                this.maxVolume += this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                this.maxVolume += this.audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                this.maxVolume += this.audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                this.maxVolume += this.audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                this.totalVolume = 0;
                this.totalVolume += this.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                this.totalVolume += this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                this.totalVolume += this.audioManager.getStreamVolume(AudioManager.STREAM_RING);
                this.totalVolume += this.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                this.totalVolume += this.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                break;
            default:
                return;
        }
        // The knob starts the ramp at offset 10; the tick moves it to 15 past rampMid and back to
        // 5 when the ramp ends.
        this.volumeKnob.setmPercentOffset(10.0f);
        this.boostLocked = true;
        // Every tick and the onPause()/onStop() removals go through uiHandler on the main thread.
        this.uiHandler.postDelayed(this.boostTicker, 10);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending ticks so the ramp stops touching the knob once this lifecycle step runs.
        // The knob is freed again, since the ramp that would free it no longer runs.
        this.uiHandler.removeCallbacks(this.boostTicker);
        this.boostLocked = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes pending ticks again; removing a runnable that is not posted has no effect.
        this.uiHandler.removeCallbacks(this.boostTicker);
    }

    /**
     * Stores each selection under CURRENT_MODE for the next onCreateView. A change during a ramp
     * changes which case applyVolume runs, while maxVolume and totalVolume still hold startBoost's
     * readings for the earlier mode.
     */
    class ModeSelectListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            AutoBoosterFragment.this.boostMode = i;
            AdHelper.writeInt(AutoBoosterFragment.this.getActivity(), "CURRENT_MODE", AutoBoosterFragment.this.boostMode);
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    // Steps the knob up in timed stages and applies the volume once it reaches 15.
    class BoostProgressRunnable implements Runnable {
        /**
         * Each run moves the knob one step and reposts itself. With rampStart 2, rampMid 6 and
         * rampEnd 8: progress 0 and 1 step every 700 ms, 2 to 5 every 300 ms, and 6 and 7 change
         * knob options then step every 700 ms. From 8 to 14 it steps every 100 ms, and at 15 the
         * ramp ends, about 4.7 s after the first tick.
         */
        public void run() {
            if (AutoBoosterFragment.this.volumeKnob.getProgress() >= AutoBoosterFragment.this.rampStart) {
                if (AutoBoosterFragment.this.volumeKnob.getProgress() < AutoBoosterFragment.this.rampMid) {
                    AutoBoosterFragment.this.volumeKnob.setProgress(AutoBoosterFragment.this.volumeKnob.getProgress() + 1);
                    AutoBoosterFragment.this.uiHandler.postDelayed(this, 300);
                    return;
                } else if (AutoBoosterFragment.this.volumeKnob.getProgress() < AutoBoosterFragment.this.rampEnd) {
                    AutoBoosterFragment.this.volumeKnob.setmPostDelayed(2);
                    AutoBoosterFragment.this.volumeKnob.setmPercentOffset(15.0f);
                } else if (AutoBoosterFragment.this.volumeKnob.getProgress() >= 15) {
                    // Only exactly 15 ends the ramp: pending ticks are removed, the knob goes back
                    // to 0 with its offset at 5, volumes are applied, and the lock is cleared so a
                    // new trigger is accepted.
                    if (AutoBoosterFragment.this.volumeKnob.getProgress() == 15) {
                        AutoBoosterFragment.this.uiHandler.removeCallbacks(AutoBoosterFragment.this.boostTicker);
                        AutoBoosterFragment.this.volumeKnob.setmPostDelayed(30);
                        AutoBoosterFragment.this.volumeKnob.setProgress(0);
                        AutoBoosterFragment.this.volumeKnob.setmPercentOffset(5.0f);
                        AutoBoosterFragment.this.applyVolume();
                        boostLocked = false;

                    }
                    return;
                } else {
                    AutoBoosterFragment.this.volumeKnob.setProgress(AutoBoosterFragment.this.volumeKnob.getProgress() + 1);
                    AutoBoosterFragment.this.uiHandler.postDelayed(this, 100);
                    return;
                }
            }
            // Reached below rampStart and, by fall-through, from rampMid up to rampEnd.
            AutoBoosterFragment.this.volumeKnob.setProgress(AutoBoosterFragment.this.volumeKnob.getProgress() + 1);
            AutoBoosterFragment.this.uiHandler.postDelayed(this, 700);
        }
    }

    class BoostCrollerListener implements Croller.CrollerListener {
        BoostCrollerListener() {
        }

        /**
         * Accepts a trigger only while no ramp runs. nextInt(1) always returns 0, so rampStart is
         * 2, rampMid 6 and rampEnd 8 on every trigger.
         */
        public void onBoostTriggered() {
            if (!AutoBoosterFragment.this.boostLocked) {
                Random generator = new Random();
                int i = generator.nextInt(1) + 2;
                AutoBoosterFragment.this.rampStart = i;
                int i2 = generator.nextInt(1) + 6;
                AutoBoosterFragment.this.rampMid = i2;
                i2 = generator.nextInt(1) + 8;
                AutoBoosterFragment.this.rampEnd = i2;
                AutoBoosterFragment.this.startBoost();
            }
        }
    }

    /**
     * Re-enables input when the slide in from the right finishes; the other callbacks do nothing.
     */
    class BoosterSlideInListener implements Animator.AnimatorListener {
        BoosterSlideInListener() {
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
     * Same as BoosterSlideInListener, for the slide in from the left.
     */
    class BoosterSlideOutListener implements Animator.AnimatorListener {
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
}
