package app.dialog4

/**
 * How a brush parameter slider shows its value; the settings dialog numbers them from 1 in this order.
 */
enum class ParamValueDisplayUnit {
    PERCENT,
    DEGREES,
    PIXELS,
    RATE,
    SPEED,
    MULTIPLIER,
}
