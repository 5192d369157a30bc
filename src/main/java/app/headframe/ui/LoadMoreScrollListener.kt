/*
 * On every scroll state change, tells the fragment's staggered layout manager to reassign spans so
 * items are laid out again. It does nothing before the layout manager exists.
 */
package app.headframe.ui

import androidx.recyclerview.widget.RecyclerView

class LoadMoreScrollListener(private val fragment: HeadFrameListFragment) : RecyclerView.OnScrollListener() {
  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    super.onScrollStateChanged(recyclerView, newState)
    val lm = fragment.layoutManager ?: return
    lm.invalidateSpanAssignments()
  }
}
