/*
 * Posts a SaveTaperTask to the engine worker with the dialog's index and the value's integer part
 * over 100, so 75 gives 0.75.
 */
package app.dialog4

import app.engine.BrushEngine
import app.engine.SaveTaperTask

class BrushOpacityChangeLambda(private val dialog: BrushSettingsDialog3) : (Number) -> Unit {
    override fun invoke(configValue: Number) {
        val index = dialog.index
        BrushEngine.postToWorker(SaveTaperTask(configValue.toInt() / 100f, index))
    }
}
