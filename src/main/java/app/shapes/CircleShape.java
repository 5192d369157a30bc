/*
 * Builds a circle inside a square that is anchored at the first point and grows toward the second.
 * The side of the square is the larger of the two drag distances, and the last square is kept in
 * bounds.
 */
package app.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public class CircleShape extends ShapeBase {
    public Path path = new Path();
    public RectF bounds = new RectF();
    public CircleShape(int r, int g, int b, String name) {
        super(r, g, b, name, false);
    }

    @Override
    public void paintAt(int color) {
        this.paint.setColor(color);
    }

    @Override
    public Path buildPath(float end1X, float end1Y, float end2X, float end2Y) {
        this.path.reset();
        float dx = end2X - end1X; // indicates direction
        float dy = end2Y - end1Y;
        // Example: end1 (10,10) and end2 (40,20) give a size of 30, so end2 becomes (40,40), the
        // centre is (25,25) and the radius is 15.
        float size = Math.max(Math.abs(dx), Math.abs(dy));
        // A zero drag on an axis counts as the positive direction.
        float dirX = (dx >= 0.0f) ? +1.0f : -1.0f;
        float dirY = (dy >= 0.0f) ? +1.0f : -1.0f;
        end2X = end1X + size*dirX;
        end2Y = end1Y + size*dirY;
        float left = Math.min(end1X, end2X);
        float top = Math.min(end1Y, end2Y);
        float right = Math.max(end1X, end2X);
        float bottom = Math.max(end1Y, end2Y);
        bounds.set(left, top, right, bottom);
        float cx = (left + right)/2.0f;
        float cy = (top + bottom)/2.0f;
        float radius = (right - left) / 2.0f;
        this.path.addCircle(cx, cy, radius, Path.Direction.CCW);
        return this.path;
    }
}
