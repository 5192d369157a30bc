/*
 * Shows search results in a two-column staggered grid fed by SearchViewModel. onViewCreated binds
 * the views, ties pull-to-refresh and load-more to loadResults with the last query, and renders
 * each UiState the view model posts. submitQuery records a query and asks for a fresh first page.
 * onResume reads the query from the host SearchActivity, so the list follows what was typed there.
 */
package search.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.banner.PostListAdapter
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import cn.bririlia.animmaker.page.search.SearchActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ui.binding.PhotoRowBinding
import androidx.viewbinding.ViewBindings

class SearchResultFragment : Fragment(R.layout.fragment_search_result) {

    lateinit var mViewBinding: PhotoRowBinding
    private var layoutManager: StaggeredGridLayoutManager? = null
    var adapter: PostListAdapter? = null
    val viewModel: SearchViewModel by viewModels()
    /**
     * The query behind the list on screen. Refresh and paging reuse it, and it stays empty until
     * the first search.
     */
    @JvmField var lastQuery: String = ""

    override fun onViewCreated(v: View, s: Bundle?) {
        super.onViewCreated(v, s)
        // Look up the layout's views by id; a missing one is reported by its resource name.
        var missingId = 2131296786
        val header = ViewBindings.findChildViewById(v, 2131296786) as LinearLayout?
        if (header != null) {
            missingId = 2131297261
            val refreshLayout = ViewBindings.findChildViewById(v, 2131297261) as SmartRefreshLayout?
            if (refreshLayout != null) {
                missingId = 2131297738
                val thumb = ViewBindings.findChildViewById(v, 2131297738) as RecyclerView?
                if (thumb != null) {
                    mViewBinding = PhotoRowBinding(v as FrameLayout, header, refreshLayout, thumb)
                    // The activities tab's list (refresh_layout) shares this layout; this tab shows only its own.
                    v.findViewById<View>(R.id.refresh_layout).visibility = View.GONE
                    layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).also {
                        // With no gap handling, items never move between columns on their own; the
                        // scroll listener below recomputes span assignments whenever the scroll
                        // state changes.
                        it.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                        mViewBinding.thumb.layoutManager = it
                    }
                    // A tap passes the clicked item to BrivovanDetailActivity.start.
                    adapter = PostListAdapter(requireActivity(), clickListener = {
                        BrivovanDetailActivity.start(requireContext(), it)
                    }).also {
                        mViewBinding.thumb.adapter = it
                    }
                    mViewBinding.thumb.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(rv: RecyclerView, scrollState: Int) {
                            super.onScrollStateChanged(rv, scrollState)
                            layoutManager?.invalidateSpanAssignments()
                        }
                    })
                    (mViewBinding.thumb.itemAnimator as SimpleItemAnimator).apply { supportsChangeAnimations = false }
                    mViewBinding.refreshLayout.apply {
                        // Refresh reloads page one and load-more requests the next page, both for
                        // lastQuery.
                        setOnRefreshListener { viewModel.loadResults(lastQuery, true) }
                        setOnLoadMoreListener { viewModel.loadResults(lastQuery, false) }
                    }
                    viewModel.results.observe(viewLifecycleOwner) {
                        // Status 1 replaces the list, 2 appends a page; 3 (failure) keeps it.
                        when (it.state) {
                            1 -> adapter?.submitList(it.value)
                            // Appends by building a new list from the adapter's current one, e.g.
                            // 20 shown plus a page of 20 submits 40. A null page adds nothing.
                            2 -> adapter?.submitList(adapter!!.currentList + it.value.orEmpty())
                        }
                        // A search that finds no work says so (layout_header); the first empty list comes before any search.
                        if (it.state == 1) v.findViewById<View>(R.id.layout_header).visibility = if (it.value.isNullOrEmpty() && lastQuery.isNotEmpty()) View.VISIBLE else View.GONE
                        // Both spinners stop on every state, including failures and the empty page
                        // posted once hasMore is false.
                        mViewBinding.refreshLayout.finishRefresh()
                        mViewBinding.refreshLayout.finishLoadMore()
                    }
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
    }

    fun submitQuery(query: String) {
        lastQuery = query
        // Passing true resets paging, so a new query starts again at page 1.
        viewModel.loadResults(query, true)
    }

    companion object { const val INITIAL_FLAG = 0 }

    override fun onResume() {
        super.onResume()
        val searchActivity = requireActivity() as SearchActivity
        val q = searchActivity.getSearchContent()
        // Empty text and the query already shown are skipped, so returning to the screen does not
        // reload. The cast throws if the host is not a SearchActivity.
        if (q.isNotEmpty() && q != lastQuery) submitQuery(q)
    }
}
