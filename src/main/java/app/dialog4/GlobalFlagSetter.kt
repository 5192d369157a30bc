/*
 * Stores the flag on BrushEngine, then posts a SetEnabledTask with the same value.
 */
package app.dialog4

import app.engine.BrushEngine
import app.engine.SetEnabledTask

class GlobalFlagSetter : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { BrushEngine.blendFlag = value; BrushEngine.postToWorker(SetEnabledTask(value)) }
}
