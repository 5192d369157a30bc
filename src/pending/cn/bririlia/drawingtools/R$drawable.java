/*
 * Holds integer IDs for drawable resources, one constant per image name, for passing to Android
 * resource lookups such as getDrawable or setImageResource. Within each run, values rise by one in
 * name order, sorted as strings rather than as numbers. Every field is a compile-time constant
 * that Java inlines into callers, so a changed value only takes effect in classes compiled after
 * the change. Only equality against these constants is meaningful; arithmetic between them holds
 * within a few runs and breaks across them.
 */
package cn.bririlia.drawingtools;

public final class R$drawable {
  /**
   * The brush_N run is sorted as strings, not numbers. brush_1 is 2131230929, brush_10 through
   * brush_12 follow at 2131230930 to 2131230932, and only then does brush_2 come at 2131230933, so
   * an index cannot be turned into an ID by adding N to brush_1.
   */
  public static final int brush_1 = 2131230929;
  
  public static final int brush_10 = 2131230930;
  
  public static final int brush_11 = 2131230931;
  
  public static final int brush_12 = 2131230932;
  
  public static final int brush_2 = 2131230933;
  
  /**
   * brush_20 to brush_23 sit between brush_2 and brush_3 because of the same string ordering.
   * There are no brush_13 to brush_19 constants, so a loop over brush numbers has to map names to
   * constants rather than count.
   */
  public static final int brush_20 = 2131230934;
  
  public static final int brush_21 = 2131230935;
  
  public static final int brush_22 = 2131230936;
  
  public static final int brush_23 = 2131230937;
  
  public static final int brush_3 = 2131230938;
  
  public static final int brush_4 = 2131230939;
  
  public static final int brush_5 = 2131230940;
  
  public static final int brush_6 = 2131230941;
  
  public static final int brush_7 = 2131230942;
  
  public static final int brush_8 = 2131230943;
  
  public static final int brush_9 = 2131230944;
  
  /**
   * The value jumps from 2131230944 (brush_9) to 2131230957 here, so neighbouring constants in
   * this class are not always one apart.
   */
  public static final int circles_grid = 2131230957;
  
  /**
   * close_control (2131230958) and control_close (2131230963) are separate constants with
   * different values. The word order in the name selects the resource, so the two cannot be
   * swapped.
   */
  public static final int close_control = 2131230958;
  
  public static final int control_close = 2131230963;
  
  public static final int control_new = 2131230964;
  
  public static final int control_next = 2131230965;
  
  public static final int control_unclose = 2131230966;
  
  public static final int convert_curve_control = 2131230967;
  
  public static final int free_poly = 2131230985;
  
  public static final int go_grid = 2131230986;
  
  /**
   * The head_* constants start here and run in name order up to head_watercolor. head_airbrush
   * comes just before head_airbrush_brush, showing that a name sorts before any longer name it is
   * a prefix of.
   */
  public static final int head_airbrush = 2131230987;
  
  public static final int head_airbrush_brush = 2131230988;
  
  public static final int head_bristle = 2131230989;
  
  public static final int head_bristle2 = 2131230990;
  
  public static final int head_bristle2_1 = 2131230991;
  
  public static final int head_bristle_brush = 2131230992;
  
  public static final int head_bristle_round = 2131230993;
  
  public static final int head_bristle_texture = 2131230994;
  
  public static final int head_burlap = 2131230995;
  
  public static final int head_button = 2131230996;
  
  /**
   * head_calligraphy_1 to _10 follow the same string sort as brush_N. _10 comes right after _1 at
   * 2131230998 and _2 follows at 2131230999, so the highest value in this group belongs to
   * head_calligraphy_9 (2131231006), not _10.
   */
  public static final int head_calligraphy_1 = 2131230997;
  
  public static final int head_calligraphy_10 = 2131230998;
  
  public static final int head_calligraphy_2 = 2131230999;
  
  public static final int head_calligraphy_3 = 2131231000;
  
  public static final int head_calligraphy_4 = 2131231001;
  
  public static final int head_calligraphy_5 = 2131231002;
  
