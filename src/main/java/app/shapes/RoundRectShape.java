/*
 * Builds the rectangle spanned by the two points, in either drag direction, with rounded corners
 * when cornerRadius is positive. The rectangle is kept in bounds and the Path is reused on each
 * call.
 */
package app.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public class RoundRectShape extends ShapeBase {
    public RectF bounds = new RectF();
    public Path path = new Path();
    /**
     * Requested corner radius; zero or a negative value gives square corners.
     */
    public float cornerRadius = 0.0f;

    public RoundRectShape(int r, int g, int b, String name) {
        super(r, g, b, name, false);
    }

    @Override
    public void paintAt(int color) {
        this.paint.setColor(color);
    }

    @Override
    public Path buildPath(float end1X, float end1Y, float end2X, float end2Y) {
        this.path.reset();
        float left = Math.min(end1X, end2X);
        float top =  Math.min(end1Y, end2Y);
        float right = Math.max(end1X, end2X);
        float bottom = Math.max(end1Y, end2Y);
        bounds.set(left, top, right, bottom);
        if (cornerRadius > 0.0f) {
            float w = right - left;
            float h = bottom - top;
            float min_dim = Math.min(w, h); // limit effective corner radius to half the min of height and width
            float r = cornerRadius;
            // Example: a 100 by 40 box with cornerRadius 30 is drawn with radius 20, so its short
            // sides become full semicircles.
            if (r > (min_dim/2.0f)) { r = min_dim/2.0f; }
            this.path.addRoundRect(bounds, r, r, Path.Direction.CW);
        }
        else {
            this.path.addRect(bounds, Path.Direction.CW);
        }
        return this.path;
    }
}
