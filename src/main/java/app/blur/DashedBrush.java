/*
 * Round-capped dashed stroke. Each dash is 5 units on and 3 units off, where a unit is half the
 * brush size with a minimum of 2. For example, size 12 gives dashes of 30 on and 18 off.
 */
package app.blur;

import android.graphics.DashPathEffect;

public class DashedBrush extends StrokeBrush {
   public DashedBrush(int id, int style, int color, String name) {
      super(id, style, color, name);
      this.paint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F}, 1.0F));
   }

   @Override
   public int getSize() {
      // Size 10 gives (20 + 1) * 2 = 42.
      return (int)((this.size * 2 + 1.0F) * 2.0F);
   }

   @Override
   public void paintAt(int color) {
      this.paint.setColor(color);
   }

   @Override
   public void setPressure(float pressure) {
      super.setPressure(pressure);
      float halfSize = this.size / 2.0F;
      float dashUnit = halfSize;
      if (halfSize <= 2.0F) {
         dashUnit = 2.0F;
      }

      this.paint.setPathEffect(new DashPathEffect(new float[]{5.0F * dashUnit, 3.0F * dashUnit}, 1.0F));
   }
}
