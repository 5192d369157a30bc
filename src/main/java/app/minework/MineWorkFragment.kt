/*
 * Shows the signed-in user's works in a three-column grid fed by MineWorkViewModel's live list.
 * Pull to refresh calls fetchList(true) and load more calls fetchList(false). Every emission of
 * the list ends both spinners, enables load more only while the view model reports more pages,
 * toggles the empty layout and hands the list to the adapter. The first fetch runs only when a
 * token is stored.
 */
package app.minework

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.brush10.AppSettings
import app.databinding.FragmentUserBinding
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import divider.GridSpacingDecoration
import works.WorkListAdapter

/**
 * The "my works" page of the Mine tab: the signed-in user's own works (huba/myhuaba), 20 to a
 * page, pull down to reload and pull up for the next page. Without a token only the empty layout
 * shows.
 */
class MineWorkFragment : Fragment(R.layout.fragment_user) {
    lateinit var viewBinding: FragmentUserBinding
    val viewModel: MineWorkViewModel by viewModels()
    private val mAdapter = WorkListAdapter { BrivovanDetailActivity.start(requireContext(), it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = FragmentUserBinding.bind(view)
        viewBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        viewBinding.recyclerView.adapter = mAdapter
        // 5 dp rounded to whole pixels; at density 3 this is 15 + 0.5 = 15.5, truncated to 15.
        val spacing = (App.getApp().resources.displayMetrics.density * 5 + 0.5f).toInt()
        viewBinding.recyclerView.addItemDecoration(GridSpacingDecoration(spacing, spacing))
        viewBinding.refreshLayout.setOnRefreshListener { viewModel.fetchList(true) }
        viewBinding.refreshLayout.setOnLoadMoreListener { viewModel.fetchList(false) }
        // The view model emits on failure too, so the spinners always stop. Both are finished
        // because either gesture may have started the request.
        viewModel.works.observe(viewLifecycleOwner) { works ->
            viewBinding.refreshLayout.finishRefresh()
            viewBinding.refreshLayout.finishLoadMore()
            // The view model sets hasMore before it sets the list, so the value read here matches
            // this emission.
            viewBinding.refreshLayout.setEnableLoadMore(viewModel.hasMore)
            viewBinding.emptyLayout.visibility = if (works.isEmpty()) View.VISIBLE else View.GONE
            mAdapter.submitList(works)
        }
        AppSettings.getInstance(App.getApp())
        if (AppSettings.getString("token").isNotEmpty()) viewModel.fetchList(true)
        else viewBinding.emptyLayout.visibility = View.VISIBLE
    }
}
