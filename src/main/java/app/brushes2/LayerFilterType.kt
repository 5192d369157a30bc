/*
 * Lists the layer filters, each with a display string resource and an ordered list of adjustable
 * parameters. LayerFilterDefaults uses each constant's name and each parameter's key as lookup
 * keys in the saved JSON, so renaming either leaves earlier stored values unread.
 */
package app.brushes2

import cn.bririlia.animmaker.R

/**
 * LayerFilterDefaults loads signed parameters within -100..100 and unsigned ones within 0..100, so
 * each def here should lie in that range.
 */
enum class LayerFilterType(val resId: Int, @JvmField val params: List<LayerFilterParam>) {
    /**
     * All four colour adjustments are signed with default 0, the middle of -100..100.
     */
    COLOR_ADJUST(R.string.layer_filter_color_adjust, listOf(
        LayerFilterParam("hue", R.string.layer_filter_param_hue, true),
        LayerFilterParam("saturation", R.string.layer_filter_param_saturation, true),
        LayerFilterParam("lightness", R.string.layer_filter_param_lightness, true),
        LayerFilterParam("contrast", R.string.layer_filter_param_contrast, true),
    )),
    COLOR_BALANCE(R.string.layer_filter_color_balance, listOf(
        LayerFilterParam("red_cyan", R.string.layer_filter_param_red_cyan, true),
        LayerFilterParam("green_magenta", R.string.layer_filter_param_green_magenta, true),
        LayerFilterParam("yellow_blue", R.string.layer_filter_param_yellow_blue, true),
    )),
    /**
     * The radius defaults to 38 within 0..100 and takes its label from a stroke-processing string.
     */
    GAUSSIAN_BLUR(R.string.layer_filter_gaussian_blur, listOf(LayerFilterParam("radius", R.string.stroke_proc_radius, false, 38))),
    /**
     * The angle is unsigned with default 0, so a loaded angle is clamped to 0..100 like every
     * other unsigned parameter.
     */
    MOTION_BLUR(R.string.layer_filter_motion_blur, listOf(
        LayerFilterParam("angle", R.string.layer_filter_param_angle, false),
        LayerFilterParam("distance", R.string.layer_filter_param_distance, false, 20),
    )),
    /**
     * The key "strength" is shared by several types. Each is saved under its own type object, so
     * their values stay separate.
     */
    ZOOM_BLUR(R.string.layer_filter_zoom_blur, listOf(LayerFilterParam("strength", R.string.layer_filter_param_strength, false, 20))),
    LINE_ART(R.string.layer_filter_line_art, listOf(LayerFilterParam("strength", R.string.layer_filter_param_strength, false, 50))),
    SHARPEN(R.string.layer_filter_sharpen, listOf(LayerFilterParam("strength", R.string.layer_filter_param_strength, false, 30))),
    /**
     * INVERT has no parameters, so LayerFilterDefaults never creates an entry for it.
     */
    INVERT(R.string.layer_filter_invert, emptyList()),
    CHROMATIC_ABERRATION(R.string.layer_filter_chromatic_aberration, listOf(LayerFilterParam("strength", R.string.layer_filter_param_strength, false, 15))),
    LUMINANCE_TO_ALPHA(R.string.layer_filter_luminance_to_alpha, listOf(LayerFilterParam("strength", R.string.layer_filter_param_strength, false, 100))),
    GLOW(R.string.layer_filter_glow, listOf(LayerFilterParam("strength", R.string.layer_filter_param_strength, false, 40))),
    MOSAIC(R.string.layer_filter_mosaic, listOf(LayerFilterParam("block", R.string.layer_filter_param_block, false, 12))),
    EMBOSS(R.string.layer_filter_emboss, listOf(LayerFilterParam("strength", R.string.layer_filter_param_strength, false, 40))),
    GLITCH(R.string.layer_filter_glitch, listOf(
        LayerFilterParam("height", R.string.layer_filter_param_height, false, 35),
        LayerFilterParam("strength", R.string.layer_filter_param_strength, false, 45),
        LayerFilterParam("color_shift", R.string.layer_filter_param_color_shift, false, 25),
    )),
    ;
}
