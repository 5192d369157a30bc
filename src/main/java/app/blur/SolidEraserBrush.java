/*
 * Filled eraser that clears the area its path encloses through DST_OUT with opaque white.
 * Reporting smudge stops StrokeDrawer.setInverted from overriding the erase mode.
 */
package app.blur;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class SolidEraserBrush extends StrokeBrush {
   public SolidEraserBrush(int id, int style, int color, String name) {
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
      // Only the alpha of this colour matters for DST_OUT; a partly transparent colour leaves part
      // of the destination.
      this.paint.setColor(color);
   }
}
