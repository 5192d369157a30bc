/*
 * Base for the stroke brushes. It sets the shared paint to stroke with round joins and caps, and
 * after each pressure change it copies the inherited size into the stroke width.
 */
package app.blur;

import android.graphics.Paint;

import brush3.Brush;

public abstract class StrokeBrush extends Brush {
   public StrokeBrush(int id, int style, int color, String name) {
      super(id, style, color, name);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeJoin(Paint.Join.ROUND);
      this.paint.setStrokeCap(Paint.Cap.ROUND);
   }

   @Override
   public int getSize() {
      // Default bounding size is twice the brush size; subclasses that add blur or dash margins
      // override it.
      return this.size * 2;
   }

   @Override
   public void setPressure(float pressure) {
      super.setPressure(pressure);
      this.paint.setStrokeWidth(this.size);
   }
}
