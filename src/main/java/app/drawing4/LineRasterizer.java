/*
 * Floors both endpoints to grid cells and walks from the first to the second along the axis with
 * the larger change, reporting every visited cell, both ends included, through the sink cast to
 * DispatchListener.
 */
package app.drawing4;

import app.dispatch.DispatchListener;

/**
 * Rasterizes a line between two points into integer grid points and reports
 * each point to a sink.
 */
public final class LineRasterizer {

    public interface PixelSink {}

    public static void drawLine(float x1, float y1, float x2, float y2, PixelSink sink) {
        int gx1 = (int) Math.floor(x1);
        int gy1 = (int) Math.floor(y1);
        int gx2 = (int) Math.floor(x2);
        int gy2 = (int) Math.floor(y2);

        float slope;
        boolean vertical;

        int dx = gx2 - gx1;
        int dy = gy2 - gy1;

        // A zero column change sets slope 2, so the Y walk runs with no X drift; equal endpoints
        // also land here and report a single cell.
        if (dx == 0) {
            slope = 2f;
            vertical = true;
        } else if (dy == 0) {
            slope = 0f;
            vertical = true;
        } else {
            slope = (float) dy / dx;
            vertical = false;
        }

        float fx = gx1;
        float fy = gy1;

        PixelSink s = sink;
        DispatchListener d = (DispatchListener) s;
        d.drawPointAt(gx1, gy1);

        // E.g. (0,0) to (4,2) has slope 0.5, so fy gains 0.5 per column, giving (1,1), (2,1),
        // (3,2), (4,2).
        if (Math.abs(slope) > 1) {
            // Step through Y
            int step = dy > 0 ? 1 : -1;
            float dfx = vertical ? 0 : (1f / slope) * step;

            while (gy1 != gy2) {
                gy1 += step;
                fx += dfx;
                d.drawPointAt(Math.round(fx), gy1);
            }
        } else {
            // Step through X
            int step = dx > 0 ? 1 : -1;
            float dfy = slope * step;

            while (gx1 != gx2) {
                gx1 += step;
                fy += dfy;
                d.drawPointAt(gx1, Math.round(fy));
            }
        }
    }
}
