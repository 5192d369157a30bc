/*
 * Defines a fixed, read-only catalogue of sketch brush presets as records of stroke parameters.
 * Def declares every parameter with a default, and each entry in presets passes only its pen name,
 * display name and the values that differ. Curve fields such as opacityCurve and sizeCurve hold
 * "x,y" points, each ending in a semicolon. Nothing here reads or applies these values. The list
 * is built once, when SketchPresets is first used, and is then shared by every caller.
 */
package app.drawing4

/**
 * 内置「勾线」笔刷预设
 * 每个 Def 对应一个可用的笔刷
 */
object SketchPresets {

    /**
     * Any argument left out of a Def call takes the default written here. For example,
     * sketch_basic does not pass curve or sizePressure, so it gets curve = false and sizePressure
     * = true. As a data class, Def gets structural equals, hashCode and copy(), so a caller can
     * make a variant such as copy(lineWidth = 2f) without changing the shared preset. All fields
     * are val, so a Def cannot be changed after it is built.
     */
    data class Def(
        val penName: String,
        val displayName: String,
        val curve: Boolean = false,
        val probability: Float = 0.5f,
        val distanceDensity: Boolean = false,
        val offset: Float = 30f,
        val simpleMode: Boolean = true,
        val makeConnection: Boolean = true,
        val magnetify: Boolean = true,
        val lineWidth: Float = 1f,
        val randomRGB: Boolean = false,
        val randomOpacity: Boolean = false,
        val distanceOpacity: Boolean = false,
        val curveHistory: Int = 30,
        val curveSmoothing: Boolean = false,
        val curveCurvesOpacity: Float = 1f,
        val wash: Boolean = false,
        val diameter: Float = 128f,
        val sampleGate: Float = 1.5f,
        val opacityCurve: String = "0,0;1,1;",
        val opacityEnabled: Boolean = true,
        val opacityValue: Float = 1f,
        val sizeCurve: String = "0,0;1,1;",
        val sizePressure: Boolean = true,
        val defaultSize: Float = 0.107f
    )

    /**
     * The list keeps the order written here, and all fifteen penName values differ, though nothing
     * enforces that. Some entries pass a default explicitly (makeConnection = true, magnetify =
     * true, offset = 30f), which gives the same Def as leaving the argument out. The four curve
     * presets do not set diameter, so they get 128f. Only sketch_curve_smooth changes
     * opacityValue, to 0.4f; every other entry keeps 1f. The trailing comma after the last entry
     * is valid Kotlin and does not add an element.
     */
    val presets = listOf(
        Def("sketch_basic", "勾线·草图",
            probability = 0.5f, offset = 30f, magnetify = true, lineWidth = 1f,
            diameter = 128f, opacityCurve = "0,0;1,0.128514;", defaultSize = 0.1067f),

        Def("sketch_chrome", "勾线·玻璃笔",
            probability = 1f, offset = 20f, makeConnection = true, magnetify = true,
            lineWidth = 1f, randomRGB = true, diameter = 64f,
            opacityCurve = "0,0;0.5,0.48996;", defaultSize = 0.0533f),

        Def("sketch_fur", "勾线·毛发",
            probability = 1f, distanceDensity = true, offset = 50f, magnetify = false,
            lineWidth = 1f, diameter = 88f,
            opacityCurve = "0,0;0.5,0.253012;", defaultSize = 0.0733f),

        Def("sketch_line", "勾线·干墨",
            probability = 0.05f, distanceDensity = true, offset = 33f, simpleMode = false,
            lineWidth = 3f, diameter = 128f,
            opacityCurve = "0,0;0.5,1;", sizePressure = false, defaultSize = 0.1067f),

        Def("sketch_shade", "勾线·调子",
            probability = 0.5f, offset = 30f, simpleMode = false,
            lineWidth = 1f, diameter = 128f,
            opacityCurve = "0,0;0.504115,0.0361446;", defaultSize = 0.1067f),

        Def("sketch_shade_wash", "勾线·调子冲染",
            probability = 0.5f, offset = 30f, simpleMode = false,
            lineWidth = 3f, wash = true, diameter = 128f,
            opacityCurve = "0,0;0.509615,0.374269;", defaultSize = 0.1067f),

        Def("sketch_speedpaint", "勾线·速涂",
            probability = 0.13f, offset = 30f,
            lineWidth = 10f, wash = true, diameter = 128f,
            opacityCurve = "0,0;1,1;", defaultSize = 0.1067f),

        Def("sketch_speedpaint_shade", "勾线·速涂调子",
            probability = 0.13f, offset = 30f,
            makeConnection = true, magnetify = true, lineWidth = 10f,
            diameter = 128f, opacityCurve = "0,0;1,0.0200803;",
            sizePressure = false, defaultSize = 0.1067f),

        Def("sketch_wires", "勾线·粘连",
            probability = 1f, offset = 100f, lineWidth = 2f,
            diameter = 106.04f, opacityCurve = "0,0;0.5,0.128514;", defaultSize = 0.0884f),

        Def("sketch_chrome_thin", "勾线·玻璃笔细",
            probability = 1f, offset = 20f, magnetify = true, lineWidth = 1f,
            randomRGB = true, diameter = 60f,
            opacityCurve = "0,0;0.5,0.48996;", defaultSize = 0.05f),

        Def("sketch_chrome_large", "勾线·玻璃笔大",
            probability = 1f, offset = 10f, magnetify = true, lineWidth = 4f,
            distanceOpacity = true, diameter = 60f,
            opacityCurve = "0,0;0.562814,0.221106;1,1;",
            sizeCurve = "0,0.492462;1,1;", defaultSize = 0.05f),

        Def("sketch_curve_curvy", "勾线·曲线弯曲",
            curve = true, makeConnection = true, lineWidth = 1f,
            curveHistory = 30, curveSmoothing = false, curveCurvesOpacity = 0.2f,
            opacityCurve = "0,0;0.5,1;", defaultSize = 0.0833f),

        Def("sketch_curve_recurvy", "勾线·曲线弯曲2",
            curve = true, makeConnection = false, lineWidth = 1f,
            curveHistory = 30, curveSmoothing = false, curveCurvesOpacity = 0.2f,
            opacityCurve = "0,0;0.5,1;", defaultSize = 0.0833f),

        Def("sketch_curve_smooth", "勾线·曲线平滑",
            curve = true, makeConnection = false, lineWidth = 1f,
            curveHistory = 10, curveSmoothing = true, curveCurvesOpacity = 1f,
            opacityCurve = "0,0;0.5,1;", opacityValue = 0.4f, defaultSize = 0.0833f),

        Def("sketch_curve_leaky", "勾线·羽毛笔",
            curve = true, makeConnection = true, lineWidth = 4f,
            curveHistory = 12, curveSmoothing = true, curveCurvesOpacity = 1f,
            opacityCurve = "0,0;0.5,1;", defaultSize = 0.0833f),
    )
}
