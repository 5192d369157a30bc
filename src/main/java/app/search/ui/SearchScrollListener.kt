/*
 * On every scroll state change, asks the fragment's staggered grid to recompute span assignments,
 * when a grid is set.
 */
package app.search.ui

import androidx.recyclerview.widget.RecyclerView

class SearchScrollListener(private val fragment: SearchResultFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        fragment.layoutManager?.invalidateSpanAssignments()

    }
}
