/*
 * Stroke brush whose paint draws only an outer blur halo around the stroke. The halo radius
 * follows half the stroke size but is floored at 2 pixels, and each pressure change rebuilds the
 * mask filter.
 */
package app.blur;

import android.graphics.BlurMaskFilter;

public class BlurBrush extends StrokeBrush {
   public float blurRadius = 2.0F;
   public int strength = 50;

   public BlurBrush(int id, int style, int color, String name) {
      super(id, style, color, name);
      float halfSize = this.size * 0.5F;
      // Half the size, floored at 2: size 10 gives 5 and size 3 gives 2. blurRadius keeps its 2.0
      // default until setPressure runs.
      float maskRadius = !(halfSize <= 2.0F) ? halfSize : 2.0F;
      this.paint.setMaskFilter(new BlurMaskFilter(maskRadius, BlurMaskFilter.Blur.OUTER));
   }

   @Override
   public int getSize() {
      float doubledSize = this.size * 2;
      // Doubled size plus twice the blur margin, doubled again: size 10 with blurRadius 5 gives
      // (10 + 20) * 2 = 60.
      return (int)((this.blurRadius * 2.0F + doubledSize) * 2.0F);
   }

   @Override
   public void paintAt(int color) {
      this.paint.setColor(color);
   }

   @Override
   public void setPressure(float pressure) {
      super.setPressure(pressure);
      float strokeWidth = this.size;
      this.paint.setStrokeWidth(strokeWidth);
      // Same rule as the constructor, but stored in blurRadius so getSize counts the new halo.
      this.blurRadius = strokeWidth * 0.5F;
      if (this.blurRadius <= 2.0F) {
         this.blurRadius = 2.0F;
      }

      // If building the filter fails, the failure is only printed and the paint keeps its previous
      // mask filter.
      try {
         this.paint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.OUTER));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
