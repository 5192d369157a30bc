/*
 * Turns internal pen identifiers into the names shown to users. resolvePenName tries steps in a
 * fixed order: the table below, then the smudge presets, then the sketch presets, then two text
 * clean-ups for ids that start with "mypaint_" or contain ")_". The first step that produces a
 * name wins, and an id that no step resolves comes back unchanged. The object holds no mutable
 * state, so calls can happen in any order.
 */
package app.brushes2

import app.brush.preset.SmudgePresets
import app.drawing4.SketchPresets

object PenNameMapper {

    /**
     * Exact, case-sensitive lookup that runs before the preset lists, so an entry here overrides a
     * preset's displayName for the same id. Several ids share one display name, so the table
     * cannot be read backwards to recover an id.
     */
    private val penNames = mapOf(
        "pen" to "圆珠笔",
        "free_poly" to "柳叶笔",
        "gang_sharp_pen" to "羽毛笔",
        "mark_pen" to "马克笔",
        "round_pen" to "圆头笔",
        "water_pen" to "圆头水彩",
        "tapered_ink" to "印度墨水",
        "pencil" to "铅笔HB",        "pencil_2b" to "铅笔2B",
        "pencil_4b" to "铅笔4B",
        "pencil_6b" to "铅笔6B",
        "pencil_8b" to "铅笔8B",
        "pencil_2h" to "铅笔2H",
        "pencil_4h" to "铅笔4H",
        "pencil_6h" to "铅笔6H",
        "pencil_8h" to "铅笔8H",        "charcoal" to "炭笔",
        "sharpie_pen" to "记号笔",
        "felt_pen" to "毡头笔",
        "gang_pen" to "书法笔1",
        "calligraphy_2" to "书法笔2",
        "calligraphy_3" to "书法笔3",
        "calligraphy_4" to "书法笔4",
        "calligraphy_5" to "书法笔5",
        "calligraphy_6" to "书法笔6",
        "calligraphy_7" to "书法笔7",
        "calligraphy_8" to "书法笔8",
        "calligraphy_9" to "书法笔9",
        "calligraphy_10" to "书法笔10",
        "willow_leaf" to "小柳叶笔",
        "willow_leaf_big" to "大柳叶笔",
        "glow_pen" to "柔光笔",
        "blur_pen" to "柔边笔",
        "pixel_pen" to "像素笔",        "liquify_move" to "液化·推挤",
        "liquify_bloat" to "液化·膨胀",
        "liquify_swirl" to "液化·旋转",
        "airbrush" to "喷枪",
        "spray" to "喷雾",
        "burlap" to "粗麻布",
        "cloudy" to "云雾",
        "fibers_brush" to "纤维",
        "gothic" to "哥特",
        "pixelated" to "像素化",
        "scratchy" to "刮擦",
        "sponge_1" to "海绵1",
        "sponge_2" to "海绵2",
        "sponge_3" to "海绵3",
        "sponge_4" to "海绵4",
        "sponge_5" to "海绵5",
        "sponge_6" to "海绵6",
        "bristles" to "鬃毛笔",
        "dry_brush" to "干鬃毛",
        "flat_oil" to "平头油画",
        "thick_oil" to "油画笔",
        "tube" to "颜料管",
        "chalk" to "粉笔",
        "graphic_pen" to "钢笔画",
        "rake" to "耙梳",
        "fur" to "皮毛",
        "other_brush1" to "纹理1",
        "other_brush2" to "纹理4",
        "other_brush3" to "纹理7",
        "other_brush4" to "纹理12",
        "texture_2" to "纹理2",
        "texture_3" to "纹理3",
        "texture_5" to "纹理5",
        "texture_6" to "纹理6",
        "texture_8" to "纹理8",
        "texture_9" to "纹理9",
        "texture_10" to "纹理10",
        "texture_11" to "纹理11",
        "texture_13" to "纹理13",
        "texture_14" to "纹理14",
        "texture_15" to "纹理15",
        "texture_16" to "纹理16",
        "texture_17" to "纹理17",
        "texture_18" to "纹理18",
        "texture_19" to "纹理19",
        "texture_20" to "纹理20",

        "harmony_sketchy" to "素描",
        "harmony_shaded" to "阴影",
        "harmony_short_fur" to "短毛",
        "harmony_long_fur" to "长毛",
        "harmony_web" to "蛛网",
        "harmony_stringy" to "细线",
        "harmony_ribbon" to "缎带",
        "harmony_curvy" to "曲线",
        "harmony_squares" to "方块",
        "harmony_ramper" to "彩带",
        "harmony_circles" to "圆圈",
        "harmony_grid" to "网格",
        "pixel_square_full" to "实心像素方",
        "pixel_square_and" to "像素方·与",
        "pixel_square_or" to "像素方·或",
        "pixel_square_nor" to "像素方·异或",
        "pixel_square_lines" to "像素方·横线",
        "pixel_square_random" to "像素方·随机",
        "pixel_circle_full" to "实心像素圆",
        "pixel_circle_and" to "像素圆·与",
        "pixel_circle_or" to "像素圆·或",
        "pixel_circle_nor" to "像素圆·异或",
        "pixel_circle_lines" to "像素圆·横线",
        "pixel_circle_random" to "像素圆·随机",
        "circles_grid" to "圆点网格",
        "squares_grid" to "方形网格",
        "lines_grid" to "线条网格",
        "go_grid" to "围棋网格",
        "grapes" to "葡萄",
        "pi_brush" to "圆弧",

        "shape_checkerboard" to "棋盘格",
        "shape_circle_filled" to "实心圆",
        "shape_circle_stroke" to "空心圆",
        "shape_club" to "梅花",
        "shape_crescent_filled" to "实心月牙",
        "shape_crescent_stroke" to "空心月牙",
        "shape_diamond_filled" to "实心菱形",
        "shape_diamond_stroke" to "空心菱形",
        "shape_heart" to "爱心",
        "shape_hexagon_filled" to "实心六边形",
        "shape_hexagon_stroke" to "空心六边形",
        "shape_music_note" to "音符",
        "shape_music_note_2" to "音符2",
        "shape_octagon_filled" to "实心八边形",
        "shape_octagon_stroke" to "空心八边形",
        "shape_oval_filled" to "实心椭圆",
        "shape_oval_stroke" to "空心椭圆",
        "shape_pentagon_filled" to "实心五边形",
        "shape_pentagon_stroke" to "空心五边形",
        "shape_raindrop" to "雨滴",
        "shape_round_star" to "圆角星",
        "shape_spades" to "黑桃",
        "shape_square_filled" to "实心方形",
        "shape_square_stroke" to "空心方形",
        "shape_star_filled" to "实心星形",
        "shape_star_stroke" to "空心星形",
        "shape_swirly" to "漩涡",
        "shape_triangle_filled" to "实心三角",
        "shape_triangle_stroke" to "空心三角",

        "custom_shape_path_brush_pen" to "曲线",
        "line_brush_pen" to "直线",
        "rect_brush_pen" to "矩形",
        "round_rect_brush_pen" to "矩形",
        "oval_brush_pen" to "椭圆",
        "circle_brush_pen" to "圆形",
        "five_star_brush_pen" to "五角星",
        "arrow_brush_pen" to "箭头",
        "triangle_brush_pen" to "三角形",
        "eraser" to "橡皮擦",
        "soft_eraser" to "软橡皮",

        "leaf_eraser" to "柳叶橡皮",
        "leaf_region_eraser" to "柳叶笔橡皮",
        "pixel_eraser" to "像素橡皮",
        "a)_Eraser_Willow" to "柳叶笔尖橡皮",
        "a)_Eraser_Circle" to "圆头橡皮",
        "a)_Eraser_Soft" to "软橡皮",
        "a)_Eraser_Small" to "小橡皮",
        "Eraser_circle" to "圆头橡皮 2",
        "Eraser_hard" to "硬橡皮",
        "Eraser_soft" to "软橡皮 2",
        "Airbrush_eraser" to "喷枪橡皮",

        "Screentones_eraser" to "网点橡皮",

        "mypaint_deevad_basic_digital_brush" to "基本数字笔",
        "mypaint_deevad_basic_digital_knife" to "数字刮刀",
        "mypaint_deevad_basic_digital_brush_smudging" to "数字笔·涂抹",
        "mypaint_ramon_Hard_Eraser" to "硬橡皮",
        "mypaint_ramon_Soft_Eraser" to "软橡皮",
        "mypaint_deevad_airbrush" to "喷枪",
        "mypaint_ramon_Glow_Airbrush" to "柔光喷枪",
        "mypaint_ramon_BigAirbrush" to "大喷枪",
        "mypaint_classic_pen" to "钢笔",
        "mypaint_ramon_Pen" to "圆头钢笔",
        "mypaint_classic_pointy_ink" to "尖头墨线",
        "mypaint_classic_ink_blot" to "墨点",
        "mypaint_deevad_2B_pencil" to "2B 铅笔",
        "mypaint_Dieterle_8B_Pencil_1" to "8B 铅笔",
        "mypaint_classic_pencil" to "铅笔",
        "mypaint_classic_charcoal" to "炭笔",
        "mypaint_deevad_watercolor_expressive" to "写意水彩",
        "mypaint_classic_wet_knife" to "湿刮刀",
        "mypaint_ramon_Round" to "圆头笔",

    )

