package app.dispatch

import androidx.recyclerview.widget.RecyclerView

/**
 * Each scroll-state change asks the fragment's layout manager, if it is set yet, to recompute span
 * assignments, closing gaps left by uneven cell heights.
 */
class ScrollListener(private val fragment: BrivovanFragment) : RecyclerView.OnScrollListener()  {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        fragment.layoutManager?.invalidateSpanAssignments()
    }
}
