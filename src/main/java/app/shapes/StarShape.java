/*
 * Builds a five-pointed star inside the rectangle spanned by the two points. The path starts at
 * the top centre and goes clockwise on screen, alternating outer tips and inner corners, then
 * returns to the start.
 */
package app.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public class StarShape extends ShapeBase {

    public Path path;

    public StarShape(int r, int g, int b, String name) {
        super(r, g, b, name, false);
        new RectF();
        this.path = new Path();
    }

    @Override
    public void paintAt(int color) {
        this.paint.setColor(color);
    }

    @Override
    public Path buildPath(float end1X, float end1Y, float end2X, float end2Y) {
        this.path.reset();
        float left = (end1X <= end2X) ? end1X : end2X;
        float right = (end1X <= end2X) ? end2X : end1X;
        float top = (end1Y <= end2Y) ? end1Y : end2Y;
        float bottom = (end1Y <= end2Y) ? end2Y : end1Y;

        float cx = (right + left)/2.0f;
        float w = right - left;
        float h = bottom - top;
        // For a 100 by 100 box at the origin the points are (50,0), (60,40), (100,40), (70.7,60),
        // (80,100), (50,75), (20,100), (29.3,60), (0,40), (40,40) and then (50,0) again.
        this.path.moveTo(cx, top);
        this.path.lineTo((left + 3*w/5), top + 2*h/5);
        this.path.lineTo(right, top + 2*h/5);
        this.path.lineTo((float)(left + Math.sqrt(2.0)*w/2), top+3*h/5);
        this.path.lineTo((float)(left + Math.sqrt(2.0)*w/2), top+3*h/5);
        this.path.lineTo((left + 4*w/5), bottom);
        this.path.lineTo(cx, top+3*h/4);
        this.path.lineTo((left + w/5), bottom);
        this.path.lineTo((float)(left + (1.0 - Math.sqrt(2.0)/2)*w), top+3*h/5);
        this.path.lineTo(left, top+2*h/5);
        this.path.lineTo((left + 2*w/5), top+2*h/5);
        this.path.lineTo(cx, top);
        return this.path;
    }
}
