package units

/**
 * Screen density and font scale, for turning sp text sizes into pixels.
 */
class DensityInfo(val density: Float, val fontScale: Float) {
    fun toPx(textSize: Long): Float {
        return TextSizes.value(textSize) * fontScale * density
    }
}
