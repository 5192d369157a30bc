/*
 * Signals success at once: run calls onDone with true on the caller's thread and does no other
 * work.
 */
package app.frame

class MergeLayerTask(private val onDone: ((succ: Boolean) -> Unit)?) {
    fun run() {
        onDone?.invoke(true)
    }
}
