/*
 * Soft-edged eraser. It clears destination pixels through DST_OUT with an opaque white colour and
 * blurs the stroke edge with a NORMAL mask. The blur radius is 0.4 of the size, floored at 2, and
 * is recomputed on every pressure change.
 */
package app.blur;

import android.graphics.BlurMaskFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

public class BlurEraser extends StrokeBrush {
   public float blurRadius = 2.0F;

   public BlurEraser(int id, int style, int color, String name) {
      super(id, style, color, name);
      // Size 20 gives 8; size 4 gives 1.6, which is raised to 2.
      this.blurRadius = this.size * 0.4F;
      if (this.blurRadius <= 2.0F) {
         this.blurRadius = 2.0F;
      }

      try {
         this.paint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
      } catch (Exception e) {
         e.printStackTrace();
      }

      // DST_OUT scales the destination by one minus the source alpha. Opaque white (-1) therefore
      // removes everything the stroke covers, and the blurred edge removes less.
      this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      this.paint.setColor(-1);
   }

   @Override
   public int getSize() {
      float doubledSize = this.size * 2;
      return (int)((this.blurRadius * 2.0F + doubledSize) * 2.0F);
   }

   @Override
   public boolean isSmudge() {
      return true;
   }

   @Override
   public void paintAt(int color) {
      // Colour requests are refused so the paint stays opaque for erasing.
      Log.w("Eraser", "Eraser does not has a color");
   }

   @Override
   public void setPressure(float pressure) {
      super.setPressure(pressure);
      float strokeWidth = this.size;
      this.paint.setStrokeWidth(strokeWidth);
      // Same 0.4 ratio and floor of 2 as the constructor, kept in blurRadius for getSize.
      this.blurRadius = strokeWidth * 0.4F;
      if (this.blurRadius <= 2.0F) {
         this.blurRadius = 2.0F;
      }

      try {
         this.paint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
