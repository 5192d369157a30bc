/*
 * Holds indices 0 to 3 into DrawingView's styled attribute array, in the same order as the four
 * attribute IDs in R$attr.
 */
package cn.bririlia.drawingtools;

public final class R$styleable {
  public static final int DrawingView_brush = 0;
  
  public static final int DrawingView_brush_color = 1;
  
  public static final int DrawingView_brush_size = 2;
  
  public static final int DrawingView_drawing_background_color = 3;
}
