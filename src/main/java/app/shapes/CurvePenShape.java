/*
 * Builds one quadratic segment from the first point to the second. Its control point equals its
 * start, so the segment lies on the straight line between the points, and the path is reset each
 * call.
 */
package app.shapes;

import android.graphics.Path;

public class CurvePenShape extends ShapeBase {

    public Path path = new Path();

    public CurvePenShape(int r, int g, int b, String name) {
        super(r, g, b, name, false);
    }

    @Override
    public void paintAt(int color) {
        this.paint.setColor(color);
    }

    @Override
    public Path buildPath(float end1X, float end1Y, float end2X, float end2Y) {
        this.path.reset();
        this.path.moveTo(end1X, end1Y);
        this.path.quadTo(end1X, end1Y, end2X, end2Y);
        return this.path;
    }
}
