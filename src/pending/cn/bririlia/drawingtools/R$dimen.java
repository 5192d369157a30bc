/*
 * Holds IDs of dimension resources giving a minimum and a maximum stroke size for each drawing
 * tool. Callers pass an ID to Android's Resources dimension getters to get the actual size, and
 * each tool's max and min IDs sit next to each other.
 */
package cn.bririlia.drawingtools;

public final class R$dimen {
  /**
   * An ID's value is not a size. brush0_max_stroke_size is 2131165267, one below its min
   * counterpart, only because "max" sorts before "min".
   */
  public static final int brush0_max_stroke_size = 2131165267;
  
  public static final int brush0_min_stroke_size = 2131165268;
  
  public static final int brush1_max_stroke_size = 2131165269;
  
  public static final int brush1_min_stroke_size = 2131165270;
  
  public static final int calligraphy_max_stroke_size = 2131165271;
  
  public static final int calligraphy_min_stroke_size = 2131165272;
  
  public static final int eraser_max_stroke_size = 2131165353;
  
  public static final int eraser_min_stroke_size = 2131165354;
  
  public static final int pen_max_stroke_size = 2131165595;
  
  public static final int pen_min_stroke_size = 2131165596;
  
  public static final int pencil_max_stroke_size = 2131165597;
  
  public static final int pencil_min_stroke_size = 2131165598;
}
