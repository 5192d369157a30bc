// Stand-in for WheelView of zyyoona7's WheelView library (com.github.zyyoona7:WheelView, not served
// to this build). It is a real view: it draws its data as a vertical wheel around the selected item,
// moves the selection by vertical drags, and tells the listener which item is selected.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {

    /** Told of the selected item and its position each time the selection changes. */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private final List<T> data = new ArrayList<>();
    private int selectedItemPosition = 0;
    private OnItemSelectedListener<T> onItemSelectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 36 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> newData) {
        data.clear();
        if (newData != null) data.addAll(newData);
        selectedItemPosition = data.isEmpty() ? 0 : Math.min(selectedItemPosition, data.size() - 1);
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /** Selects {@code position}; a position outside the data is clamped to it. */
    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) return;
        select(Math.max(0, Math.min(data.size() - 1, position)));
    }

    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selectedItemPosition);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.onItemSelectedListener = listener;
    }

    private void select(int position) {
        selectedItemPosition = position;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, data.get(position), position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((event.getY() - lastY) / itemHeight);
                if (steps != 0) {
                    // Dragging down brings earlier items to the centre.
                    int next = Math.max(0, Math.min(data.size() - 1, selectedItemPosition - steps));
                    lastY += steps * itemHeight;
                    if (next != selectedItemPosition) select(next);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreY = getHeight() / 2f;
        float x = getWidth() / 2f;
        float textOffset = (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centreY + (i - selectedItemPosition) * itemHeight;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            paint.setColor(i == selectedItemPosition ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(i)), x, y - textOffset, paint);
        }
    }
}
