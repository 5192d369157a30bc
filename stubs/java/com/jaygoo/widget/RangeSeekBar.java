/*
 * Stand-in for RangeSeekBar (com.github.Jay-Goo:RangeSeekBar, package com.jaygoo.widget), JitPack
 * only and not served by the registry. A View with a track and two thumbs (left and right value)
 * between min and max that keep at least minInterval apart; dragging a thumb reports
 * onStartTrackingTouch, onRangeChanged (isFromUser true) and onStopTrackingTouch; setProgress reports
 * onRangeChanged with isFromUser false. While a thumb is dragged its value is drawn above it in the
 * indicator format (setIndicatorTextDecimalFormat).
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private float minProgress = 0f;
    private float maxProgress = 100f;
    private float minInterval = 0f;
    private float leftValue = 0f;
    private float rightValue = 100f;
    private Boolean draggingLeft;
    private DecimalFormat indicatorFormat = new DecimalFormat("0");
    private OnRangeChangedListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Only View's own attributes are read from XML in this stub, unlike the library, which also
     * reads its rsb_ attributes (mode, min, max, colours, indicator). Range, progress and
     * indicator format must be set in code here.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(0xFFFF4081);
        rangePaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, density, 0x44000000);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setIndicatorTextDecimalFormat(String format) {
        indicatorFormat = new DecimalFormat(format);
        invalidate();
    }

    public float getMinInterval() {
        return minInterval;
    }

    public void setRange(float min, float max, float minInterval) {
        if (max <= min) {
            throw new IllegalArgumentException("setRange() max must be greater than min ! #max:" + max + " #min:" + min);
        }
        if (minInterval < 0 || minInterval > max - min) {
            throw new IllegalArgumentException("setRange() interval must be in [0, max - min]");
        }
        minProgress = min;
        maxProgress = max;
        this.minInterval = minInterval;
        setProgress(leftValue, rightValue);
    }

    /** The left and right thumbs' current values, in that order. */
    public SeekBarState[] getRangeSeekBarState() {
        SeekBarState left = new SeekBarState();
        left.value = leftValue;
        left.indicatorText = indicatorFormat.format(leftValue);
        left.isMin = leftValue == minProgress;
        left.isMax = leftValue == maxProgress;
        SeekBarState right = new SeekBarState();
        right.value = rightValue;
        right.indicatorText = indicatorFormat.format(rightValue);
        right.isMin = rightValue == minProgress;
        right.isMax = rightValue == maxProgress;
        return new SeekBarState[]{left, right};
    }

    public void setProgress(float value) {
        setProgress(value, maxProgress);
    }

    public void setProgress(float left, float right) {
        left = clamp(left, minProgress, maxProgress);
        right = clamp(right, minProgress, maxProgress);
        if (right - left < minInterval) {
            right = Math.min(maxProgress, left + minInterval);
            left = right - minInterval;
        }
        leftValue = left;
        rightValue = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private float thumbRadius() {
        return 9 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius() + density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius() - density;
    }

    private float xOf(float value) {
        return trackLeft() + (trackRight() - trackLeft()) * (value - minProgress) / (maxProgress - minProgress);
    }

    private float valueAt(float x) {
        float width = Math.max(1f, trackRight() - trackLeft());
        return minProgress + clamp((x - trackLeft()) / width, 0f, 1f) * (maxProgress - minProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (44 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize(Math.max(wanted, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - thumbRadius() - 4 * density;
        float lx = xOf(leftValue);
        float rx = xOf(rightValue);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, trackPaint);
        canvas.drawLine(lx, cy, rx, cy, rangePaint);
        canvas.drawCircle(lx, cy, thumbRadius(), thumbPaint);
        canvas.drawCircle(rx, cy, thumbRadius(), thumbPaint);
        if (draggingLeft != null) {
            float x = draggingLeft ? lx : rx;
            float v = draggingLeft ? leftValue : rightValue;
            canvas.drawText(indicatorFormat.format(v), x, cy - thumbRadius() - 4 * density, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(x - xOf(leftValue)) <= Math.abs(x - xOf(rightValue));
                if (leftValue == rightValue) {
                    draggingLeft = x < xOf(leftValue);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                drag(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft != null) {
                    drag(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingLeft != null) {
                    boolean isLeft = draggingLeft;
                    draggingLeft = null;
                    invalidate();
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, isLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void drag(float x) {
        float v = valueAt(x);
        if (draggingLeft) {
            leftValue = Math.min(v, rightValue - minInterval);
            leftValue = Math.max(minProgress, leftValue);
        } else {
            rightValue = Math.max(v, leftValue + minInterval);
            rightValue = Math.min(maxProgress, rightValue);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }
}