  public static final int head_calligraphy_6 = 2131231003;
  
  public static final int head_calligraphy_7 = 2131231004;
  
  public static final int head_calligraphy_8 = 2131231005;
  
  public static final int head_calligraphy_9 = 2131231006;
  
  public static final int head_chalk = 2131231007;
  
  public static final int head_charcoal = 2131231008;
  
  public static final int head_charcoal_brush = 2131231009;
  
  public static final int head_cloudy = 2131231010;
  
  public static final int head_default = 2131231011;
  
  public static final int head_dry_brush = 2131231012;
  
  public static final int head_felt = 2131231013;
  
  public static final int head_fibers = 2131231014;
  
  public static final int head_flat_bristle = 2131231015;
  
  public static final int head_fur = 2131231016;
  
  public static final int head_gothic = 2131231017;
  
  public static final int head_graphicpen = 2131231018;
  
  /**
   * The head_harmony_* constants form a contiguous run from 2131231019 to 2131231030. Each has an
   * ip_pen_harmony_* constant with the same suffix, from 2131231526 to 2131231537, and the two
   * families are distinct IDs, not aliases. The gap between partners is 507 throughout this run
   * but not elsewhere, so it cannot serve as a general mapping.
   */
  public static final int head_harmony_circles = 2131231019;
  
  public static final int head_harmony_curvy = 2131231020;
  
  public static final int head_harmony_grid = 2131231021;
  
  public static final int head_harmony_long_fur = 2131231022;
  
  public static final int head_harmony_ramper = 2131231023;
  
  public static final int head_harmony_ribbon = 2131231024;
  
  public static final int head_harmony_shaded = 2131231025;
  
  public static final int head_harmony_short_fur = 2131231026;
  
  public static final int head_harmony_sketchy = 2131231027;
  
  public static final int head_harmony_squares = 2131231028;
  
  public static final int head_harmony_stringy = 2131231029;
  
  public static final int head_harmony_web = 2131231030;
  
  public static final int head_ink = 2131231031;
  
  public static final int head_marker = 2131231032;
  
  public static final int head_pen = 2131231033;
  
  /**
   * Pencil grades appear in three families: head_pencil_*, ip_pen_pencil_* and plain pencil_*. For
   * 2b the values are 2131231034, 2131231546 and 2131231687; the gaps of 512 and 141 differ from
   * the harmony run's 507, so each family must be referenced by name.
   */
  public static final int head_pencil_2b = 2131231034;
  
  public static final int head_pencil_2h = 2131231035;
  
  public static final int head_pencil_4b = 2131231036;
  
  public static final int head_pencil_4h = 2131231037;
  
  public static final int head_pencil_6b = 2131231038;
  
  public static final int head_pencil_6h = 2131231039;
  
  public static final int head_pencil_8b = 2131231040;
  
  public static final int head_pencil_8h = 2131231041;
  
  /**
   * hb sorts after 8h because digits come before letters. head_pencil_hb and pencil_hb exist, but
   * ip_pen_pencil_* covers only 2b to 8h, so hb has no ip_pen_pencil constant to pair with.
   */
  public static final int head_pencil_hb = 2131231042;
  
  public static final int head_pixelated = 2131231043;
  
  /**
   * head_pressed (2131231044) and head_selected (2131231047) fall among the other head_* names
   * purely by alphabet, between head_pixelated and the head_shape_* run. Their position says
   * nothing about grouping.
   */
  public static final int head_pressed = 2131231044;
  
  public static final int head_rake = 2131231045;
  
  public static final int head_scratchy = 2131231046;
  
  public static final int head_selected = 2131231047;
  
  /**
   * Many head_shape_* shapes come as a _filled and _stroke pair that sort next to each other,
   * filled first. For example, circle_filled is 2131231049 and circle_stroke is 2131231050. Shapes
   * such as club, heart and spade have a single constant.
   */
  public static final int head_shape_checkerboard = 2131231048;
  
  public static final int head_shape_circle_filled = 2131231049;
  
