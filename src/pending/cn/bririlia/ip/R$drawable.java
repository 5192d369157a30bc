package cn.bririlia.ip;

public class R$drawable {
    /**
     * Ids increase in the same order as the names sort as text. For example, circles_grid is
     * 2131230957 and close_control, next by name, is 2131230958, so sorting these fields by value
     * gives the same order as sorting them by name.
     */
    public static final int circles_grid = 2131230957;
    public static final int close_control = 2131230958;
    /**
     * Numbers are skipped. close_control is 2131230958 but control_close is 2131230963, a jump of
     * 5, so stepping from one id to the next by adding 1 lands on numbers that no field here
     * holds.
     */
    public static final int control_close = 2131230963;
    public static final int control_new = 2131230964;
    public static final int control_next = 2131230965;
    public static final int control_unclose = 2131230966;
    public static final int convert_curve_control = 2131230967;
    public static final int free_poly = 2131230985;
    public static final int go_grid = 2131230986;
    public static final int head_airbrush = 2131230987;
    public static final int head_airbrush_brush = 2131230988;
    public static final int head_bristle = 2131230989;
    public static final int head_bristle2 = 2131230990;
    public static final int head_bristle2_1 = 2131230991;
    public static final int head_bristle_brush = 2131230992;
    public static final int head_bristle_round = 2131230993;
    public static final int head_bristle_texture = 2131230994;
    public static final int head_burlap = 2131230995;
    /**
     * Names sort as text, not as numbers, so head_calligraphy_10 (2131230998) sits between _1
     * (2131230997) and _2 (2131230999). A loop that builds the n-th calligraphy id as 2131230997 +
     * n - 1 gets _10 for n = 2, so choose ids from the fields by name.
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
    public static final int head_pencil_2b = 2131231034;
    public static final int head_pencil_2h = 2131231035;
    public static final int head_pencil_4b = 2131231036;
    public static final int head_pencil_4h = 2131231037;
    public static final int head_pencil_6b = 2131231038;
    public static final int head_pencil_6h = 2131231039;
    public static final int head_pencil_8b = 2131231040;
    public static final int head_pencil_8h = 2131231041;
    public static final int head_pencil_hb = 2131231042;
    public static final int head_pixelated = 2131231043;
    public static final int head_rake = 2131231045;
    public static final int head_scratchy = 2131231046;
    /**
     * Every filled shape is exactly one below its stroke partner, because filled sorts before
     * stroke: circle_filled is 2131231049 and circle_stroke is 2131231050, and star_filled is
     * 2131231072 and star_stroke is 2131231073.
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
    public static final int head_sponge_1 = 2131231078;
    public static final int head_sponge_2 = 2131231079;
    public static final int head_sponge_3 = 2131231080;
    public static final int head_sponge_4 = 2131231081;
    public static final int head_sponge_5 = 2131231082;
    public static final int head_sponge_6 = 2131231083;
    public static final int head_sprayer = 2131231084;
    /**
     * Texture ids follow the same text order. head_texture_1 is 2131231085 and head_texture_10 is
     * 2131231086, while head_texture_1a only comes at 2131231106, after the 19 and 19a entries. A
     * plain id and its a variant are therefore no fixed distance apart: 1 to 1a is 21, but 2
     * (2131231107) to 2a (2131231110) is 3.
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
    public static final int head_tube = 2131231125;
    public static final int head_tube_texture = 2131231126;
    public static final int head_tubebrush = 2131231127;
    public static final int head_watercolor = 2131231128;
    /**
     * After head_watercolor (2131231128), indent jumps to 2131231497, a gap of 369. With the
     * current values, the head_ ids form one ascending block from head_airbrush (2131230987) to
     * head_watercolor, and no other field falls between them by value.
     */
    public static final int indent = 2131231497;
    public static final int knob = 2131231630;
    public static final int lines_grid = 2131231649;
    public static final int p9 = 2131231685;
    /**
     * The pencil_ fields are separate ids from the head_pencil_ fields with the same suffix:
     * head_pencil_2b is 2131231034 and pencil_2b is 2131231687. One cannot be passed where the
     * other is expected.
     */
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
    /**
     * The six pixel_circle ids run without gaps from 2131231698 to 2131231703, and the six
     * pixel_square ids run from 2131231704 to 2131231709 with the same suffixes in the same order.
     * Each square id is therefore its circle id plus 6, for example pixel_circle_and 2131231698
     * and pixel_square_and 2131231704. The block is bordered by gaps of 2 on each side: pi is
     * 2131231696 and poly_grapes is 2131231711.
     */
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
    public static final int poly_grapes = 2131231711;
    public static final int protractor = 2131231715;
    public static final int quill_pen = 2131231716;
    public static final int sketcher = 2131231741;
    public static final int slider = 2131231742;
    public static final int squares_grid = 2131231747;
    public static final int test_image = 2131231775;
    public static final int test_scan_4 = 2131231776;
    /**
     * text_head holds the largest value here, 2131231777, which is below Integer.MAX_VALUE
     * (2147483647). Every id therefore fits as a positive int and compares without sign wrap.
     */
    public static final int text_head = 2131231777;
}
