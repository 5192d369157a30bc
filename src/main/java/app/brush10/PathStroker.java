/*
 * Turns a Path into evenly spaced sample points and hands them to a StrokeRenderTask on a new
 * thread, which draws them with a preset brush and reports a bitmap plus its canvas-space bounds.
 * strokeAsync checks the brush type, path and canvas size. It pads the path bounds by the brush
 * radius and clips them to the canvas, then samples the path every 3 units into an interleaved x,y
 * array. Every early exit calls the callback with null and an empty Rect on the caller's thread,
 * so the callback can run on either thread.
 */
package app.brush10;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import app.brush11.PresetBrush;
import brush3.Brush;

public final class PathStroker {

    public interface RenderCallback {
        /**
         * Receives the stroke bitmap, or null on any failure, together with the rectangle it
         * covers in canvas pixels.
         */
        void onResult(Bitmap bitmap, Rect bounds);
    }

    public static void strokeAsync(
            Brush brush,
            int color,
            Path path,
            float radius,
            int canvasWidth,
            int canvasHeight,
            RenderCallback callback) {
        // The Rect stays empty (all zero) on every early-exit path below. Only the render task
        // fills it in.
        Rect bounds = new Rect();

        // Only PresetBrush can be rendered, so any other brush yields null straight away.
        if (!(brush instanceof PresetBrush)) {
            callback.onResult(null, bounds);
            return;
        }

        PresetBrush pb = (PresetBrush) brush;

        if (path == null || path.isEmpty() || canvasWidth <= 0 || canvasHeight <= 0) {
            callback.onResult(null, bounds);
            return;
        }

        // PathMeasure starts on the first contour, so the length and every sample below cover only
        // that contour.
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        if (length <= 0f) {
            callback.onResult(null, bounds);
            return;
        }

        // A non-positive radius falls back to the preset's own radius.
        float effectiveRadius = radius > 0f ? radius : pb.getRadius();
        final int pad;
        int left;
        int top;
        int width;
        int height;
        float[] points;
        int pc;
        try {
            RectF pathBounds = new RectF();
            path.computeBounds(pathBounds, true);
            // The margin is twice the larger radius plus 8, e.g. a radius of 10 gives 28 pixels on
            // each side.
            pad = (int) (Math.max(effectiveRadius, pb.getRadius()) * 2f) + 8;
            left = (int) Math.floor(pathBounds.left - pad);
            top = (int) Math.floor(pathBounds.top - pad);
            int right = (int) Math.ceil(pathBounds.right + pad);
            int bottom = (int) Math.ceil(pathBounds.bottom + pad);

            // Clipping keeps the layer inside the canvas: a path starting at x = 5 with a pad of
            // 28 gives -23, which becomes 0.
            if (left < 0) {
                left = 0;
            }
            if (top < 0) {
                top = 0;
            }
            if (right > canvasWidth) {
                right = canvasWidth;
            }
            if (bottom > canvasHeight) {
                bottom = canvasHeight;
            }
            width = right - left;
            // A path lying wholly outside the canvas leaves no width or height to draw.
            if (width <= 0) {
                callback.onResult(null, bounds);
                return;
            }
            height = bottom - top;
            if (height <= 0) {
                callback.onResult(null, bounds);
                return;
            }

            // A length of 100 gives sampleCount 34 and 35 samples (0, 3, ... 99, then 100 clamped
            // to the length). The array leaves 40 spare slots, enough for the 5 wrap samples.
            int sampleCount = (int) Math.ceil(length / 3f);
            points = new float[(sampleCount + 40) * 2];
            float[] pos = new float[2];
            float[] tan = new float[2];
            pc = 0;
            for (int i = 0; i <= sampleCount; i++) {
                float d = Math.min(i * 3f, length);
                measure.getPosTan(d, pos, tan);
                points[pc * 2] = pos[0];
                points[pc * 2 + 1] = pos[1];
                pc++;
            }

            float[] startPos = new float[2];
            float[] endPos = new float[2];
            measure.getPosTan(0f, startPos, tan);
            measure.getPosTan(length, endPos, tan);
            // When the path's ends meet, wrap a few extra samples past the start.
            if (((endPos[1] - startPos[1]) * (endPos[1] - startPos[1]) + ((endPos[0] - startPos[0]) * (endPos[0] - startPos[0])))
                            <= 1.0f
                    && length >= 40f) {
                for (int i = 1; i <= 5; i++) {
                    // Since the length is at least 40, the modulo gives 3, 6, ... 15 units past
                    // the start.
                    float d = (length + i * 3f) % length;
                    measure.getPosTan(d, pos, tan);
                    points[pc * 2] = pos[0];
                    points[pc * 2 + 1] = pos[1];
                    pc++;
                }
            }
        } catch (Throwable t) {
            Log.e("ShShapeStroke", "strokeAsync sample failed", t);
            callback.onResult(null, bounds);
            return;
        }

        final int finalLeft = left;
        final int finalTop = top;
        final int finalWidth = width;
        final int finalHeight = height;
        final float[] finalPoints = points;
        final int finalPc = pc;

        try {
            // The task receives effectiveRadius as its opacity argument.
            Thread renderThread = new Thread(
                    new StrokeRenderTask(
                            finalWidth,
                            finalHeight,
                            pb,
                            color,
                            finalPoints,
                            finalPc,
                            finalLeft,
                            finalTop,
                            effectiveRadius,
                            bounds,
                            callback),
                    "shape-stroke");
            renderThread.start();
        } catch (Throwable t) {
            // If the thread cannot be created or started, the callback runs on the caller's thread
            // instead.
            Log.e("ShShapeStroke", "strokeAsync sample failed", t);
            callback.onResult(null, bounds);
        }
    }

}