  public static final int head_shape_circle_stroke = 2131231050;
  
  public static final int head_shape_club = 2131231051;
  
  public static final int head_shape_crescent_filled = 2131231052;
  
  public static final int head_shape_crescent_stroke = 2131231053;
  
  public static final int head_shape_diamond_filled = 2131231054;
  
  public static final int head_shape_diamond_stroke = 2131231055;
  
  public static final int head_shape_heart = 2131231056;
  
  public static final int head_shape_hexagon_filled = 2131231057;
  
  public static final int head_shape_hexagon_stroke = 2131231058;
  
  public static final int head_shape_music_note = 2131231059;
  
  public static final int head_shape_music_note_2 = 2131231060;
  
  public static final int head_shape_octagon_filled = 2131231061;
  
  public static final int head_shape_octagon_stroke = 2131231062;
  
  public static final int head_shape_oval_filled = 2131231063;
  
  public static final int head_shape_oval_stroke = 2131231064;
  
  public static final int head_shape_pentagon_filled = 2131231065;
  
  public static final int head_shape_pentagon_stroke = 2131231066;
  
  public static final int head_shape_raindrop = 2131231067;
  
  /**
   * This name is head_shape_roundstar while its ip_pen counterpart is ip_pen_shape_round_star, and
   * head_shape_spade pairs with ip_pen_shape_spades. Deriving one name from the other by swapping
   * the prefix does not reach these two.
   */
  public static final int head_shape_roundstar = 2131231068;
  
  public static final int head_shape_spade = 2131231069;
  
  public static final int head_shape_square_filled = 2131231070;
  
  public static final int head_shape_square_stroke = 2131231071;
  
  public static final int head_shape_star_filled = 2131231072;
  
  public static final int head_shape_star_stroke = 2131231073;
  
  public static final int head_shape_swirly = 2131231074;
  
  public static final int head_shape_triangle_filled = 2131231075;
  
  public static final int head_shape_triangle_stroke = 2131231076;
  
  public static final int head_sharpie = 2131231077;
  
  /**
   * head_sponge_1 to _6 and ip_pen_sponge_1 to _6 are contiguous single-digit runs, so numeric and
   * string order agree within each. head_sponge_N equals 2131231077 + N, and ip_pen_sponge_N
   * equals 2131231599 + N.
   */
  public static final int head_sponge_1 = 2131231078;
  
  public static final int head_sponge_2 = 2131231079;
  
  public static final int head_sponge_3 = 2131231080;
  
  public static final int head_sponge_4 = 2131231081;
  
  public static final int head_sponge_5 = 2131231082;
  
  public static final int head_sponge_6 = 2131231083;
  
  public static final int head_sprayer = 2131231084;
  
  /**
   * In head_texture_*, each plain number is followed by its "a" variant, for example 10 then 10a.
   * head_texture_1a (2131231106) lands after head_texture_19a because "1a" compares greater than
   * "19a" at the second character, where 'a' is above '9'. Likewise head_texture_2a follows
   * head_texture_20a.
   */
  public static final int head_texture_1 = 2131231085;
  
  public static final int head_texture_10 = 2131231086;
  
  public static final int head_texture_10a = 2131231087;
  
  public static final int head_texture_11 = 2131231088;
  
  public static final int head_texture_11a = 2131231089;
  
  public static final int head_texture_12 = 2131231090;
  
  public static final int head_texture_12a = 2131231091;
  
  public static final int head_texture_13 = 2131231092;
  
  public static final int head_texture_13a = 2131231093;
  
  public static final int head_texture_14 = 2131231094;
  
  public static final int head_texture_14a = 2131231095;
  
  public static final int head_texture_15 = 2131231096;
  
  public static final int head_texture_15a = 2131231097;
  
  public static final int head_texture_16 = 2131231098;
  
  public static final int head_texture_16a = 2131231099;
  
  public static final int head_texture_17 = 2131231100;
  
  public static final int head_texture_17a = 2131231101;
  
  public static final int head_texture_18 = 2131231102;
  
  public static final int head_texture_18a = 2131231103;
  
