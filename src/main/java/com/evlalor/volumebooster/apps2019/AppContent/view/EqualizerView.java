/*
 * Draws three bars that bounce like a level meter. The constructors read a colour and duration
 * from styled attributes, inflate view_equalizer, size the bars from the screen width and, once
 * each bar is laid out, pin its scale pivot to its bottom edge. start() loops a set of scaleY
 * keyframe animations and stop() halts it and lowers all bars to 0.1 scale. Both animator sets are
 * built on first use and reused, so start and stop may be called repeatedly.
 */
package com.evlalor.volumebooster.apps2019.AppContent.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.evlalor.volumebooster.apps2019.R;
import com.evlalor.volumebooster.apps2019.attrs.AttrStyleables;

public class EqualizerView extends LinearLayout {

    View bar1;
    View bar2;
    View bar3;
    AnimatorSet upAnimatorSet;
    AnimatorSet downAnimatorSet;
    Context context;
    Boolean running = false;
    /**
     * ARGB bar colour; the default -1 is opaque white. The single-argument constructor skips
     * readAttributes, leaving this 0, which is fully transparent, and animDuration 0.
     */
    int barColor;
    /**
     * Milliseconds for one pass through the keyframes, 3000 unless the attribute sets it.
     */
    int animDuration;

    public EqualizerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    public EqualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Default style attribute and resource are both 0, so only XML attributes and the theme
        // apply, even when the three-argument constructor receives a defStyleAttr.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                AttrStyleables.EqualizerView,
                0, 0);
        try {
            // Indices 0 and 1 are positions in the AttrStyleables.EqualizerView array, so
            // reordering that array changes which value lands here.
            barColor = attributes.getInt(0, -1);
            animDuration = attributes.getInt(1, 3000);
        } finally {
            // recycle sits in finally so the TypedArray is returned even if a read throws.
            attributes.recycle();
        }
    }

    @SuppressLint("WrongConstant")
    private void initViews() {
        // attachToRoot is true, so the inflated bars become children of this layout and the
        // lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_equalizer, this, true);
        bar1 = findViewById(R.id.music_bar1);
        bar2 = findViewById(R.id.music_bar2);
        bar3 = findViewById(R.id.music_bar3);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Each bar is a sixtieth of the full display width by integer division, for example 18 px
        // on a 1080 px screen, with 2 px side margins in raw pixels.
        LayoutParams layoutParams1 = new LayoutParams(width / 60, LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(2, 0, 2, 0);
        bar1.setLayoutParams(layoutParams1);
        LayoutParams layoutParams2 = new LayoutParams(width / 60, LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(2, 0, 2, 0);
        bar2.setLayoutParams(layoutParams2);
        LayoutParams layoutParams3 = new LayoutParams(width / 60, LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(2, 0, 2, 0);
        bar3.setLayoutParams(layoutParams3);

        // This works because readAttributes runs before initViews in the two attribute
        // constructors.
        bar1.setBackgroundColor(barColor);
        bar2.setBackgroundColor(barColor);
        bar3.setBackgroundColor(barColor);

        attachPivotListeners();
    }

    // anchors each bar's scale pivot at its bottom once it has been laid out
    private void attachPivotListeners() {
        ViewTreeObserver.OnGlobalLayoutListener bar1PivotListener = new Bar1PivotListener();
        bar1.getViewTreeObserver().addOnGlobalLayoutListener(bar1PivotListener);
        ViewTreeObserver.OnGlobalLayoutListener bar2PivotListener = new Bar2PivotListener();
        bar2.getViewTreeObserver().addOnGlobalLayoutListener(bar2PivotListener);
        ViewTreeObserver.OnGlobalLayoutListener bar3PivotListener = new Bar3PivotListener();
        bar3.getViewTreeObserver().addOnGlobalLayoutListener(bar3PivotListener);
    }

    public void start() {
        running = true;

        if (upAnimatorSet == null) {
            ObjectAnimator anim1E = ObjectAnimator.ofFloat(bar1, "scaleY", 0.2f, 0.8f, 0.1f, 0.1f, 0.3f, 0.1f, 0.2f, 0.8f, 0.7f, 0.2f, 0.4f, 0.9f, 0.7f, 0.6f, 0.1f, 0.3f, 0.1f, 0.4f, 0.1f, 0.8f, 0.7f, 0.9f, 0.5f, 0.6f, 0.3f, 0.1f);
            anim1E.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator anim2E = ObjectAnimator.ofFloat(bar2, "scaleY", 0.2f, 0.5f, 1.0f, 0.5f, 0.3f, 0.1f, 0.2f, 0.3f, 0.5f, 0.1f, 0.6f, 0.5f, 0.3f, 0.7f, 0.8f, 0.9f, 0.3f, 0.1f, 0.5f, 0.3f, 0.6f, 1f, 0.6f, 0.7f, 0.4f, 0.1f);
            anim2E.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator anim3E = ObjectAnimator.ofFloat(bar3, "scaleY", 0.6f, 0.5f, 1.0f, 0.6f, 0.5f, 1.0f, 0.6f, 0.5f, 1.0f, 0.5f, 0.6f, 0.7f, 0.2f, 0.3f, 0.1f, 0.5f, 0.4f, 0.6f, 0.7f, 0.1f, 0.4f, 0.3f, 0.1f, 0.4f, 0.3f, 0.7f);
            anim3E.setRepeatCount(ValueAnimator.INFINITE);


            // Each bar has 26 keyframes spread evenly over animDuration; with 3000 ms that is 25
            // segments of 120 ms, traversed linearly.
            ObjectAnimator anim1M = ObjectAnimator.ofFloat(bar1, "scaleY", 0.2f, 0.8f, 0.1f, 0.1f, 0.3f, 0.1f, 0.2f, 0.8f, 0.7f, 0.2f, 0.4f, 0.9f, 0.7f, 0.6f, 0.1f, 0.3f, 0.1f, 0.4f, 0.1f, 0.8f, 0.7f, 0.9f, 0.5f, 0.6f, 0.3f, 0.1f);
            // Infinite repeats mean the set never finishes on its own; only stop() halts it.
            anim1M.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator anim2M = ObjectAnimator.ofFloat(bar2, "scaleY", 0.2f, 0.5f, 1.0f, 0.5f, 0.3f, 0.1f, 0.2f, 0.3f, 0.5f, 0.1f, 0.6f, 0.5f, 0.3f, 0.7f, 0.8f, 0.9f, 0.3f, 0.1f, 0.5f, 0.3f, 0.6f, 1f, 0.6f, 0.7f, 0.4f, 0.1f);
            anim2M.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator anim3M = ObjectAnimator.ofFloat(bar3, "scaleY", 0.6f, 0.5f, 1.0f, 0.6f, 0.5f, 1.0f, 0.6f, 0.5f, 1.0f, 0.5f, 0.6f, 0.7f, 0.2f, 0.3f, 0.1f, 0.5f, 0.4f, 0.6f, 0.7f, 0.1f, 0.4f, 0.3f, 0.1f, 0.4f, 0.3f, 0.7f);
            anim3M.setRepeatCount(ValueAnimator.INFINITE);

            Animator[] animatorsUp = {anim3M, anim1M, anim2M};

            upAnimatorSet = new AnimatorSet();
            upAnimatorSet.playTogether(animatorsUp);
            // The set's duration and interpolator override those of each child animator.
            upAnimatorSet.setDuration(animDuration);
            upAnimatorSet.setInterpolator(new LinearInterpolator());

            upAnimatorSet.start();
        } else {
            // pause and resume exist from API 19, so a paused set continues where it stopped and a
            // running one is left alone; below 19 stop() ended the set, so it starts again from
            // its first keyframe.
            if (Build.VERSION.SDK_INT >= 19) {
                if (upAnimatorSet.isPaused()) upAnimatorSet.resume();
            } else if (!upAnimatorSet.isStarted()) upAnimatorSet.start();
        }
    }

    public void stop() {
        running = false;

        // Only a set that is actually running is halted; on older versions end() snaps the bars to
        // their last keyframe before the drop below.
        if (upAnimatorSet != null && upAnimatorSet.isRunning() && upAnimatorSet.isStarted()) {
            if (Build.VERSION.SDK_INT < 19) {
                upAnimatorSet.end();
            } else {
                upAnimatorSet.pause();
            }
        }

        // With a single target value each animator starts from the bar's current scaleY and moves
        // to 0.1 over 200 ms.
        if (downAnimatorSet == null) {
            ObjectAnimator anim1E = ObjectAnimator.ofFloat(bar1, "scaleY", 0.1f);
            ObjectAnimator anim2E = ObjectAnimator.ofFloat(bar2, "scaleY", 0.1f);
            ObjectAnimator anim3E = ObjectAnimator.ofFloat(bar3, "scaleY", 0.1f);

            downAnimatorSet = new AnimatorSet();
            downAnimatorSet.playTogether(anim3E, anim2E, anim1E);
            downAnimatorSet.setDuration(200);

            downAnimatorSet.start();
        } else if (!downAnimatorSet.isStarted()) downAnimatorSet.start();
    }

    /**
     * Pins bar1's pivot to its bottom edge on the first layout with a nonzero height, so scaleY
     * changes grow upward from the base; from API 16 the listener removes itself, before that it
     * stays and reapplies the pivot on each layout.
     */
    class Bar1PivotListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            if (bar1.getHeight() > 0) {
                bar1.setPivotY(bar1.getHeight());
                if (Build.VERSION.SDK_INT >= 16)
                    bar1.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        }
    }

    /**
     * Same as Bar1PivotListener, for bar2.
     */
    class Bar2PivotListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            if (bar2.getHeight() > 0) {
                bar2.setPivotY(bar2.getHeight());
                if (Build.VERSION.SDK_INT >= 16)
                    bar2.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        }
    }

    /**
     * Same as Bar1PivotListener, for bar3.
     */
    class Bar3PivotListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            if (bar3.getHeight() > 0) {
                bar3.setPivotY(bar3.getHeight());
                if (Build.VERSION.SDK_INT >= 16)
                    bar3.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        }
    }
}
