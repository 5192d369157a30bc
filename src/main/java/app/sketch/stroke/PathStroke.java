/*
 * Painter that keeps one shape path from the stroke's first point to its latest point, rebuilding
 * it on each update through the ShapeBase brush, and draws it with that brush's paint. prepare has
 * to run before addPoints or draw so the brush and paint are set; setInverted does nothing until a
 * paint exists.
 */
package app.sketch.stroke;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.bitmapcache.PointBuffer;
import app.shapes.ShapeBase;

import brush3.Brush;
import brush3.Painter;

public class PathStroke implements Painter {
    public ShapeBase brush;
    public Paint paint;
    public Path path = new Path();
    public float lastX = 0.0f;
    public float lastY = 0.0f;

    @Override // brush3.Painter
    public void prepare(Brush brush) {
        this.paint = brush.paint;
        // The cast fails with ClassCastException for any brush that is not a ShapeBase.
        this.brush = (ShapeBase) brush;
    }

    @Override // brush3.Painter
    public void setBounds(int i, int i2) {
    }

    @Override // brush3.Painter
    public void addPoints(PointBuffer pointBuffer) {
        int i = pointBuffer.writePos;
        int i2 = pointBuffer.count;
        // count 0 starts a new shape, 1 or 2 updates it, and any larger count leaves the path as
        // it is.
        if (i2 != 0) {
            if (i2 == 1 || i2 == 2) {
                // points holds x,y pairs and the latest pair ends at writePos, so writePos 6 reads
                // points[4] and points[5]; with 2 or fewer floats only the anchor exists and
                // nothing is built.
                if (i > 2) {
                    float[] fArr = pointBuffer.points;
                    int i3 = i - 2;
                    float f = fArr[i3];
                    int i4 = i - 1;
                    float f2 = fArr[i4];
                    Path builtPath = this.brush.buildPath(this.lastX, this.lastY, f, f2);
                    // The built path is copied into a fresh Path, replacing the previous shape
                    // instead of adding to it.
                    this.path = new Path(builtPath);
                    return;
                }
                return;
            }
            return;
        }
        float[] fArr2 = pointBuffer.points;
        // The first pair becomes the fixed anchor of the shape.
        this.lastX = fArr2[0];
        this.lastY = fArr2[1];
        // Clears the shape left from the previous stroke.
        this.path.reset();
    }

    @Override // brush3.Painter
    public void setInverted(boolean z) {
        Paint paint = this.paint;
        if (paint != null) {
            if (z) {
                // SRC_IN keeps drawing only where the destination already has pixels.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            } else {
                paint.setXfermode(null);
            }
        }
    }

    @Override // brush3.Painter
    public void draw(Canvas canvas) {
        canvas.drawPath(this.path, this.paint);
    }
}
