/*
 * Redraws all strokes on the scratch view, then calls the helper's onConfirm callback if one is
 * set.
 */
package app.dialog4

import cn.bririlia.animmaker.view.BrushScratchView

class ClearCanvasLambda(private val view: BrushScratchView, private val editor: DialogHelper) : () -> Unit {
    override fun invoke() {
        view.redrawAllStrokes()
        editor.onConfirm?.invoke()
    }
}
