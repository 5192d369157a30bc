package offsets

/**
 * A float offset packed in a Long: x in the high 32 bits, y in the low 32.
 */
object OffsetBits {
    fun x(packed: Long): Float {
        return java.lang.Float.intBitsToFloat((packed shr 32).toInt())
    }

    fun y(packed: Long): Float {
        return java.lang.Float.intBitsToFloat((packed and 0xffffffffL).toInt())
    }
}
