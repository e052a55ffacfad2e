package com.evlalor.volumebooster.apps2019.AppContent.boosterData;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;

/**
 * Plays the animators given to add() together, through an AnimatorSet. A listener added after
 * start() still hears the end, since the set tells its listeners when it finishes.
 */
public class AnimationSequence {

    private final AnimatorSet animatorSet = new AnimatorSet();
    private final ArrayList<Animator> animators = new ArrayList<>();

    public void add(Animator animator) {
        animators.add(animator);
    }

    public void setDuration(long duration) {
        // Applies to every animator in the set and replaces their own durations.
        animatorSet.setDuration(duration);
    }

    public void start() {
        // The list is handed to the set only here, so animators added after start() are not
        // played.
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public void addListener(Animator.AnimatorListener listener) {
        animatorSet.addListener(listener);
    }
}
