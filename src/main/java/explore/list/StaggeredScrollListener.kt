package explore.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Calls invalidateSpanAssignments() on every scroll state change; it is skipped while the fragment's layoutManager is
 * still null.
 */
class StaggeredScrollListener(private val fragment: CategoryFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        fragment.layoutManager?.invalidateSpanAssignments()
    }
}