  public static final int head_texture_19 = 2131231104;
  
  public static final int head_texture_19a = 2131231105;
  
  public static final int head_texture_1a = 2131231106;
  
  public static final int head_texture_2 = 2131231107;
  
  public static final int head_texture_20 = 2131231108;
  
  public static final int head_texture_20a = 2131231109;
  
  public static final int head_texture_2a = 2131231110;
  
  public static final int head_texture_3 = 2131231111;
  
  public static final int head_texture_3a = 2131231112;
  
  public static final int head_texture_4 = 2131231113;
  
  public static final int head_texture_4a = 2131231114;
  
  public static final int head_texture_5 = 2131231115;
  
  public static final int head_texture_5a = 2131231116;
  
  public static final int head_texture_6 = 2131231117;
  
  public static final int head_texture_6a = 2131231118;
  
  public static final int head_texture_7 = 2131231119;
  
  public static final int head_texture_7a = 2131231120;
  
  public static final int head_texture_8 = 2131231121;
  
  public static final int head_texture_8a = 2131231122;
  
  public static final int head_texture_9 = 2131231123;
  
  public static final int head_texture_9a = 2131231124;
  
  /**
   * head_tube, head_tube_texture and head_tubebrush sort in that order because '_' (0x5F) is below
   * 'b' (0x62) in ASCII, so the three take 2131231125 to 2131231127.
   */
  public static final int head_tube = 2131231125;
  
  public static final int head_tube_texture = 2131231126;
  
  public static final int head_tubebrush = 2131231127;
  
  public static final int head_watercolor = 2131231128;
  
  /**
   * The ic_brush_* constants run without gaps from 2131231145 to 2131231181. Groups such as sketch
   * and smudge form only because of alphabetical order of the word after ic_brush_.
   */
  public static final int ic_brush_blur_pen = 2131231145;
  
  public static final int ic_brush_glow_pen = 2131231146;
  
  public static final int ic_brush_liquify_bloat = 2131231147;
  
  public static final int ic_brush_liquify_move = 2131231148;
  
  public static final int ic_brush_liquify_swirl = 2131231149;
  
  public static final int ic_brush_pixel_pen = 2131231150;
  
  public static final int ic_brush_round_pen = 2131231151;
  
  public static final int ic_brush_sketch_basic = 2131231152;
  
  public static final int ic_brush_sketch_chrome = 2131231153;
  
  /**
   * ic_brush_sketch_chrome, _chrome_large and _chrome_thin share a prefix and take consecutive
   * values, 2131231153 to 2131231155, with the bare name lowest.
   */
  public static final int ic_brush_sketch_chrome_large = 2131231154;
  
  public static final int ic_brush_sketch_chrome_thin = 2131231155;
  
  public static final int ic_brush_sketch_curve_curvy = 2131231156;
  
  public static final int ic_brush_sketch_curve_leaky = 2131231157;
  
  public static final int ic_brush_sketch_curve_recurvy = 2131231158;
  
  public static final int ic_brush_sketch_curve_smooth = 2131231159;
  
  public static final int ic_brush_sketch_fur = 2131231160;
  
  public static final int ic_brush_sketch_line = 2131231161;
  
  public static final int ic_brush_sketch_shade = 2131231162;
  
  public static final int ic_brush_sketch_shade_wash = 2131231163;
  
  public static final int ic_brush_sketch_speedpaint = 2131231164;
  
  public static final int ic_brush_sketch_speedpaint_shade = 2131231165;
  
  public static final int ic_brush_sketch_wires = 2131231166;
  
  public static final int ic_brush_smudge_blender_blur = 2131231167;
  
  public static final int ic_brush_smudge_block_tilt = 2131231168;
  
  public static final int ic_brush_smudge_bristle_special = 2131231169;
  
  public static final int ic_brush_smudge_k_blender_basic = 2131231170;
  
  public static final int ic_brush_smudge_k_blender_blur = 2131231171;
  
  public static final int ic_brush_smudge_k_blender_knife_edge = 2131231172;
  
