/*
 * Builds a closed outline of three quadratic pieces. Each piece has its control point at its own
 * start, so every side is straight.
 */
package app.shapes;

import android.graphics.Path;

public class HeartShape extends ShapeBase {

    public Path path = new Path();

    public HeartShape(int r, int g, int b, String name) {
        super(r, g, b, name, false);
    }

    @Override
    public void paintAt(int color) {
        this.paint.setColor(color);
    }

    @Override
    public Path buildPath(float end1X, float end1Y, float end2X, float end2Y) {
        this.path.reset();
        this.path.moveTo(end1X,end1Y);
        this.path.quadTo(end1X, end1Y, end2X, end2Y);
        // end2X is mirrored about end1X. For example, end1 (50,0) and end2 (80,60) give x = 20, so
        // the outline runs through (50,0), (80,60) and (20,60).
        float x = end1X + end1X - end2X;
        this.path.quadTo(end2X, end2Y, x, end2Y);
        this.path.quadTo(x, end2Y, end1X, end1Y);
        return this.path;
    }
}
