/*
 * Brush that fills its path instead of stroking it. It starts in opaque white and switches to any
 * colour passed to paintAt.
 */
package app.blur;

import android.graphics.Paint;

public class SolidBrush extends StrokeBrush {
   public SolidBrush(int id, int style, int color, String name) {
      super(id, style, color, name);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(-1);
   }

   @Override
   public void paintAt(int color) {
      this.paint.setColor(color);
   }
}
