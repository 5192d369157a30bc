/*
 * Shared base that reads a corner radius from styled attributes at construction and keeps it in a
 * public field.
 */
package view.outline

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Custom rounded card
 */
abstract class RoundCornerBase(
    @JvmField val view: View, context: Context, attrs: AttributeSet?,
    styleableRes: IntArray, index: Int
) : ClipOutlineDelegate {
    @JvmField
    var radius = 0f

    init {
        val ta = context.obtainStyledAttributes(attrs, styleableRes)
        // The fallback is 4dp plus 0.5, kept as a float: density 3 gives 12.5 px.
        radius = ta.getDimension(
            index,
            4f * context.applicationContext.resources.displayMetrics.density + 0.5f
        )
        ta.recycle()
    }

    override fun setRadius(radius: Float) {
        this.radius = radius
    }
}
