package app.brush.preset

import android.content.res.AssetManager
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The tip of a smudge dab, as coverage values from 0 to 1. Either tiled: one or more images
 * (tiles, each width by height, row by row) sampled per dab; or generated: an ellipse of the
 * dab's size with a soft edge.
 *
 * @param random a generated tip is grained: every dab gets a new random pattern.
 * @param roundness height over width of the tip.
 * @param hardness the share of the radius that is fully covered; beyond it coverage falls to 0
 *   at the edge.
 * @param density how much of the tip is covered: with [useScatter] the chance that a pixel is
 *   drawn at all, otherwise a factor on the coverage.
 * @param flow below 1, each pixel is dropped with the chance 1 - flow.
 * @param jitter the tip's base rotation in radians, added to the angle of each dab.
 */
class BrushTexture(
    val tiles: List<FloatArray>,
    val width: Int,
    val height: Int,
    val random: Boolean,
    val roundness: Float,
    val hardness: Float,
    val density: Float,
    val useScatter: Boolean,
    val flow: Float,
    val jitter: Float,
) {

    val isTiled: Boolean get() = tiles.isNotEmpty() && width > 0 && height > 0

    /** How many different tips a dab can get; a grained tip is new on every dab. */
    val variants: Int get() = if (isTiled) tiles.size else if (random) Int.MAX_VALUE else 1

    /**
     * Writes the coverage of a generated w by h tip, turned by [angle] + [jitter], into out (row
     * by row). With scatter, each pixel is kept with the chance [density].
     */
    fun fill(w: Int, h: Int, angle: Float, out: FloatArray, rnd: Random, scatter: Boolean) {
        val ang = (angle + jitter).toDouble()
        val c = cos(ang).toFloat(); val s = sin(ang).toFloat()
        // The ellipse turned by ang still fits the box: its half axes shrink until its turned
        // extents are at most w / 2 and h / 2.
        val rx0 = w / 2f; val ry0 = h / 2f
        val extX = sqrt((rx0 * c) * (rx0 * c) + (ry0 * s) * (ry0 * s))
        val extY = sqrt((rx0 * s) * (rx0 * s) + (ry0 * c) * (ry0 * c))
        val fit = minOf(1f, if (extX > 0f) rx0 / extX else 1f, if (extY > 0f) ry0 / extY else 1f)
        val rx = rx0 * fit; val ry = ry0 * fit
        val hard = hardness.coerceIn(0f, 1f)
        var idx = 0
        for (yy in 0 until h) {
            val dy = (yy + 0.5f) - h / 2f
            for (xx in 0 until w) {
                val dx = (xx + 0.5f) - w / 2f
                val u = (dx * c + dy * s) / rx
                val v = (-dx * s + dy * c) / ry
                val d = sqrt(u * u + v * v)
                var cov = when {
                    d >= 1f -> 0f
                    d <= hard -> 1f
                    else -> (1f - d) / (1f - hard)
                }
                if (cov > 0f) {
                    if (scatter) { if (rnd.nextFloat() >= density) cov = 0f } else cov *= density.coerceIn(0f, 1f)
                    if (random && cov > 0f) cov *= rnd.nextFloat()
                    if (flow < 1f && cov > 0f && flow < rnd.nextFloat()) cov = 0f
                }
                out[idx++] = cov
            }
        }
    }

    companion object {
        /** Loaded tips by their joined asset names. */
        @JvmField val cache = HashMap<String, BrushTexture>()

        /** Where tip images are read from ("smudge/<name>"); the engine sets it. */
        @JvmField var assets: AssetManager? = null

        /** A generated tip. */
        fun of(roundness: Float, hardness: Float, density: Float, useScatter: Boolean, flow: Float, jitter: Float) =
            BrushTexture(emptyList(), 0, 0, false, roundness, hardness, density, useScatter, flow, jitter)
    }
}
