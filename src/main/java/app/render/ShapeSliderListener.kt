/*
 * Sets the ShapeView corner radius as a percentage of minHalfExtent, then rebuilds the path and
 * redraws on every change.
 */
package app.render

import app.dialog4.BrushSizeDialog
import cn.bririlia.animmaker.view.ShapeView

class ShapeSliderListener(private val shapeView: ShapeView) : BrushSizeDialog.SizeListener {
    override fun onSizeChanged(value: Int) {
        // For example, minHalfExtent 80 and value 25 give 80 * 25 / 100 = 20.
        shapeView.cornerRadius = shapeView.minHalfExtent * value / 100f
        shapeView.rebuildShapePath()
        shapeView.markDirty()
        shapeView.invalidate()
    }

    override fun onSizeConfirmed(value: Int) {
        shapeView.cornerOffscreen = null
        onSizeChanged(value)
    }

    /**
     * Cancel restores savedCornerRadius; both confirm and cancel clear cornerOffscreen first.
     */
    override fun onCancelled() {
        shapeView.cornerOffscreen = null
        shapeView.cornerRadius = shapeView.savedCornerRadius
        shapeView.rebuildShapePath()
        shapeView.markDirty()
        shapeView.invalidate()
    }
}
