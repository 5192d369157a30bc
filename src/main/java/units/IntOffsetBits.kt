package units

/**
 * An int offset packed in a Long: x in the high 32 bits, y in the low 32.
 */
object IntOffsetBits {
    fun x(packed: Long): Int {
        return (packed shr 32).toInt()
    }

    fun y(packed: Long): Int {
        return (packed and 0xffffffffL).toInt()
    }
}
