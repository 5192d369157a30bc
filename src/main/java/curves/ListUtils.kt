/*
 * Supplies the straight-line default point array and turns any point array into a Curve built on
 * its own copy.
 */
package curves

import ui.binding.Curve

object ListUtils {
    /**
     * The straight line from (0, 0) to (1, 1).
     */
    val defaultPoints: FloatArray = floatArrayOf(0f, 0f, 1f, 1f)

    fun toCurve(points: FloatArray): Curve {
        return Curve(points.copyOf())
    }
}
