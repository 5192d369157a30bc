package colors

/**
 * Packed colour values. unset marks a colour that was never specified.
 */
object ColorCodes {
    const val unset: Long = 16L
}
