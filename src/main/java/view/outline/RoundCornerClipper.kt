/*
 * Clips the wrapped view to a rounded rectangle through the platform outline API, covering the
 * whole view with the shared radius.
 */
package view.outline

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Custom rounded card
 */
class RoundCornerClipper(
    view: View, context: Context,
    attrs: AttributeSet?,
    styleableRes: IntArray, index: Int
) :
    RoundCornerBase(view, context, attrs, styleableRes, index) {
    @TargetApi(21)
    override fun enableClipToOutline(canvas: Canvas?) {
        view.clipToOutline = true
    }

    @TargetApi(21)
    override fun setupOutlineProvider(canvas: Canvas?) {
        // Width, height and radius are read on each getOutline call, so later size or setRadius
        // changes apply whenever the outline is recomputed.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    this@RoundCornerClipper.view.width,
                    this@RoundCornerClipper.view.height,
                    radius
                )
            }
        }
    }

    /**
     * Padding is ignored, so the outline always spans the full view bounds.
     */
    override fun onPaddingChanged(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {}
}
