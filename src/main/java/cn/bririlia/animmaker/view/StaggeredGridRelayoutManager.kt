package cn.bririlia.animmaker.view

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A StaggeredGridLayoutManager that asks its list for a layout when the list is attached to the window.
 * The layout it asks for on detach is dropped when a ViewPager2 takes the page off the window during a layout
 * pass (the window clears the list's pending layout request with it), so rows that loaded before the page came
 * back would otherwise not be laid out until a scroll.
 */
class StaggeredGridRelayoutManager(spanCount: Int, orientation: Int) : StaggeredGridLayoutManager(spanCount, orientation) {

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.requestLayout()
    }
}
