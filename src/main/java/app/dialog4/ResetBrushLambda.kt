/*
 * Opens BrushSettingsDialog2 with the helper's context and picker, plus a ClearCanvasLambda bound
 * to the scratch view.
 */
package app.dialog4

import cn.bririlia.animmaker.view.BrushScratchView

class ResetBrushLambda(private val editor: DialogHelper, private val view: BrushScratchView) : () -> Unit {
    override fun invoke() {
        BrushSettingsDialog2(editor.context, editor.picker, ClearCanvasLambda(view, editor)).showDialog()
    }
}
