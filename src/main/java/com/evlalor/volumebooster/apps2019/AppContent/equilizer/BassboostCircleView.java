/*
 * Draws a 270 degree knob and turns touches into either a click or a new progress. onTouchEvent
 * tells a tap from a drag by the platform touch slop, and drags go through dragTo, which maps the
 * touch angle to 0..18, redraws through setProgress and only then tells the progress listener.
 * setProgress, setLabel and setLabelSize only store and redraw, so setting the knob from code
 * never reaches the progress listener; setEnableView also tells the view listener.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Round knob for bass boost and virtualizer, progress 0 to 18 (18 is full strength). Its arc
 * runs 270 degrees clockwise from the lower left to the lower right. Dragging round the centre
 * sets the progress from the angle of the touch; a tap without a drag is a click. A disabled knob
 * is grey and ignores touches.
 */
public class BassboostCircleView extends View {

    /**
     * Highest progress; the 270 degree arc is split into 18 steps of 15 degrees each.
     */
    private static final int MAX = 18;
    /**
     * Screen degrees run clockwise from the right because y grows downward, so 135 is the lower
     * left.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private int progress;
    private String label = "";
    /**
     * Set once a move leaves the touch slop and kept until the next ACTION_DOWN, so a drag never
     * ends as a click.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    private BassboostProgressListener progressListener;
    private BassboostViewListener viewListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public BassboostCircleView(Context context) {
        super(context);
    }

    public BassboostCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setLabelSize(int labelSize) {
        paint.setTextSize(labelSize);
        invalidate();
    }

    public void setEnableView(boolean enable) {
        setEnabled(enable);
        invalidate();
        if (viewListener != null) {
            viewListener.onEnableChanged(enable);
        }
    }

    public void setOnProgressChangedListener(BassboostProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setClickdListener(BassboostViewListener viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the gesture unconsumed, so its later events do not
        // come here.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move inside the slop counts as finger jitter and changes nothing.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    dragTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragTo(event.getX(), event.getY());
                } else if (viewListener != null) {
                    // A release without a drag is the click, and it goes only to the view
                    // listener.
                    viewListener.onClick();
                }
                break;
        }
        // Returning true for the down event is what brings the move and up events that follow.
        return true;
    }

    // Maps the angle of the touch round the centre onto 0..18 and reports a change.
    private void dragTo(float x, float y) {
        // atan2 of the offset from the centre gives -180..180 degrees in screen orientation.
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // degrees past the start of the arc, clockwise; the gap below counts as the nearer end
        double along = (angle - START_ANGLE + 360) % 360;
        // Worked numbers: a touch right of centre gives angle 0, along 225, progress round(225 *
        // 18 / 270) = 15. In the 90 degree gap, along above 315 snaps to 0 and up to 315 snaps to
        // 18, so straight down counts as full.
        if (along > SWEEP_ANGLE) {
            along = along > (360 + SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        int newProgress = (int) Math.round(along * MAX / SWEEP_ANGLE);
        // Only a change of step redraws and reports, so small moves within one 15 degree step stay
        // silent.
        if (newProgress != progress) {
            setProgress(newProgress);
            if (progressListener != null) {
                progressListener.onProgressChanged(newProgress);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.min(cx, cy) / 8f;
        float radius = Math.min(cx, cy) - stroke;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#263238"));
        canvas.drawCircle(cx, cy, radius - stroke, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#455A64"));
        // Grey track first, then the progress arc on top; e.g. progress 9 sweeps 135 degrees.
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(isEnabled() ? Color.parseColor("#00E5FF") : Color.GRAY);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * progress / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is whatever setLabelSize last put on the shared paint; shifting by half of
        // descent plus ascent centres the text vertically.
        canvas.drawText(label, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }

    public interface BassboostProgressListener {
        void onProgressChanged(int progress);
    }

    public interface BassboostViewListener {
        void onClick();

        void onEnableChanged(boolean enable);
    }
}
