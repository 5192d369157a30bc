/*
 * Shows search results for the query held by the hosting SearchActivity as a two-column staggered
 * grid. On each resume it reads the activity's current query and searches again only when the
 * query is non-empty and different from the last one. The view model runs the request, and its
 * results LiveData is observed for the view lifetime. Pull-to-refresh, load-more and scroll events
 * are handled by separate listener objects that take this fragment.
 */
package app.search.ui

import android.os.Bundle
import android.view.View
import activityitem.ActivityAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.dispatch.CallbackDispatcher
import app.brivovan.list2.ActionHandler
import app.mine.ActionCallback
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity
import cn.bririlia.animmaker.page.search.SearchActivity
import ui.binding.RefreshListVariantBinding

class SearchResultFragment : Fragment(R.layout.fragment_search_result) {
    lateinit var binding: RefreshListVariantBinding
    val viewModel by viewModels<SearchViewModel>()
    /**
     * Holds the last query searched, so returning to the fragment does not repeat the same
     * request.
     */
    @JvmField var lastQuery: String = ""
    var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * Lazy, so one adapter instance serves every view this fragment creates; tapping an item opens
     * its detail screen by id.
     */
    val adapter by lazy {
        ActivityAdapter { _, bean ->
            ActivityDetailActivity.start(requireContext(), bean.getId())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The host must be SearchActivity, or the cast throws.
        val parent = requireActivity() as SearchActivity
        val query = parent.getSearchContent()
        if (query.isNotEmpty() && query != lastQuery) {
            applySearch(query)
        }
    }

    fun applySearch(content: String) {
        lastQuery = content
        // true resets paging to the first page.
        viewModel.search(content, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RefreshListVariantBinding.bindVariantThree(view)
        // The works tab's list (refreshLayout) shares this layout; this tab shows only its own.
        view.findViewById<View>(R.id.refreshLayout).visibility = View.GONE
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        // Replaces the linear manager set above, so the list ends up as a two-column vertical
        // grid.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        // With gap handling off, the grid does not rebalance columns on its own;
        // SearchScrollListener requests that.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        layoutManager = staggeredGridLayoutManager
        binding.list.layoutManager = staggeredGridLayoutManager

        binding.list.addOnScrollListener(SearchScrollListener(this))
        binding.refresh.setOnRefreshListener(ActionHandler(this, 7))
        binding.refresh.setOnLoadMoreListener(ActionCallback(this, 10))

        // Observed with the view's lifecycle, so updates stop when the view is destroyed.
        viewModel.results.observe(
            viewLifecycleOwner,
            CallbackDispatcher(this, 16)
        )
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
