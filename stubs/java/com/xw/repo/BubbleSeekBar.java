/*
 * Stand-in for BubbleSeekBar (com.xw.repo:bubbleseekbar), which the registry does not serve. A real
 * View: it draws a track (filled up to the thumb) and a round thumb, and while it is dragged a bubble
 * above the thumb shows the value. Range 0..100 as the library's default (the layouts set no
 * attributes). Touch moves the thumb and reports onProgressChanged; on release
 * getProgressOnActionUp and then getProgressOnFinally. setProgress() reports onProgressChanged and
 * getProgressOnFinally, as the library does.
 * The listener has the shape the app's code implements: each callback gets (progress, progressFloat)
 * only. setProgress(int) is there because the app sets whole numbers (Java and Kotlin `progress =`).
 */
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }

    private final float min = 0f;
    private final float max = 100f;
    private float progress;
    private boolean dragging;
    private OnProgressChangedListener listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(2 * density);
        secondTrackPaint.setColor(0xFFFF4081);
        secondTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        secondTrackPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(0xFFFF4081);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float thumbRadius() {
        return (dragging ? 10 : 7) * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (28 * density) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(Math.max(wanted, getSuggestedMinimumHeight()), heightMeasureSpec);
        int width = resolveSize((int) (180 * density), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float trackLeft() {
        return getPaddingLeft() + 10 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 10 * density;
    }

    private float thumbX() {
        return trackLeft() + (trackRight() - trackLeft()) * (progress - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = thumbX();
        canvas.drawLine(x, cy, trackRight(), cy, trackPaint);
        canvas.drawLine(trackLeft(), cy, x, cy, secondTrackPaint);
        canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
        if (dragging) {
            // the bubble: the thumb grows and shows the value
            canvas.drawText(String.valueOf(getProgress()), x, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(getProgress(), getProgressFloat());
                    listener.getProgressOnFinally(getProgress(), getProgressFloat());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float width = Math.max(1f, trackRight() - trackLeft());
        float ratio = Math.max(0f, Math.min(1f, (x - trackLeft()) / width));
        float value = min + ratio * (max - min);
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(getProgress(), getProgressFloat());
            }
        }
    }

    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(getProgress(), getProgressFloat());
            listener.getProgressOnFinally(getProgress(), getProgressFloat());
        }
    }

    public void setProgress(int value) {
        setProgress((float) value);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
