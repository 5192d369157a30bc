/*
 * Contract for clipping a view to a rounded outline, with radius and padding updates.
 */
package view.outline

import android.graphics.Canvas

interface ClipOutlineDelegate {
    fun enableClipToOutline(canvas: Canvas?)
    fun setupOutlineProvider(canvas: Canvas?)
    fun onPaddingChanged(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int)

    fun setRadius(radius: Float)
}
