/*
 * Hard-edged eraser. DST_OUT with opaque white clears what the stroke covers, antialiasing softens
 * the edge pixels, and colour requests are ignored.
 */
package app.blur;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class EraserBrush extends StrokeBrush {
   public EraserBrush(int id, int style, int color, String name) {
      super(id, style, color, name);
      this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      this.paint.setColor(-1);
      this.paint.setAntiAlias(true);
      this.paint.setDither(true);
   }

   @Override
   public int getSize() {
      return (int)((this.size * 2 + 1.0F) * 2.0F);
   }

   /**
    * Left empty so the opaque white erase colour is never replaced.
    */
   @Override
   public void paintAt(int color) {
   }
}
