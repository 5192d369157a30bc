/*
 * Builds an arrow between two points: a shaft from the first point to the second, plus two barbs
 * that meet at the second point. buildPath takes the drag vector and has arrowHeadPoints turn it
 * by plus and minus atan(0.5) and scale it to a fixed length, then subtracts each result from the
 * tip. The one Path is reset and refilled on each call, so a returned path changes on the next
 * call.
 */
package app.shapes;

import android.graphics.Path;

public class ArrowShape extends ShapeBase {

    public Path path = new Path();

    public ArrowShape(int r, int g, int b, String name) {
        super(r, g, b, name, false);
    }

    @Override
    public void paintAt(int color) {
        paint.setColor(color);
    }

    @Override
    public Path buildPath(float end1X, float end1Y, float end2X, float end2Y) {
        path.reset();
        int x;
        int x1  = (int) end1X;
        int y1  = (int) end1Y;
        int x2  = (int) end2X;
        int y2  = (int) end2Y;
        // Half-angle of the head, about 26.57 degrees, so each barb leans back from the shaft at a
        // 2:1 slope.
        double d = Math.atan(0.5d);
        // Barb length, about 26.83; with this angle the barb offsets come to 24 along the shaft
        // and 12 across it.
        double l = Math.sqrt(720.0d);
        int dx = (x2 - x1);
        int dy = (y2 - y1);
        double[] xy1 = this.arrowHeadPoints(dx,  dy, d, true, l);
        double[] xy2 = this.arrowHeadPoints(dx,  dy, -d, true, l);
        double x3 = x2;
        double y3 = y2;
        double x4 = xy1[0];
        Double.isNaN(x3);
        double y4 = xy1[1];
        Double.isNaN(y3);
        double x5 = xy2[0];
        Double.isNaN(x3);
        double y5 = xy2[1];
        Double.isNaN(y3);
        double d2 = x3 - x4;
        // Example: a drag from (0,0) to (100,0) gives offsets (24,12) and (24,-12), so the barbs
        // end at (76,-12) and (76,12). intValue truncates toward zero.
        int x5A = new Double(d2).intValue();
        double d3 = y3 - y4;
        int y5A = new Double(d3).intValue();
        double d4 = x3 - x5;
        int x5B = new Double(d4).intValue();
        double d5 = y3 - y5;
        int y5B = new Double(d5).intValue();

        float x1f = x1;
        float x2f = x2;
        float y1f = y1;
        float y2f = y2;
        // The arrow is drawn only when the drag is longer than 24, so shorter or zero-length drags
        // leave the path empty.
        x = (byte) ((float) Math.sqrt((double) (((x2f - x1f) * (x2f - x1f)) + ((y2f - y1f) * (y2f - y1f)))) > 24.0f ? 1 : 0);

        if (x != 0) {
            this.path.moveTo(x1f, y1f);
            this.path.lineTo(x2f, y2f);
            this.path.moveTo((float) x5A, (float) y5A);
            this.path.lineTo(x2f, y2f);
            this.path.moveTo((float) x5B, (float) y5B);
            this.path.lineTo(x2f, y2f);
        }
        return this.path;
    }

    /**
     * Rotates the vector (x1, y1) by d1 radians with the standard rotation formulas. When the flag
     * is set it rescales the result to length l; otherwise it returns {0, 0}.
     */
    public double[] arrowHeadPoints(int x1,
                                    int y1,
                                    double d1,
                                    boolean arg12,
                                    double l) {
        double[] result = new double[2];
        double d5 = Math.cos(d1);

        Double.isNaN(x1);
        double d6 = ((double) y1) * Math.sin(d1);
        Double.isNaN(y1);
        double x = (((double) x1) * d5) - d6;
        double d2 = Math.sin(d1);

        Double.isNaN(x1);
        double d3 = Math.cos(d1);

        Double.isNaN(y1);
        double y = (d2 * ((double) x1)) + (((double) y1) * d3);
        if (arg12) {
            double r = Math.sqrt((x * x) + (y * y));
            result[0] = (x / r) * l;
            result[1] = (y / r) * l;
        }
        return result;
    }
}