  public static final int ic_brush_smudge_k_blender_pixelize = 2131231173;
  
  public static final int ic_brush_smudge_k_blender_rake = 2131231174;
  
  public static final int ic_brush_smudge_k_blender_smear = 2131231175;
  
  public static final int ic_brush_smudge_k_blender_textured_soft = 2131231176;
  
  public static final int ic_brush_smudge_rake = 2131231177;
  
  public static final int ic_brush_smudge_rake_2 = 2131231178;
  
  public static final int ic_brush_smudge_soft = 2131231179;
  
  public static final int ic_brush_smudge_textured = 2131231180;
  
  public static final int ic_brush_smudge_water = 2131231181;
  
  public static final int ic_curve = 2131231197;
  
  public static final int ic_custom_path = 2131231198;
  
  /**
   * ic_other1 to ic_other4 (2131231266 to 2131231269) correspond by trailing digit to
   * ip_pen_other_brush1 to 4 (2131231540 to 2131231543). The names differ by more than a prefix,
   * so pairing them requires an explicit table.
   */
  public static final int ic_other1 = 2131231266;
  
  public static final int ic_other2 = 2131231267;
  
  public static final int ic_other3 = 2131231268;
  
  public static final int ic_other4 = 2131231269;
  
  /**
   * The icon_* values are not contiguous: icon_arrow is 2131231337 and the next, icon_big_brush,
   * is 2131231340. There is no fixed step between neighbouring icon constants.
   */
  public static final int icon_arrow = 2131231337;
  
  public static final int icon_big_brush = 2131231340;
  
  public static final int icon_big_eraser = 2131231341;
  
  public static final int icon_blur = 2131231343;
  
  public static final int icon_brush_middle = 2131231344;
  
  public static final int icon_bucket = 2131231347;
  
  public static final int icon_circle = 2131231353;
  
  public static final int icon_correct = 2131231360;
  
  public static final int icon_crayon = 2131231361;
  
  public static final int icon_dot_pen = 2131231364;
  
  /**
   * Filled variants are named two ways. icon_fill_five_star puts "fill" first, while
   * icon_oval_fill, icon_rect_fill, icon_round_rect_fill and icon_triangle_fill put it last, so a
   * rule that builds these names must handle both forms.
   */
  public static final int icon_fill_five_star = 2131231374;
  
  public static final int icon_five_star = 2131231376;
  
  public static final int icon_gangpen = 2131231380;
  
  public static final int icon_leaf_pen = 2131231396;
  
  public static final int icon_line = 2131231403;
  
  public static final int icon_mark_pen = 2131231405;
  
  public static final int icon_normal_pen1 = 2131231421;
  
  public static final int icon_out_pen = 2131231426;
  
  public static final int icon_oval = 2131231428;
  
  public static final int icon_oval_fill = 2131231429;
  
  public static final int icon_pen = 2131231430;
  
  public static final int icon_pencil = 2131231433;
  
  public static final int icon_pixel_pen = 2131231434;
  
  /**
   * icon_preview_blur and icon_preview_correct are separate resource IDs from icon_blur
   * (2131231343) and icon_correct (2131231360). Passing one where the other is expected selects a
   * different drawable resource.
   */
  public static final int icon_preview_blur = 2131231441;
  
  public static final int icon_preview_correct = 2131231442;
  
  public static final int icon_preview_gangsharp = 2131231443;
  
  public static final int icon_rect = 2131231448;
  
  public static final int icon_rect_fill = 2131231449;
  
  public static final int icon_round_rect = 2131231455;
  
  public static final int icon_round_rect_fill = 2131231456;
  
  public static final int icon_sketch = 2131231467;
  
  public static final int icon_small_brush = 2131231468;
  
  public static final int icon_smll_eraser = 2131231471;
  
  public static final int icon_smudge = 2131231472;
  
  public static final int icon_triangle = 2131231478;
  
  public static final int icon_triangle_fill = 2131231479;
  
  public static final int icon_water_pen = 2131231484;
  
  public static final int indent = 2131231497;
  
