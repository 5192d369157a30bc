/*
 * Holds resource IDs for four custom XML attributes: brush, brush color, brush size and drawing
 * background color.
 */
package cn.bririlia.drawingtools;

public final class R$attr {
  public static final int brush = 2130968717;
  public static final int brush_color = 2130968718;
  public static final int brush_size = 2130968719;
  public static final int drawing_background_color = 2130969001;
}
