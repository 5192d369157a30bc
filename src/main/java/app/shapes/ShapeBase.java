/*
 * Base for the shapes drawn by dragging: each subclass turns two end points into a Path. The
 * constructor passes colour and name to StrokeBrush and styles the inherited paint as fill or
 * stroke, with round joins and caps.
 */
package app.shapes;

import android.graphics.Paint;
import android.graphics.Path;

import app.blur.StrokeBrush;

public abstract class ShapeBase extends StrokeBrush {

    abstract public Path buildPath(float end1X, float end1Y, float end2X, float end2Y);

    public ShapeBase(int r, int g, int b, String name, boolean fill) {
        super(r, g, b, name);
        if (fill) {
            this.paint.setStyle(Paint.Style.FILL);
        } else {
            this.paint.setStyle(Paint.Style.STROKE);
        }
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }
}
