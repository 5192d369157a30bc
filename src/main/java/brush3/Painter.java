/*
 * Painters are set up with setBounds and prepare, fed stroke points through addPoints, and then
 * draw to a canvas.
 */
package brush3;

import android.graphics.Canvas;

import app.bitmapcache.PointBuffer;

public interface Painter {
    void setBounds(int width, int height);
    void prepare(Brush brush);

    void addPoints(PointBuffer points);
    void setInverted(boolean b);
    void draw(Canvas canvas);
}
