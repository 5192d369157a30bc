/*
 * Drops every recorded and in-progress stroke from the scratch view, erases its bitmap to
 * transparent if one exists, and posts a redraw.
 */
package app.dialog4

import cn.bririlia.animmaker.view.BrushScratchView

class ClearBitmapLambda(private val view: BrushScratchView) : () -> Unit {
    override fun invoke() {
        view.strokes.clear()
        view.currentStroke = null
        view.bitmap?.eraseColor(0)
        view.postInvalidate()
    }
}
