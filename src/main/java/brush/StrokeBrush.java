/*
 * Brush drawn as a round-capped, round-joined outline stroke whose width is reset to size every
 * time pressure is set.
 */
package brush;

import android.graphics.Paint;

import brush3.Brush;

public class StrokeBrush extends Brush {

    public StrokeBrush(int defaultSize, int defaultSpacing, int defaultFlow, String brushName) {
        super(defaultSize, defaultSpacing, defaultFlow, brushName);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public int getSize() {
        // Reports four times the stored size; size 5 gives 20.
        return size * 2 * 2;
    }

    @Override
    public void paintAt(int color) {
        paint.setColor(color);
    }

    @Override
    public void setPressure(float pressure) {
        super.setPressure(pressure);
        // The stroke width uses size as it stands after super.setPressure returns.
        paint.setStrokeWidth(size);
    }
}
