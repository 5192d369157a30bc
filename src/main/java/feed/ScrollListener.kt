/*
 * After every scroll state change, asks the fragment's staggered grid to recompute span
 * assignments, and does nothing while no layout manager is set.
 */
package feed

import androidx.recyclerview.widget.RecyclerView

class ScrollListener(private val fragment: FeedFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        fragment.layoutManager?.invalidateSpanAssignments()
    }
}
