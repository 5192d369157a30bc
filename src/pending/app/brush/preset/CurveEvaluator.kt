package app.brush.preset

/**
 * The user's coin ("shoubi") balance as last reported by the server: written when a purchase,
 * a gift or a balance refresh answers, read by the screens that show or spend coins.
 */
object CurveEvaluator {

    @JvmField
    var balance: Int = 0
}