  /**
   * The ip_pen_* constants run without gaps from 2131231498 to 2131231627. Unlike icon_*, their
   * values step by exactly one in name order.
   */
  public static final int ip_pen_airbrush = 2131231498;
  
  public static final int ip_pen_bristles = 2131231499;
  
  public static final int ip_pen_burlap = 2131231500;
  
  /**
   * ip_pen_calligraphy_* has 10 and 2 to 9 but no 1, so head_calligraphy_1 has no
   * ip_pen_calligraphy_1 to pair with.
   */
  public static final int ip_pen_calligraphy_10 = 2131231501;
  
  public static final int ip_pen_calligraphy_2 = 2131231502;
  
  public static final int ip_pen_calligraphy_3 = 2131231503;
  
  public static final int ip_pen_calligraphy_4 = 2131231504;
  
  public static final int ip_pen_calligraphy_5 = 2131231505;
  
  public static final int ip_pen_calligraphy_6 = 2131231506;
  
  public static final int ip_pen_calligraphy_7 = 2131231507;
  
  public static final int ip_pen_calligraphy_8 = 2131231508;
  
  public static final int ip_pen_calligraphy_9 = 2131231509;
  
  public static final int ip_pen_chalk = 2131231510;
  
  public static final int ip_pen_charcoal = 2131231511;
  
  public static final int ip_pen_circles_grid = 2131231512;
  
  public static final int ip_pen_cloudy = 2131231513;
  
  public static final int ip_pen_dry_brush = 2131231514;
  
  public static final int ip_pen_felt_pen = 2131231515;
  
  public static final int ip_pen_fibers_brush = 2131231516;
  
  public static final int ip_pen_flat_oil = 2131231517;
  
  public static final int ip_pen_free_poly = 2131231518;
  
  public static final int ip_pen_fur = 2131231519;
  
  public static final int ip_pen_gang_pen = 2131231520;
  
  public static final int ip_pen_gang_sharp_pen = 2131231521;
  
  public static final int ip_pen_go_grid = 2131231522;
  
  public static final int ip_pen_gothic = 2131231523;
  
  public static final int ip_pen_grapes = 2131231524;
  
  public static final int ip_pen_graphic_pen = 2131231525;
  
  public static final int ip_pen_harmony_circles = 2131231526;
  
  public static final int ip_pen_harmony_curvy = 2131231527;
  
  public static final int ip_pen_harmony_grid = 2131231528;
  
  public static final int ip_pen_harmony_long_fur = 2131231529;
  
  public static final int ip_pen_harmony_ramper = 2131231530;
  
  public static final int ip_pen_harmony_ribbon = 2131231531;
  
  public static final int ip_pen_harmony_shaded = 2131231532;
  
  public static final int ip_pen_harmony_short_fur = 2131231533;
  
  public static final int ip_pen_harmony_sketchy = 2131231534;
  
  public static final int ip_pen_harmony_squares = 2131231535;
  
  public static final int ip_pen_harmony_stringy = 2131231536;
  
  public static final int ip_pen_harmony_web = 2131231537;
  
  public static final int ip_pen_lines_grid = 2131231538;
  
  public static final int ip_pen_mark_pen = 2131231539;
  
  public static final int ip_pen_other_brush1 = 2131231540;
  
  public static final int ip_pen_other_brush2 = 2131231541;
  
  public static final int ip_pen_other_brush3 = 2131231542;
  
  public static final int ip_pen_other_brush4 = 2131231543;
  
  public static final int ip_pen_pen = 2131231544;
  
  public static final int ip_pen_pencil = 2131231545;
  
  public static final int ip_pen_pencil_2b = 2131231546;
  
  public static final int ip_pen_pencil_2h = 2131231547;
  
  public static final int ip_pen_pencil_4b = 2131231548;
  
  public static final int ip_pen_pencil_4h = 2131231549;
  
  public static final int ip_pen_pencil_6b = 2131231550;
  
  public static final int ip_pen_pencil_6h = 2131231551;
  
  public static final int ip_pen_pencil_8b = 2131231552;
  
