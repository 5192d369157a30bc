package app.blur;

public class PenBrush extends StrokeBrush {
   public PenBrush(int id, int style, int color, String name) {
      super(id, style, color, name);
   }

   @Override
   public int getSize() {
      // Diameter plus padding: size 4 gives (8 + 1) * 2 = 18.
      return (int)((this.size * 2 + 1.0F) * 2.0F);
   }

   @Override
   public void paintAt(int color) {
      // the colour keeps the paint's alpha, the opacity setOpacity gave it
      int alpha = this.paint.getAlpha();
      this.paint.setColor(color);
      this.paint.setAlpha(alpha);
   }
}
