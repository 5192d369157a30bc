/*
 * Asks the fragment's staggered grid layout manager to reassign spans whenever the list's scroll
 * state changes.
 */
package app.headframe

import androidx.recyclerview.widget.RecyclerView

class FrameScrollListener(private val fragment:HeadFrameFragment): RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        fragment.layoutManager?.invalidateSpanAssignments()
    }
}
