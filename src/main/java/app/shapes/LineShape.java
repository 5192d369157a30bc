/*
 * Builds a two-point straight path for the inherited paint, which paintAt colours.
 */
package app.shapes;

import android.graphics.Path;

/**
 * A straight line from end1 to end2.
 */
public class LineShape extends ShapeBase {
    public Path path = new Path();

    public LineShape(int r, int g, int b, String name) {
        super(r, g, b, name, false);
    }

    @Override
    public void paintAt(int color) {
        this.paint.setColor(color);
    }

    @Override
    public Path buildPath(float end1X, float end1Y, float end2X, float end2Y) {
        // The one path object is reused, so reset clears the previous segment and every call
        // returns that same object.
        this.path.reset();
        this.path.moveTo(end1X, end1Y);
        this.path.lineTo(end2X, end2Y);
        return this.path;
    }
}