    /**
     * Returns the input itself when no step matches, never an empty name.
     */
    fun resolvePenName(penName: String): String {
        penNames[penName]?.let { return it }

        // Only the first preset with a matching penName counts. Smudge presets are searched before
        // sketch presets, so an id present in both gets the smudge displayName.
        val builtinSmudgeDef = SmudgePresets.presets.firstOrNull { it.penName == penName }
        if (builtinSmudgeDef != null) return builtinSmudgeDef.displayName

        val builtinPenDef = SketchPresets.presets.firstOrNull { it.penName == penName }
        if (builtinPenDef != null) return builtinPenDef.displayName

        // Builds a readable name from the id itself. For example, "mypaint_tanda_soft_round" loses
        // "mypaint_", then "tanda_", and ends up as "soft round".
        if (penName.startsWith("mypaint_")) {
            val rawName = penName.removePrefix("mypaint_")
            // At most one author prefix is removed because the loop breaks on the first match. A
            // prefix counts only when an underscore follows it, so "mypaint_deevad" resolves to
            // "deevad".
            val prefixes = listOf("deevad", "classic", "ramon", "tanda", "Dieterle", "kaerhon_v1", "experimental")
            var cleaned = rawName
            for (prefix in prefixes) {
                if (cleaned.startsWith("${prefix}_")) {
                    cleaned = cleaned.substring(prefix.length + 1)
                    break
                }
            }
            // Underscores become spaces. One pass collapses the double space left by two adjacent
            // underscores, and trim drops spaces that came from leading or trailing underscores.
            cleaned = cleaned.replace('_', ' ')
                .replace("  ", " ")
                .trim()
            // When nothing is left, as for "mypaint_" or "mypaint_ramon_", the original id is
            // returned instead of an empty string.
            return if (cleaned.isNotEmpty()) cleaned else penName
        }

        // Keeps only the text after the first ")_". For example, "b)_Soft-Round_default" becomes
        // "Soft Round default", and then "Soft Round" once the suffix below is removed.
        if (penName.contains(")_")) {
            val parenthesisPos = penName.indexOf(")_")
            val rawName = penName.substring(parenthesisPos + 2)
            var cleaned = rawName
                .replace('_', ' ')
                .replace('-', ' ')
                .replace("  ", " ")
                .trim()
            // Removes one trailing " default" or " Default". If the result is empty, as for "x)_",
            // the method falls through and returns the raw id.
            cleaned = cleaned.removeSuffix(" default").removeSuffix(" Default")
            if (cleaned.isNotEmpty()) return cleaned
        }

        // Ids unknown to every step are shown exactly as given.
        return penName
    }
}
