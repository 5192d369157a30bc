/*
 * Holds integer identifiers for the app's animation resources, one constant per resource, for code
 * to pass wherever an anim resource ID is expected. Every value starts with 0x7f01, the
 * application package byte followed by this resource type's byte. The low 16 bits then count up by
 * one per entry in alphabetical name order, so each ID is unique within the type.
 */
package cn.bririlia.animmaker;

/**
 * Every field is a static final int set to a constant expression, so Java copies each value into
 * the code that uses it; changing a number here has no effect on that code until it is recompiled.
 */
public final class R$anim {
  public static final int abc_fade_in = 0x7f010000;
  public static final int abc_fade_out = 0x7f010001;
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static final int abc_popup_enter = 0x7f010003;
  public static final int abc_popup_exit = 0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static final int abc_slide_in_bottom = 0x7f010006;
  public static final int abc_slide_in_top = 0x7f010007;
  public static final int abc_slide_out_bottom = 0x7f010008;
  public static final int abc_slide_out_top = 0x7f010009;
  public static final int abc_tooltip_enter = 0x7f01000a;
  public static final int abc_tooltip_exit = 0x7f01000b;
  /**
   * abc_tooltip_exit is entry 0x000b, decimal 11, the twelfth name, and this name takes 0x000c
   * because abc sorts before act.
   */
  public static final int actionsheet_comment_in = 0x7f01000c;
  public static final int bottom_enter_anim = 0x7f01000d;
  public static final int bottom_exit_anim = 0x7f01000e;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000f;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010010;
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010011;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010012;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010013;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010014;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010015;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010016;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010017;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010018;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010019;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001a;
  public static final int design_bottom_sheet_slide_in = 0x7f01001b;
  public static final int design_bottom_sheet_slide_out = 0x7f01001c;
  public static final int design_snackbar_in = 0x7f01001d;
  public static final int design_snackbar_out = 0x7f01001e;
  public static final int fade_in_colorpickerview_skydoves = 0x7f01001f;
  public static final int fade_out_colorpickerview_skydoves = 0x7f010020;
  public static final int fragment_fast_out_extra_slow_in = 0x7f010021;
  public static final int image_fade_in = 0x7f010022;
  public static final int image_fade_out = 0x7f010023;
  public static final int left_enter_anim = 0x7f010024;
  public static final int left_exit_anim = 0x7f010025;
  public static final int left_in = 0x7f010026;
  public static final int mtrl_bottom_sheet_slide_in = 0x7f010027;
  public static final int mtrl_bottom_sheet_slide_out = 0x7f010028;
  public static final int mtrl_card_lowers_interpolator = 0x7f010029;
  /**
   * The same four nav_default names exist among the animator IDs with type byte 02, so the two
   * sets of numbers never collide.
   */
  public static final int nav_default_enter_anim = 0x7f01002a;
  public static final int nav_default_exit_anim = 0x7f01002b;
  public static final int nav_default_pop_enter_anim = 0x7f01002c;
  public static final int nav_default_pop_exit_anim = 0x7f01002d;
  public static final int right_enter_anim = 0x7f01002e;
  public static final int right_exit_anim = 0x7f01002f;
  public static final int right_out = 0x7f010030;
  public static final int top_enter_anim = 0x7f010031;
  /**
   * Entry 0x32, decimal 50, is the last, making 51 anim entries.
   */
  public static final int top_exit_anim = 0x7f010032;
}
