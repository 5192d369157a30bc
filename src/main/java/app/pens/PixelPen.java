package app.pens;

import android.graphics.Paint;

import app.blur.StrokeBrush;

/**
 * Hard-edged pen for pixel art: no anti-aliasing and square caps and joins, so strokes stay on
 * whole pixels.
 */
public class PixelPen extends StrokeBrush {
   public PixelPen(int minSize, int maxSize, int icon, String name) {
      super(minSize, maxSize, icon, name);
      this.paint.setAntiAlias(false);
      this.paint.setDither(false);
      this.paint.setFilterBitmap(false);
      this.paint.setStrokeCap(Paint.Cap.SQUARE);
      this.paint.setStrokeJoin(Paint.Join.MITER);
   }

   @Override
   public void paintAt(int color) {
      this.paint.setColor(color);
   }
}
