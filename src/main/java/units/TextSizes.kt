package units

/**
 * A text size packed in a Long: the unit type in bits 32..39, the float value in the low 32.
 */
object TextSizes {
    fun type(packed: Long): Long {
        return packed and 0xff00000000L
    }

    fun value(packed: Long): Float {
        return java.lang.Float.intBitsToFloat((packed and 0xffffffffL).toInt())
    }
}
