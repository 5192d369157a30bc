/*
 * Re-assigns the spans of the fragment's staggered grid whenever the list's scroll state changes,
 * and does nothing before the layout manager exists.
 */
package app.headframe2

import androidx.recyclerview.widget.RecyclerView

/**
 * 列表滚动位置监听
 */
class HeadFrameScrollListener(private val fragment: HeadFrameListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        fragment.layoutManager?.invalidateSpanAssignments()
    }
}
