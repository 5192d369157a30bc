/*
 * Keeps a second stroke Paint matched to the base brush's colour and opacity, and turns pressure
 * into an integer size scaled by pointCount. pressureWidth derives a stroke width from that size,
 * and currentScale reads a shared scale override.
 */
package app.drawing4

import android.graphics.Paint
import brush3.Brush
import java.util.Random
import kotlin.math.max

class StrokePen(
    size: Int,
    spacing: Int,
    step: Int,
    penName: String,
    val tapered: Boolean,
    val minWidth: Float,
    val jittered: Boolean,
    val maxWidth: Float,
    val velocityScaled: Boolean,
    val rounded: Boolean,
    val fadeOut: Boolean,
    val strokeWidth: Float,
    val sharpCorners: Boolean,
    val dashed: Boolean,
    val pressureSensitive: Boolean,
    val sampleRate: Int,
    val shadowed: Boolean,
    val thickness: Float,
    val glowing: Boolean,
    val baseWidth: Float,
    val defaultScale: Float,
    val texture: FloatArray?,
    val flipped: Boolean,
    val opacity2: Float,
    val texture2: FloatArray?,
    val blended: Boolean
) :
    Brush(size, spacing, step, penName) {

    var random = Random()

    @Volatile
    var cachedScale: Float? = null

    @JvmField
    var pointCount = 1200

    @JvmField
    val strokePaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.BUTT
        isAntiAlias = false
        this.strokeWidth = this@StrokePen.strokeWidth
    }

    override fun paintAt(color: Int) {
        paint.color = color
        strokePaint.color = color
    }

    override fun setOpacity(opacity: Int) {
        super.setOpacity(opacity)
        // Opacity is a percent mapped to 0–255 and clamped, e.g. 50 → 127.5 → 127.
        strokePaint.alpha = (opacity.toFloat() * 255.0f / 100.0f).toInt().coerceIn(
            0,
            255
        )
    }

    override fun setPressure(pressure: Float) {
        super.setPressure(pressure)
        // Size never drops below 3, e.g. pressure 0.5 with 1200 points gives 600, and pressure 0
        // gives 3.
        size = max(3, Math.round(pressure * pointCount))
    }

    fun pressureWidth(): Float {
        // The base width is floored at 1 so it can't divide by zero, e.g. width 2, size 600, base
        // 10 → 120, never below 0.9.
        return kotlin.math.max(0.9f, strokeWidth * (size.toFloat() / baseWidth.coerceAtLeast(1.0f)))
    }

    fun currentScale(): Float {
        // The volatile field is read once, so the null check and the clamp see the same value.
        val scaleNormalized = cachedScale
        return if (scaleNormalized == null) {
            defaultScale
        } else {
            scaleNormalized.coerceIn(0.5f, 50.0f)
        }
    }

    override fun getRadius() = 1_000_000f

    override fun getSize(): Int {
        // Truncates, e.g. baseWidth 10 → 15 + 8 = 23.
        val r = baseWidth * 1.5f
        val p = r.toInt()
        return 8 + p
    }

    fun setPointCount(count: Int) {
        val ptCount = max(3, count)
        size = ptCount
        val ratio = ptCount.toFloat() / pointCount
        // This calls the base setPressure, skipping the override, and size is then set again so it
        // comes back to the count, e.g. 300 → 0.25 → 300.
        super.setPressure(ratio)
        size = max(3, Math.round(ratio * pointCount))
    }

}
