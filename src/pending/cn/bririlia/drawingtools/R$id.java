/*
 * Holds view IDs for lookups such as findViewById: one per drawing tool plus a brush attributes
 * table, with values in alphabetical name order.
 */
package cn.bririlia.drawingtools;

public final class R$id {
  public static final int air_brush = 2131296344;
  
  public static final int brush_attributes_table = 2131296403;
  
  public static final int calligraphy = 2131296624;
  
  public static final int eraser = 2131296792;
  
  public static final int pen = 2131297215;
  
  public static final int pencil = 2131297216;
}
