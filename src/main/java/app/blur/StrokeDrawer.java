/*
 * Turns batches of touch coordinates into a Path drawn with the current brush's paint, optionally
 * with a mirrored copy. prepare picks the brush and setBounds sets the symmetry mode and axis.
 * Each addPoints call with action 0 starts a new stroke, and actions 1 and 2 append to it; draw
 * then paints both paths onto the given canvas. New points are smoothed one of two ways: a
 * trailing moving average when the pool registry's sizer reports a positive window, or quadratic
 * curves rebuilt from all points collected so far. setInverted switches the brush paint between
 * normal blending and SRC_IN unless the brush reports isSmudge.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

import app.bitmapcache.LineSegment;
import app.bitmapcache.PointBuffer;
import app.bitmapcache.PoolRegistry;
import app.gesture.Interpolation;

import brush3.Brush;
import brush3.Painter;

public class StrokeDrawer implements Painter {
   /**
    * Same Paint object as brush.paint, not a copy, so the xfermode set in setInverted changes the
    * brush itself.
    */
   public Paint strokePaint;
   /**
    * 0 turns mirroring off; 1 mirrors across a vertical line, and any other value mirrors across a
    * horizontal one.
    */
   public int symmetryMode;
   /**
    * Used only as the coordinate of the mirror axis.
    */
   public int canvasSize;
   public Brush brush;
   public Bitmap bitmap;
   public Canvas canvas;
   public int drawCount;
   /**
    * Number of trailing points averaged per new vertex; 0 selects quadratic-curve smoothing. It is
    * read once per stroke, at action 0.
    */
   public int smoothingWindow;
   public final Paint sketchPaint = new Paint(1);
   /**
    * Raw input points of the current stroke, kept in both smoothing modes.
    */
   public final List<PointF> points = new ArrayList<>();
   /**
    * In averaging mode only the first mirrored point is stored, because the mirrored path there
    * follows the mirrored averages directly.
    */
   public final List<PointF> mirroredPoints = new ArrayList<>();
   public Path path = new Path();
   public Path mirroredPath = new Path();

   @Override
   public void setBounds(int symmetryMode, int canvasSize) {
      this.symmetryMode = symmetryMode;
      this.canvasSize = canvasSize;
   }

   @Override
   public void prepare(Brush brush) {
      this.brush = brush;
      this.strokePaint = brush.paint;
      this.bitmap = null;
      this.canvas = null;
      this.drawCount = 0;
   }

   @Override
   public void addPoints(PointBuffer buffer) {
      // buffer.points holds flat x,y pairs and writePos is the number of floats; buffer.count is
      // the action. Action 0 starts a stroke, 1 and 2 extend it, and any other action is ignored.
      int count = buffer.writePos;
      int action = buffer.count;
      int index = 2;
      // All state from the previous stroke is dropped, then points[0] and points[1] are read
      // unconditionally, so the buffer must hold at least one pair.
      if (action == 0) {
         PoolRegistry.Sizeable sizer = PoolRegistry.getInstance().sizer;
         // With no sizer the window is 0, which means curve smoothing.
         this.smoothingWindow = sizer != null ? sizer.getSize() : 0;
         this.points.clear();
         this.mirroredPoints.clear();
         this.path.reset();
         this.mirroredPath.reset();
         Canvas canvas = this.canvas;
         if (canvas != null) {
            // CLEAR with colour 0 wipes every pixel to transparent.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
         }

         this.drawCount = 0;
         this.path.moveTo(buffer.points[0], buffer.points[1]);
         this.points.add(new PointF(buffer.points[0], buffer.points[1]));
         if (this.symmetryMode != 0) {
            PointF mirrored = this.mirrorPoint(buffer.points[0], buffer.points[1]);
            this.mirroredPath.moveTo(mirrored.x, mirrored.y);
            this.mirroredPoints.add(mirrored);
         }

         // The first coordinate pair starts the stroke; the remaining pairs extend it.
         while (true) {
            int next = index + 1;
            if (next >= count) {
               return;
            }

            // Averaging mode adds straight segments to the moving average, so the path trails the
            // finger. For example, window 3 with (0,0), (3,0) and (6,3) adds a line to (3,1).
            if (this.smoothingWindow > 0) {
               this.points.add(new PointF(buffer.points[index], buffer.points[next]));
               PointF average = this.averagePoint();
               this.path.lineTo(average.x, average.y);
               if (this.symmetryMode != 0) {
                  PointF mirrored = this.mirrorPoint(average.x, average.y);
                  this.mirroredPath.lineTo(mirrored.x, mirrored.y);
               }
            } else {
               this.points.add(new PointF(buffer.points[index], buffer.points[next]));
               // Curve mode refits the whole path from every point so far, so each new point costs
               // time in proportion to the stroke length.
               this.smoothPath(this.points, this.path, false);
               if (this.symmetryMode != 0) {
                  // Mirrored raw points are kept separately so the mirrored curve is fitted the
                  // same way as the original.
                  PointF mirrored = this.mirrorPoint(buffer.points[index], buffer.points[next]);
                  this.mirroredPoints.add(mirrored);
                  this.smoothPath(this.mirroredPoints, this.mirroredPath, false);
               }
            }

            index += 2;
         }
      }

      if (action == 1 || action == 2) {
         // Continuation pairs start at index 0, and an odd trailing float is ignored because each
         // step needs both x and y.
         for (int start = 0; start + 1 < count; start += 2) {
            if (this.smoothingWindow > 0) {
               this.points.add(new PointF(buffer.points[start], buffer.points[start + 1]));
               PointF average = this.averagePoint();
               this.path.lineTo(average.x, average.y);
               if (this.symmetryMode != 0) {
                  PointF mirrored = this.mirrorPoint(average.x, average.y);
                  this.mirroredPath.lineTo(mirrored.x, mirrored.y);
               }
            } else {
               this.points.add(new PointF(buffer.points[start], buffer.points[start + 1]));
               this.smoothPath(this.points, this.path, false);
               if (this.symmetryMode != 0) {
                  PointF mirrored = this.mirrorPoint(buffer.points[start], buffer.points[start + 1]);
                  this.mirroredPoints.add(mirrored);
                  this.smoothPath(this.mirroredPoints, this.mirroredPath, false);
               }
            }
         }
      }

   }

   @Override
   public void setInverted(boolean inverted) {
      Brush brush = this.brush;
      // Smudge brushes, such as the DST_OUT erasers, keep their own blend mode.
      if (brush != null && brush.isSmudge()) {
         return;
      }

      Paint paint = this.strokePaint;
      if (paint != null) {
         if (inverted) {
            // SRC_IN draws only where the destination already has pixels, so transparent areas
            // stay empty; null restores normal source-over blending.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
         } else {
            paint.setXfermode(null);
         }
      }

   }

   @Override
   public void draw(Canvas canvas) {
      // Both paths share one paint, so the mirrored stroke matches the original's colour, width
      // and mode.
      canvas.drawPath(this.path, this.strokePaint);
      if (this.symmetryMode != 0) {
         canvas.drawPath(this.mirroredPath, this.strokePaint);
      }

   }

   // Averages the last smoothingWindow points (or fewer, if not that many exist).
   public final PointF averagePoint() {
      float sumX = 0.0F;
      float sumY = 0.0F;
      int counted = 0;

      // Walks back from the newest point; window 3 with only 2 points averages those 2. From
      // addPoints, counted is at least 1 because a point is always added before this call.
      for (int offset = 0; offset < this.smoothingWindow; offset++) {
         int pointIndex = this.points.size() - 1 - offset;
         if (pointIndex < 0) {
            break;
         }

         sumX += this.points.get(pointIndex).x;
         sumY += this.points.get(pointIndex).y;
         counted++;
      }

      float divisor = counted;
      return new PointF(sumX / divisor, sumY / divisor);
   }

   // Reflects a point across the symmetry axis: vertical for mode 1, horizontal otherwise.
   public final PointF mirrorPoint(float x, float y) {
      PointF mirrored = new PointF();
      // Both branches compute 2 * axis - coordinate; canvasSize 500 maps x 620 to 380 and x 100 to
      // 900.
      if (this.symmetryMode == 1) {
         int axis = this.canvasSize;
         if (x > axis) {
            mirrored.set(axis - (x - axis), y);
         } else {
            mirrored.set(axis - x + axis, y);
         }
      } else {
         int axis = this.canvasSize;
         if (y > axis) {
            mirrored.set(x, axis - (y - axis));
         } else {
            mirrored.set(x, axis - y + axis);
         }
      }

      return mirrored;
   }

   public void smoothPath(List<PointF> points, Path path, boolean closed) {
      // The curve is built in a fresh Path and copied in at the end, so the caller's path is
      // replaced whole; with fewer than two points it is left unchanged.
      Path smoothed = new Path();
      int size = points.size();
      if (size >= 2) {
         int index = 1;
         // Two points give a straight line, and the loop below does not run because its bound is
         // 0.
         if (size == 2) {
            PointF first = points.get(0);
            PointF second = points.get(1);
            smoothed.moveTo(first.x, first.y);
            smoothed.lineTo(second.x, second.y);
         } else {
            PointF first = points.get(0);
            smoothed.moveTo(first.x, first.y);
         }

         int next;
         // Steps two points at a time. For an open path the bound size - 2 keeps next below size,
         // so the else branch is reached only when closed is true.
         for (; index < (closed ? 0 : -2) + size; index = next) {
            next = index + 2;
            if (next < size) {
               PointF control = points.get(index);
               PointF target = points.get(next);
               LineSegment segment = new LineSegment(control, target);
               float x1 = segment.X1;
               // The curve's end comes from Interpolation.interpolate on the segment from the
               // control point to the point two ahead.
               float midX = Interpolation.interpolate(segment.X2, x1, 2.0F, x1);
               float y1 = segment.Y1;
               float midY = Interpolation.interpolate(segment.Y2, y1, 2.0F, y1);
               PointF midpoint = new PointF(midX, midY);
               smoothed.quadTo(control.x, control.y, midpoint.x, midpoint.y);
            } else {
               // Closed-path tail: curves to the next point, using the current point as control.
               int following = index + 1;
               if (following < size) {
                  PointF control = points.get(index);
                  PointF target = points.get(following);
                  smoothed.quadTo(control.x, control.y, target.x, target.y);
               }
            }
         }

         path.set(smoothed);
      }

   }
}
