package app.basevm

/**
 * Forwards each countdown value to [onTick] as an Int.
 */
internal class CountDownTick(private val onTick: (Int) -> Unit) {
    suspend operator fun invoke(i: Long) {
        // toInt keeps only the low 32 bits, so values outside Int range wrap.
        onTick(i.toInt())
    }
}
