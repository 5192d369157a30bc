/*
 * Asks the view model for the next likes page whenever a scroll leaves the list's last item
 * visible.
 */
package app.brivovan.detail

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity

class LoadMoreScrollListener(val activity: BrivovanDetailActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // This is true once the last item is visible, for example position 9 of 10 items. It is
        // also true for an empty list, where the position is -1. The check fires on every scroll
        // event.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            activity.viewModel.loadCommentPage(activity.data.id, false)
        }
    }
}
