/*
 * Shows the results of a user search in a refreshable list, with the data coming from
 * SearchViewModel's LiveData. onViewCreated binds the layout, adds a hidden header and sets up the
 * list with a divider and a user adapter whose row taps go to SearchUserClick. It also attaches
 * refresh and load-more listeners and observes the results. search() records the query and asks
 * the view model for a fresh first page. onResume calls search() when the host activity's search
 * text is non-empty and differs from the recorded query, so returning with unchanged text does not
 * reload.
 */
package app.search2

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.CallbackDispatcher
import app.dispatch.DispatchListener
import app.brivovan.list2.ActionHandler
import app.search.UserSearchAdapter
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.search.SearchActivity
import divider.DividerItemDecoration
import ui.binding.RefreshListVariantBinding

class SearchFragment : Fragment(R.layout.refresh_list_variant) {

    lateinit var mViewBinding: RefreshListVariantBinding
    val viewModel: SearchViewModel by viewModels()
    lateinit var mUserAdapter: UserSearchAdapter
    /**
     * Starts empty and is updated only by search(). onResume compares against it, and an empty
     * activity text never starts a search.
     */
    @JvmField var query = ""

    /**
     * The query is stored before loading so the next onResume sees it as already searched. The
     * true flag makes the view model reset its paging to page 1.
     */
    fun search(query: String) {
        this.query = query
        viewModel.loadUsers(query, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding = RefreshListVariantBinding.bind(view)
        // The header says "Nothing found"; CallbackDispatcher 17 shows it when a search finds no user.
        mViewBinding.header.addView(TextView(requireContext()).apply { setText(R.string.search_no_result) })
        // The header is hidden until something else makes it visible.
        mViewBinding.header.visibility = View.GONE
        mViewBinding.list.layoutManager = LinearLayoutManager(requireContext())
        // The click handler keeps this fragment so it can take a context when a row is tapped.
        mUserAdapter = UserSearchAdapter(SearchUserClick(this))
        mViewBinding.list.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                0, R.drawable.divider_item_layer
            )
        )
        mViewBinding.list.adapter = mUserAdapter

        mViewBinding.refresh.apply {
            setOnRefreshListener(DispatchListener(this@SearchFragment, 12))
            setOnLoadMoreListener(ActionHandler(this@SearchFragment, 9))
        }

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Because
        // LiveData hands its current value to a new active observer, the initial empty state
        // arrives at once.
        viewModel.getResults().observe(viewLifecycleOwner, CallbackDispatcher(this@SearchFragment, 17))
    }

    override fun onResume() {
        super.onResume()
        // Search again when the activity's search text changed since the last search
        val activity = requireActivity() as SearchActivity
        val query = activity.getSearchContent()
        if (query.isNotEmpty() && query != this.query) {
            search(query)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val PAGE_TYPE = 0
    }
}