  public static final int ip_pen_pencil_8h = 2131231553;
  
  public static final int ip_pen_pi_brush = 2131231554;
  
  /**
   * The suffixes and, full, lines, nor, or and random appear for circle and square in both
   * ip_pen_pixel_* and plain pixel_*, in the same order. As a result, each plain pixel_* value is
   * exactly 143 above its ip_pen_pixel_* partner; for example, 2131231698 pairs with 2131231555.
   */
  public static final int ip_pen_pixel_circle_and = 2131231555;
  
  public static final int ip_pen_pixel_circle_full = 2131231556;
  
  public static final int ip_pen_pixel_circle_lines = 2131231557;
  
  public static final int ip_pen_pixel_circle_nor = 2131231558;
  
  public static final int ip_pen_pixel_circle_or = 2131231559;
  
  public static final int ip_pen_pixel_circle_random = 2131231560;
  
  public static final int ip_pen_pixel_square_and = 2131231561;
  
  public static final int ip_pen_pixel_square_full = 2131231562;
  
  public static final int ip_pen_pixel_square_lines = 2131231563;
  
  public static final int ip_pen_pixel_square_nor = 2131231564;
  
  public static final int ip_pen_pixel_square_or = 2131231565;
  
  public static final int ip_pen_pixel_square_random = 2131231566;
  
  public static final int ip_pen_pixelated = 2131231567;
  
  public static final int ip_pen_rake = 2131231568;
  
  public static final int ip_pen_scratchy = 2131231569;
  
  public static final int ip_pen_shape_checkerboard = 2131231570;
  
  public static final int ip_pen_shape_circle_filled = 2131231571;
  
  public static final int ip_pen_shape_circle_stroke = 2131231572;
  
  public static final int ip_pen_shape_club = 2131231573;
  
  public static final int ip_pen_shape_crescent_filled = 2131231574;
  
  public static final int ip_pen_shape_crescent_stroke = 2131231575;
  
  public static final int ip_pen_shape_diamond_filled = 2131231576;
  
  public static final int ip_pen_shape_diamond_stroke = 2131231577;
  
  public static final int ip_pen_shape_heart = 2131231578;
  
  public static final int ip_pen_shape_hexagon_filled = 2131231579;
  
  public static final int ip_pen_shape_hexagon_stroke = 2131231580;
  
  public static final int ip_pen_shape_music_note = 2131231581;
  
  public static final int ip_pen_shape_music_note_2 = 2131231582;
  
  public static final int ip_pen_shape_octagon_filled = 2131231583;
  
  public static final int ip_pen_shape_octagon_stroke = 2131231584;
  
  public static final int ip_pen_shape_oval_filled = 2131231585;
  
  public static final int ip_pen_shape_oval_stroke = 2131231586;
  
  public static final int ip_pen_shape_pentagon_filled = 2131231587;
  
  public static final int ip_pen_shape_pentagon_stroke = 2131231588;
  
  public static final int ip_pen_shape_raindrop = 2131231589;
  
  public static final int ip_pen_shape_round_star = 2131231590;
  
  public static final int ip_pen_shape_spades = 2131231591;
  
  public static final int ip_pen_shape_square_filled = 2131231592;
  
  public static final int ip_pen_shape_square_stroke = 2131231593;
  
  public static final int ip_pen_shape_star_filled = 2131231594;
  
  public static final int ip_pen_shape_star_stroke = 2131231595;
  
  public static final int ip_pen_shape_swirly = 2131231596;
  
  public static final int ip_pen_shape_triangle_filled = 2131231597;
  
  public static final int ip_pen_shape_triangle_stroke = 2131231598;
  
  public static final int ip_pen_sharpie_pen = 2131231599;
  
  public static final int ip_pen_sponge_1 = 2131231600;
  
  public static final int ip_pen_sponge_2 = 2131231601;
  
  public static final int ip_pen_sponge_3 = 2131231602;
  
  public static final int ip_pen_sponge_4 = 2131231603;
  
  public static final int ip_pen_sponge_5 = 2131231604;
  
