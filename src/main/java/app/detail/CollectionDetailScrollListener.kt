/*
 * On each scroll-state change of a RecyclerView, asks the detail activity's layout manager, if one
 * is set, to reassign item spans.
 */
package app.detail

import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity

class CollectionDetailScrollListener(private val activity: CollectionDetailActivity) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        activity.layoutManager?.invalidateSpanAssignments()
    }
}
