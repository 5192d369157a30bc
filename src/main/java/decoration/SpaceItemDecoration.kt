package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [horizontal] dp after each item and [vertical] dp below it, so the items of a list are
 * spaced evenly; the values are converted with the list's display density.
 */
class SpaceItemDecoration(private val horizontal: Float, private val vertical: Float) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = parent.resources.displayMetrics.density
        outRect.set(0, 0, (horizontal * density + 0.5f).toInt(), (vertical * density + 0.5f).toInt())
    }
}
