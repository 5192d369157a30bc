/*
 * Builds an oval that fits inside the rectangle spanned by the two points. The rectangle is kept
 * in bounds, and the one Path is reset on each call.
 */
package app.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public class OvalShape extends ShapeBase {

    public Path path = new Path();
    public RectF bounds = new RectF();

    public OvalShape(int r, int g, int b, String name) {
        super(r, g, b, name, false);
    }

    @Override
    public void paintAt(int color) {
        paint.setColor(color);
    }

    @Override
    public Path buildPath(float end1X, float end1Y, float end2X, float end2Y) {
        this.path.reset();
        // Sorting the corners makes a drag from bottom-right to top-left give the same oval as the
        // opposite drag.
        float left = (end1X <= end2X) ? end1X : end2X;
        float right = (end1X <= end2X) ? end2X : end1X;
        float top = (end1Y <= end2Y) ? end1Y : end2Y;
        float bottom = (end1Y <= end2Y) ? end2Y : end1Y;
        bounds.set(left, top, right, bottom);
        this.path.addOval(bounds, Path.Direction.CCW);
        return this.path;
    }

}
