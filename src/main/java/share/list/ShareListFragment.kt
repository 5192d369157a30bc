/*
 * Shows a list of share targets, passed in the "data" argument, as a four-column grid. Taps go to
 * the parent fragment, but only when that parent implements OnShareItemClickListener. The listener
 * is taken in onAttach and cleared in onDetach, so any tap outside that span is dropped. Every row
 * after the first gets a top gap from an item decoration.
 */
package share.list

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.share2.ShareTarget
import adapter.HistoryAdapter
import cn.bririlia.animmaker.R
import ui.binding.RecyclerBinding
import util.dp

class ShareListFragment :
    Fragment(R.layout.fragment_share_list) {

    private var shareItemListener: OnShareItemClickListener? = null

    private val dataList: List<ShareTarget> by lazy {
        // A missing argument or a null value gives an empty grid, not a crash.
        arguments?.getSerializable("data")
                as List<ShareTarget>? ?: emptyList()
    }

    private val gridBinding get() = run {
        // Made from the current view on each use, so it is only touched from onViewCreated onward.
        // The layout root must itself be the RecyclerView.
        val rootView = requireView() as RecyclerView
        RecyclerBinding(
            rootView,
            rootView
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the parent fragment is checked, not the activity. With any other host,
        // shareItemListener stays null and taps do nothing.
        if (parentFragment is OnShareItemClickListener) {

            shareItemListener =
                parentFragment as OnShareItemClickListener

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        shareItemListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = gridBinding
        val recycler = binding.recyclerView
        recycler.layoutManager = GridLayoutManager(recycler.context, 4) // 4列

        val adapter = HistoryAdapter(object : HistoryAdapter.HistoryClickListener {
            override fun onHistoryClick(history: ShareTarget) {
                // The safe call drops the tap when no listener is attached.
                shareItemListener?.onShareItemClick(history)
            }
        })
        adapter.submitList(dataList)
        recycler.adapter = adapter
        // The decoration is added only if none is present, so the gap isn't stacked when this runs
        // again on the same view.
        if (recycler.itemDecorationCount <= 0) {
            recycler.addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    val size = 32f.dp
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        val pos = parent.getChildLayoutPosition(view)
                        // For example, positions 0–3 get no offset, and position 4, the start of
                        // row two, gets 32dp.
                        if (pos >= 4) //第一排不需要tmargin
                        {
                            outRect.top = size
                        }
                    }
                })
        }
    }

    interface OnShareItemClickListener {
        fun onShareItemClick(item: ShareTarget)
    }
}
