/*
 * Stores a text range's start and end as two non-negative Ints packed into one Long, with start in
 * the high 32 bits and end in the low 32.
 */
package text.style

@JvmInline
value class TextRange internal constructor(internal val value: Long) {
    val start: Int
        get() = start(this.value)

    val end: Int
        get() = end(this.value)

    override fun toString(): String = describe(this.value)

    companion object {
        val Zero = TextRange(pack(0, 0))

        fun describe(packedValue: Long): String = buildString {
            append("TextRange(")
            append(start(packedValue))
            append(", ")
            append(end(packedValue))
            append(')')
        }

        fun pack(start: Int, end: Int): Long {
            require(start >= 0) {
                "start cannot be negative. [start: $start]"
            }
            require(end >= 0) {
                "end cannot negative. [end: $end]"
            }
            // For example, pack(3, 7) gives (3 shl 32) or 7; start() shifts right by 32 to get 3,
            // and end() truncates to the low word to get 7.
            return (start.toLong() shl 32) or (end.toLong() and 4294967295L)
        }

        fun start(packedValue: Long): Int = (packedValue shr 32).toInt()

        fun end(packedValue: Long): Int = packedValue.toInt()
    }
}
