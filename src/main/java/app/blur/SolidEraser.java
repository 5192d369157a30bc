/*
 * Filled eraser. DST_OUT with opaque white clears the whole area its path encloses, and isSmudge
 * returning true keeps StrokeDrawer.setInverted from changing that mode.
 */
package app.blur;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class SolidEraser extends StrokeBrush {
   public SolidEraser(int id, int style, int color, String name) {
      super(id, style, color, name);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      this.paint.setColor(-1);
   }

   @Override
   public boolean isSmudge() {
      return true;
   }

   @Override
   public void paintAt(int color) {
      // DST_OUT scales by source alpha, so a colour with low alpha here makes the erase weaker.
      this.paint.setColor(color);
   }
}