  public static final int ip_pen_sponge_6 = 2131231605;
  
  public static final int ip_pen_spray = 2131231606;
  
  public static final int ip_pen_squares_grid = 2131231607;
  
  public static final int ip_pen_tapered_ink = 2131231608;
  
  /**
   * ip_pen_texture_* covers 2, 3, 5, 6, 8, 9, 10, 11 and 13 to 20, with no "a" variants and no 1,
   * 4, 7 or 12. head_texture_* has every number from 1 to 20, so a head texture number does not
   * guarantee an ip_pen texture constant.
   */
  public static final int ip_pen_texture_10 = 2131231609;
  
  public static final int ip_pen_texture_11 = 2131231610;
  
  public static final int ip_pen_texture_13 = 2131231611;
  
  public static final int ip_pen_texture_14 = 2131231612;
  
  public static final int ip_pen_texture_15 = 2131231613;
  
  public static final int ip_pen_texture_16 = 2131231614;
  
  public static final int ip_pen_texture_17 = 2131231615;
  
  public static final int ip_pen_texture_18 = 2131231616;
  
  public static final int ip_pen_texture_19 = 2131231617;
  
  public static final int ip_pen_texture_2 = 2131231618;
  
  public static final int ip_pen_texture_20 = 2131231619;
  
  public static final int ip_pen_texture_3 = 2131231620;
  
  public static final int ip_pen_texture_5 = 2131231621;
  
  public static final int ip_pen_texture_6 = 2131231622;
  
  public static final int ip_pen_texture_8 = 2131231623;
  
  public static final int ip_pen_texture_9 = 2131231624;
  
  public static final int ip_pen_thick_oil = 2131231625;
  
  public static final int ip_pen_tube = 2131231626;
  
  public static final int ip_pen_water_pen = 2131231627;
  
  public static final int knob = 2131231630;
  
  public static final int lines_grid = 2131231649;
  
  public static final int p9 = 2131231685;
  
  public static final int pencil_2b = 2131231687;
  
  public static final int pencil_2h = 2131231688;
  
  public static final int pencil_4b = 2131231689;
  
  public static final int pencil_4h = 2131231690;
  
  public static final int pencil_6b = 2131231691;
  
  public static final int pencil_6h = 2131231692;
  
  public static final int pencil_8b = 2131231693;
  
  public static final int pencil_8h = 2131231694;
  
  public static final int pencil_hb = 2131231695;
  
  public static final int pi = 2131231696;
  
  public static final int pixel_circle_and = 2131231698;
  
  public static final int pixel_circle_full = 2131231699;
  
  public static final int pixel_circle_lines = 2131231700;
  
  public static final int pixel_circle_nor = 2131231701;
  
  public static final int pixel_circle_or = 2131231702;
  
  public static final int pixel_circle_random = 2131231703;
  
  public static final int pixel_square_and = 2131231704;
  
  public static final int pixel_square_full = 2131231705;
  
  public static final int pixel_square_lines = 2131231706;
  
  public static final int pixel_square_nor = 2131231707;
  
  public static final int pixel_square_or = 2131231708;
  
  public static final int pixel_square_random = 2131231709;
  
  /**
   * poly_grapes pairs by suffix with ip_pen_grapes, as free_poly does with ip_pen_free_poly. The
   * word order differs between the two families, so neither name can be derived from the other by
   * prefix alone.
   */
  public static final int poly_grapes = 2131231711;
  
  public static final int protractor = 2131231715;
  
  public static final int quill_pen = 2131231716;
  
  public static final int sh_eraser_head = 2131231735;
  
  public static final int sketcher = 2131231741;
  
  public static final int slider = 2131231742;
  
  public static final int squares_grid = 2131231747;
  
  public static final int test_image = 2131231775;
  
  public static final int test_scan_4 = 2131231776;
  
  /**
   * text_head is the highest drawable ID here, 2131231777. It sorts after test_image and
   * test_scan_4 because 'x' is above 's'.
   */
  public static final int text_head = 2131231777;
}
