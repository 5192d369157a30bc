/*
 * Draws a brush preview into the caller's bitmap and reports the outcome through the callback once
 * per call. It first sends the stored path through the brush engine via PreviewRenderer. If that
 * returns false or throws, it draws the preset bitmap instead, scaled to fit and centred.
 */
package app.brush11;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.Log;

import brush3.Brush;

import java.util.List;

/**
 * Renders a brush preview from stored point arrays, falling back to the
 * preset bitmap when that fails.
 */
public final class PreviewHelper {

  public interface ResultCallback {
    void onResult(boolean success);
  }

  public static void renderPreview(
      PresetBrush brush,
      Bitmap bitmap,
      List<float[]> pathPoints,
      ResultCallback callback) {
    // Fewer than two points fails at once, without trying the preset-bitmap fallback.
    if (brush == null || bitmap == null || bitmap.isRecycled() || pathPoints == null || pathPoints.size() < 2) {
      callback.onResult(false);
      return;
    }

    boolean success = false;
    // Catching Throwable lets any engine error, not just exceptions, fall through to the
    // preset-bitmap fallback rather than escaping to the caller.
    try {
      success = renderPathPreview(brush, bitmap, pathPoints);
    } catch (Throwable t) {
      Log.e("RpPreview", "preview failed", t);
    }

    if (!success) {
      Bitmap stamp = brush.loadPresetBitmap();
      if (stamp != null && !stamp.isRecycled()) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Clears whatever the failed path attempt may have partly drawn.
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The stamp is scaled by the smaller ratio so it fits whole. A 200x100 bitmap and a 50x50
        // stamp give min(4, 2) = 2, so the stamp is drawn 100x100 at left 50, top 0.
        float scale = Math.min((float) w / stamp.getWidth(), (float) h / stamp.getHeight());
        float sw = stamp.getWidth() * scale;
        float sh = stamp.getHeight() * scale;
        canvas.drawBitmap(stamp, null,
            new RectF((w - sw) / 2f, (h - sh) / 2f, (w + sw) / 2f, (h + sh) / 2f), paint);
        success = true;
      }
    }
    callback.onResult(success);
  }

  private static boolean renderPathPreview(
      PresetBrush brush,
      Bitmap bitmap,
      List<float[]> pathPoints) {
    Brush engine = brush.getOrCreateBrush();

    // Smudge brushes draw with a plain gray paint while the preview is rendered.
    boolean isSmudge = engine.isSmudge();
    // This paint belongs to the brush engine and is changed in place, so the finally block must
    // put its old values back.
    Paint strokePaint = engine.paint;
    Xfermode savedXfermode = null;
    int savedColor = 0;
    if (isSmudge) {
      savedXfermode = strokePaint.getXfermode();
      savedColor = strokePaint.getColor();
      strokePaint.setXfermode(null);
      strokePaint.setColor(0xFF9E9E9E); // neutral gray
    }
    try {
      bitmap.eraseColor(0);

      // Flatten point pairs into float array
      float[] flatPoints = new float[pathPoints.size() * 2];
      // Only the first two elements of each array are read as x and y. The zero offsets passed
      // below leave the coordinates unchanged.
      for (int i = 0; i < pathPoints.size(); i++) {
        flatPoints[i * 2] = pathPoints.get(i)[0];
        flatPoints[i * 2 + 1] = pathPoints.get(i)[1];
      }
      boolean rendered = PreviewRenderer.renderShapeToBitmap(
          engine, bitmap, flatPoints, pathPoints.size(), 0, 0);
      return rendered;
    } finally {
      // Restoring here also runs when rendering throws, so a smudge brush never keeps the gray
      // preview paint.
      if (isSmudge) {
        strokePaint.setXfermode(savedXfermode);
        strokePaint.setColor(savedColor);
      }
    }
  }
}
