package com.evlalor.volumebooster.apps2019.AppContent.boosterData;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The booster knob: a main circle with an arc round it for the progress (0 to 15). The arc sweeps
 * toward the progress by mPercentOffset percent of the circle every mPostDelayed ms and stops when
 * it gets there. A tap calls CrollerListener.onBoostTriggered().
 */
public class Croller extends View {

    /**
     * Progress 15 fills the whole circle.
     */
    private static final int MAX = 15;

    private int progress;
    private float drawnPercent;
    private float mPercentOffset = 5.0f;
    private int mPostDelayed = 30;
    private int sizeOffsetMain2;
    private CrollerListener listenerCroller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final Runnable sweep = new SweepRunnable();

    public Croller(Context context) {
        super(context);
        setClickable(true);
    }

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Drops a sweep already queued so only one chain steps the arc. Without this, each call
        // would add another chain and the arc would move faster.
        removeCallbacks(sweep);
        post(sweep);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Must be above zero, or the sweep never reaches a target it is not already at and keeps
     * reposting.
     */
    public void setmPercentOffset(float mPercentOffset) {
        this.mPercentOffset = mPercentOffset;
    }

    public void setmPostDelayed(int mPostDelayed) {
        this.mPostDelayed = mPostDelayed;
    }

    public void setSizeOffsetMain2(int sizeOffsetMain2) {
        this.sizeOffsetMain2 = sizeOffsetMain2;
        invalidate();
    }

    public void setListenerCroller(CrollerListener listenerCroller) {
        this.listenerCroller = listenerCroller;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listenerCroller != null) {
            listenerCroller.onBoostTriggered();
        }
        // Consumes the click whether or not a listener is set.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // E.g. a 400x400 view: cx = cy = 200, stroke 25, radius 175. The stroke is centred on the
        // radius, so the ring reaches 187.5 and stays inside the view.
        float stroke = Math.min(cx, cy) / 8f;
        float radius = Math.min(cx, cy) - stroke;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // the ring behind the arc, then the arc itself from the top, clockwise
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#455A64"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.parseColor("#00E5FF"));
        // -90 starts the arc at 12 o'clock; drawnPercent 50 sweeps 180 degrees.
        canvas.drawArc(arcBounds, -90f, 360f * drawnPercent / 100f, false, paint);

        // the main circle, sizeOffsetMain2 px smaller, with the progress in its middle
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#263238"));
        // With radius 175 and stroke 25, an offset of 0 gives 150 and touches the ring's inner
        // edge. A larger offset leaves a gap.
        canvas.drawCircle(cx, cy, radius - stroke - sizeOffsetMain2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 2f);
        // ascent is negative, so shifting by half of (descent + ascent) centres the digits
        // vertically on cy.
        canvas.drawText(String.valueOf(progress), cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }

    public interface CrollerListener {
        void onBoostTriggered();
    }

    // Moves the drawn arc one step toward the progress and comes back until it arrives.
    class SweepRunnable implements Runnable {
        @Override
        public void run() {
            // E.g. progress 3 gives 20 and 15 gives 100. Progress is not clamped, so above 15 the
            // arc passes a full circle.
            float target = progress * 100f / MAX;
            if (drawnPercent < target) {
                // Clamped so a step never overshoots the target. That makes drawnPercent equal the
                // target exactly, which the exact float compare below relies on.
                drawnPercent = Math.min(target, drawnPercent + mPercentOffset);
            } else {
                drawnPercent = Math.max(target, drawnPercent - mPercentOffset);
            }
            invalidate();
            if (drawnPercent != target) {
                postDelayed(this, mPostDelayed);
            }
        }
    }
}
