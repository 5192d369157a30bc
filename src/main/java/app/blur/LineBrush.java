/*
 * Plain round stroke that takes any colour directly; its reported size for size 10 is (20 + 1) * 2
 * = 42.
 */
package app.blur;

public class LineBrush extends StrokeBrush {
   public LineBrush(int id, int style, int color, String name) {
      super(id, style, color, name);
   }

   @Override
   public int getSize() {
      return (int)((this.size * 2 + 1.0F) * 2.0F);
   }

   @Override
   public void paintAt(int color) {
      this.paint.setColor(color);
   }
}
