/*
 * Draws precomputed canvas-space stroke samples onto a fresh ARGB_8888 layer sized to the clipped
 * stroke rectangle. It builds a runtime brush from the preset's settings. All inputs are fixed at
 * construction. The callback runs exactly once from the finally block, whether rendering succeeds,
 * reports no output, or throws. The bounds are always set to left, top, left+width and top+height,
 * even when the bitmap is null.
 */
package app.brush10;

import app.util.MathUtils;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import brush3.Brush;
import app.brush11.BrushPresetCodec;
import app.brush11.PresetBrush;
import app.brush11.PreviewRenderer;

public final class StrokeRenderTask implements Runnable {
    public final int width;
    public final int height;
    public final PresetBrush brush;
    public final int color;
    public final float[] points;
    public final int pointCount;
    public final int left;
    public final int top;
    public final float opacity;
    public final Rect bounds;
    public final PathStroker.RenderCallback callback;

    public StrokeRenderTask(
            int width,
            int height,
            PresetBrush brush,
            int color,
            float[] points,
            int pointCount,
            int left,
            int top,
            float opacity,
            Rect bounds,
            PathStroker.RenderCallback callback) {
        this.width = width;
        this.height = height;
        this.brush = brush;
        this.color = color;
        this.points = points;
        this.pointCount = pointCount;
        this.left = left;
        this.top = top;
        this.opacity = opacity;
        this.bounds = bounds;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap result = null;
        try {
            Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            BrushPresetCodec.Row settings = brush.getSettings();
            // Eraser presets use the circle brush and all others use the tip brush. Null settings
            // count as non-eraser.
            boolean eraser = settings != null && settings.getEraser();
            Brush runtimeBrush = eraser
                    ? brush.createCircleBrush(settings)
                    : brush.createTipBrush(settings);
            int brushColor = color;
            // 50 gives pressure 0.5, 100 or more gives 1, and 0 or below gives 0.01.
            runtimeBrush.setPressure(MathUtils.clamp(opacity / 100f, 0.01f, 1f));
            if (!runtimeBrush.isSmudge()) {
                // Colour is applied only to brushes that are not smudge brushes.
                runtimeBrush.paintAt(brushColor);
            }
            boolean rendered = PreviewRenderer.renderShapeToBitmap(
                    runtimeBrush,
                    layer,
                    points,
                    pointCount,
                    left,
                    top);
            if (rendered) {
                result = layer;
            } else {
                // When nothing was rendered the layer is recycled and the callback gets null.
                layer.recycle();
            }
        } catch (Throwable e) {
            Log.e("ShShapeStroke", "strokeAsync render failed", e);
            result = null;
        } finally {
            // Unlike PathStroker's early exits, the bounds here are set even when rendering
            // failed.
            bounds.set(left, top, left + width, top + height);
            callback.onResult(result, bounds);
        }
    }
}
