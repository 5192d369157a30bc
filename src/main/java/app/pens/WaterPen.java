package app.pens;

import android.graphics.BlurMaskFilter;

import app.blur.StrokeBrush;

/**
 * Watery pen: a round stroke whose edge is softened by a NORMAL blur of a quarter of the width,
 * never below 1.
 */
public class WaterPen extends StrokeBrush {
   public WaterPen(int minSize, int maxSize, int icon, String name) {
      super(minSize, maxSize, icon, name);
   }

   @Override
   public void paintAt(int color) {
      this.paint.setColor(color);
   }

   @Override
   public void setPressure(float pressure) {
      super.setPressure(pressure);
      this.paint.setMaskFilter(new BlurMaskFilter(Math.max(1.0F, this.size / 4.0F), BlurMaskFilter.Blur.NORMAL));
   }
}
