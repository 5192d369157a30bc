/*
 * Forwards progress / scale * step + offset; 250, scale 100, step 2, offset 1 gives 6.
 */
package app.dialog4

class ScaledFloatCallback(private val callback: (Float) -> Unit, private val offset: Float, private val scale: Int, private val step: Float) : (Int) -> Unit {
    override fun invoke(progress: Int) { callback(progress.toFloat() / scale * step + offset) }
}
