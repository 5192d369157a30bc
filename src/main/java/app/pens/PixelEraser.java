package app.pens;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * The pixel pen as an eraser: DST_OUT with opaque white clears whole pixels.
 */
public class PixelEraser extends PixelPen {
   public PixelEraser(int minSize, int maxSize, int icon, String name) {
      super(minSize, maxSize, icon, name);
      this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      this.paint.setColor(Color.WHITE);
   }

   @Override
   public boolean isSmudge() {
      // Keeps StrokeDrawer.setInverted from replacing DST_OUT.
      return true;
   }

   @Override
   public void paintAt(int color) {
   }
}
