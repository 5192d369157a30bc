/*
 * Ignores the entered string, redraws all scratch view strokes, then calls the helper's onConfirm
 * if it is set.
 */
package app.dialog4

import cn.bririlia.animmaker.view.BrushScratchView

class TextConfirmLambda(private val view: BrushScratchView, private val editor: DialogHelper) : (String) -> Unit {
    override fun invoke(it: String) {
        view.redrawAllStrokes()
        editor.onConfirm?.invoke()
    }
}
