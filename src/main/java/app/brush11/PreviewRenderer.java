package app.brush11;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.blur.StrokeDrawer;
import app.bitmapcache.PointBuffer;
import app.brush9.StrokePainter;
import app.drawing4.StrokePen;
import app.drawing4.StrokeRenderer;

import brush3.Brush;
import brush3.Painter;

/**
 * Renders a point path to a Bitmap with the drawing engine that fits the brush.
 */
public final class PreviewRenderer {

  /**
   * Every renderer and the cached layer are shared statics, so each render holds this lock for its
   * whole duration.
   */
  public static final Object lock = new Object();
  public static Bitmap layerBitmap;
  public static StrokeDrawer pathRenderer;
  public static StrokeRenderer stampRenderer;
  public static StrokePainter maskRenderer;

  /**
   * Draws the given points onto the target bitmap.
   *
   * @param points    flat array [x0,y0, x1,y1, ...]
   * @param count     number of points
   * @param renderW   x offset subtracted from every point
   * @param renderH   y offset subtracted from every point
   * @return false if the bitmap is missing or recycled, or there are fewer than two points
   */
  public static boolean renderShapeToBitmap(
      Brush brush,
      Bitmap bitmap,
      float[] points,
      int count,
      float renderW,
      float renderH) {
    // The path feeder reads points[0] to points[count*2-1], so the array must hold at least count
    // pairs.
    if (bitmap == null || bitmap.isRecycled() || points == null || count < 2) {
      return false;
    }

    synchronized (lock) {
      if (brush instanceof app.brush9.Brush) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A 1024x1024 ARGB layer is 1024*1024*4 = 4 MiB, which is exactly the limit and gets
        // cached. A 1025x1024 layer is over the limit and is created per call.
        long estimatedBytes = (long) w * h * 4;
        boolean isSmallEnough = estimatedBytes <= 4 * 1024 * 1024;

        // Small layers are cached and reused; large ones are created per call and recycled.
        Bitmap layer;
        if (isSmallEnough) {
          if (layerBitmap == null || layerBitmap.isRecycled() ||
              layerBitmap.getWidth() != w || layerBitmap.getHeight() != h) {
            layerBitmap = android.graphics.Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The painter is dropped with the old layer, so a new one is created below.
            maskRenderer = null;
          }
          layer = layerBitmap;
        } else {
          layer = android.graphics.Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        StrokePainter r = maskRenderer;
        if (r == null) {
          r = new StrokePainter();
          maskRenderer = r;
        }
        Bitmap targetBitmap = layer;
        try {
          r.setLayer(targetBitmap);
          r.brush = (app.brush9.Brush) brush;
          r.mirrorMode = 0;
          r.mirrorAxis = 0;
          r.erasing = false;
          addPolygonPath(r, points, count, renderW, renderH);
          // The layer is composited onto the target with the default paint.
          new Canvas(bitmap).drawBitmap(targetBitmap, 0f, 0f, null);
        } finally {
          // The cached layer must survive for reuse. Only a per-call layer is recycled, and it is
          // recycled even if drawing throws.
          if (!isSmallEnough) {
            targetBitmap.recycle();
          }
        }
        return true;
      }

      if (brush instanceof StrokePen) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Pen strokes always get a fresh layer, which is recycled in the finally block.
        Bitmap layer = android.graphics.Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        StrokeRenderer r = stampRenderer;
        if (r == null) {
          r = new StrokeRenderer();
          stampRenderer = r;
        }
        android.graphics.Bitmap targetBitmap2 = layer;
        try {
          r.setTarget(targetBitmap2);
          r.prepare(brush);
          r.mirrorMode = 0;
          r.mirrorAxis = 0;
          r.inverted = false;
          addPolygonPath(r, points, count, renderW, renderH);
          new Canvas(bitmap).drawBitmap(targetBitmap2, 0f, 0f, null);
        } finally {
          targetBitmap2.recycle();
        }
        return true;
      }

      StrokeDrawer r = pathRenderer;
      if (r == null) {
        r = new StrokeDrawer();
        pathRenderer = r;
      }

      // The shared drawer keeps fields from the previous call, so each one is reset before use.
      r.brush = brush;
      r.strokePaint = brush.paint;
      r.bitmap = null;
      r.canvas = null;
      r.drawCount = 0;
      r.symmetryMode = 0;
      r.canvasSize = 0;
      r.setInverted(false);

      addPolygonPath(r, points, count, renderW, renderH);
      // This branch draws straight onto the target with no intermediate layer.
      r.draw(new Canvas(bitmap));

      return true;
    }
  }

  /**
   * Feeds the points to the painter in three batches: the first point (count 0),
   * the remaining points (count 2) and the last point again (count 1),
   * each shifted by (-startX, -startY).
   */
  private static void addPolygonPath(
      Painter painter,
      float[] points,
      int count,
      float startX,
      float startY) {

    PointBuffer batch = new PointBuffer();
    batch.writePos = 0;
    float tmpX = points[0] - startX;
    float tmpY = points[1] - startY;
    batch.addPoint(tmpX, tmpY);
    batch.count = 0;

    painter.addPoints(batch);

    batch.writePos = 0;
    // The middle batch runs from the second point to the last point. The last point is fed again
    // in the final batch.
    for (int i = 1; i < count; i++) {
      float relX = points[i * 2] - startX;
      float relY = points[i * 2 + 1] - startY;
      batch.addPoint(relX, relY);
    }

    batch.count = 2;

    painter.addPoints(batch);

    batch.writePos = 0;
    float zx = points[(count - 1) * 2] - startX;
    float zy = points[(count - 1) * 2 + 1] - startY;
    batch.addPoint(zx, zy);

    batch.count = 1;
    painter.addPoints(batch);
  }
}
