package app.brush.preset

/**
 * The user's coin ("shoubi") balance as last reported by the server: written when a purchase,
 * a gift or a balance refresh answers, read by the screens that show or spend coins.
 *
 * The brush presets also evaluate their response curves here: a curve is the flat list
 * x0, y0, x1, y1, … of its points in rising x, written in a preset as "0,0;1,0.128514;".
 */
object CurveEvaluator {

    @JvmField
    var balance: Int = 0

    /** The points of a "x,y;x,y;" curve, or null when it names none. */
    @JvmStatic
    fun parse(spec: String?): FloatArray? {
        val values = spec.orEmpty().split(';').filter { it.isNotBlank() }.flatMap { point ->
            point.split(',').map { it.trim().toFloat() }
        }
        return if (values.size < 4) null else values.toFloatArray()
    }

    /** The curve's value at [x], linear between its points; without a curve the input passes through. */
    @JvmStatic
    fun evaluate(curve: FloatArray?, x: Float): Float {
        if (curve == null || curve.size < 4) return x
        if (x <= curve[0]) return curve[1]
        var i = 2
        while (i < curve.size - 1) {
            val x1 = curve[i]
            if (x <= x1) {
                val x0 = curve[i - 2]
                val y0 = curve[i - 1]
                val t = if (x1 == x0) 1f else (x - x0) / (x1 - x0)
                return y0 + (curve[i + 1] - y0) * t
            }
            i += 2
        }
        return curve[curve.size - 1]
    }
}
