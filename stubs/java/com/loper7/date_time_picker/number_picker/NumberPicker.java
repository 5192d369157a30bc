// Stand-in for NumberPicker of loper7's DateTimePicker library (com.github.loperSeven:DateTimePicker,
// served only by JitPack, which this build cannot reach). It is a real view: it holds a value in
// [minValue, maxValue], shows it through its Formatter, and steps it by vertical drags.
package com.loper7.date_time_picker.number_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class NumberPicker extends TextView {

    /** Turns a picker value into the text shown for it. */
    public interface Formatter {
        String format(int value);
    }

    /** Told of every change of the value, with the value before and after. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel = true;
    private Formatter formatter;
    private OnValueChangeListener onValueChangeListener;
    private float lastY;
    private final float stepPx;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        stepPx = 24 * context.getResources().getDisplayMetrics().density;
        showValue();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) maxValue = minValue;
        if (value < minValue) value = minValue;
        showValue();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) minValue = maxValue;
        if (value > maxValue) value = maxValue;
        showValue();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        showValue();
    }

    public boolean getWrapSelectorWheel() {
        return wrapSelectorWheel;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        showValue();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    /** Moves the value by {@code steps}, wrapping or stopping at the ends, and reports a change. */
    public void changeValueBy(int steps) {
        int next = value + steps;
        int range = maxValue - minValue + 1;
        if (wrapSelectorWheel) {
            next = minValue + Math.floorMod(next - minValue, range);
        } else {
            next = Math.max(minValue, Math.min(maxValue, next));
        }
        if (next == value) return;
        int old = value;
        value = next;
        showValue();
        if (onValueChangeListener != null) onValueChangeListener.onValueChange(this, old, next);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                int steps = (int) (dy / stepPx);
                if (steps != 0) {
                    // Dragging down shows earlier values, as a wheel turned towards the user.
                    changeValueBy(-steps);
                    lastY += steps * stepPx;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void showValue() {
        setText(formatter != null ? formatter.format(value) : String.valueOf(value));
    }
}
