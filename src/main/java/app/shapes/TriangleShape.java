package app.shapes;

import android.graphics.Path;

/**
 * An isosceles triangle inside the box spanned by end1 and end2: apex at the middle of the end1
 * edge, base along the end2 edge.
 */
public class TriangleShape extends ShapeBase {
    public Path path = new Path();

    public TriangleShape(int r, int g, int b, String name) {
        super(r, g, b, name, false);
    }

    @Override
    public void paintAt(int color) {
        this.paint.setColor(color);
    }

    @Override
    public Path buildPath(float end1X, float end1Y, float end2X, float end2Y) {
        this.path.reset();
        this.path.moveTo((end1X + end2X) / 2.0f, end1Y);
        this.path.lineTo(end2X, end2Y);
        this.path.lineTo(end1X, end2Y);
        this.path.close();
        return this.path;
    }
}
