/*
 * Describes a pen brush through a long list of constructor values. Size, step, spacing and penName
 * go to Brush; the rest become read-only properties, and only shape, usePressure and pressureCurve
 * are read here. Painting only sets the paint color, and the radius is fixed at 1.
 */
package brush

import brush3.Brush
import app.brush.preset.CurveEvaluator
import app.util.MathUtils

class PenBrush(
    size: Int,
    step: Int,
    spacing: Int,
    penName: String,
    val shape: Int,
    val segments: Int,
    val baseWidth: Float,
    val widthCurve: FloatArray?,
    val useWidthCurve: Boolean,
    val minWidth: Float,
    val alphaCurve: FloatArray?,
    val useAlphaCurve: Boolean,
    val spacing4: Float,
    val spacingCurve: FloatArray?,
    val useSpacingCurve: Boolean,
    val rotationCurve: FloatArray?,
    val rotationRange: Float,
    val pressureCurve: FloatArray?,
    val usePressure: Boolean,
    val pressureMin: Float,
    val velocityCurve: FloatArray?,
    val useVelocity: Boolean,
    val penIndex: Int,
    val tipAssets: List<String>,
    val randomTip: Boolean,
    val jitter: Float,
    val jitterRange: Float,
    val scatter: Float,
    val useScatter: Boolean,
    val flow2: Float,
    val flowMin: Float,
    val flowMax: Float,
    val useFlow: Boolean,
    val hardness: Float,
    val textureAsset: String,
    val textureScale: Float,
    val useTexture: Boolean,
    val sampleRate: Int
) : Brush(size, step, spacing, penName) {

    override fun paintAt(color: Int) {
        paint.color = color
    }

    override fun getRadius() = 1.0f

    /**
     * With usePressure set, the pressure curve value is clamped to 0..1 and multiplied by size,
     * and the product is truncated. Any result below 2 becomes 2: size 10 with a curve value of
     * 0.15 gives 1.5, which truncates to 1, so 2 is returned. With usePressure off, size itself
     * comes back unless it is under 2.
     */
    fun scaledSize(pressure: Float): Int {
        val factor = if (usePressure) MathUtils.clamp(CurveEvaluator.evaluate(pressureCurve, pressure), 0f, 1f) else 1f
        val scaled = (size * factor).toInt()
        return if (scaled < 2) 2 else scaled
    }

    /**
     * Only a shape of exactly 1 counts as circular.
     */
    val isCircular: Boolean get() = shape == 1
}
