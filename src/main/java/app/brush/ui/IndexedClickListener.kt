package app.brush.ui

import android.view.View
import app.brush12.AbstractBrush
import app.dialog4.BrushSettingsDialog3
import app.dialog4.ResultCallback
import app.engine.BrushEngine
import app.engine.SelectPresetTask

/**
 * Runs click case [mode] for preset button [preset] of the brush settings panel. Case 1 switches
 * the dialog's brush to that preset on the engine worker; the panel is rebuilt for the result.
 */
class IndexedClickListener(
    private val brush: AbstractBrush,
    private val preset: Int,
    private val dialog: BrushSettingsDialog3,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            1 -> BrushEngine.postToWorker(SelectPresetTask(dialog.index, preset, ResultCallback(dialog, 1)))
        }
    }
}
