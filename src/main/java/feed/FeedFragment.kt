/*
 * Shows a two-column staggered grid of works for one activity and list type, with pull-to-refresh
 * and load-more. Once the activity is created, the fragment binds its three child views and wires
 * the layout manager, adapter, scroll listener and refresh callbacks. It then observes the view
 * model's list state and requests the first page. All paging goes through FeedViewModel.fetchPage
 * with a reset flag, and the view model's hasMore decides whether load-more fetches anything.
 */
package feed

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.bririlia.animmaker.view.StaggeredGridRelayoutManager
import app.callback.SwitchCallback
import cn.bririlia.animmaker.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ui.binding.ListWithHeaderBinding
import androidx.viewbinding.ViewBindings
import works.WorkListAdapter

class FeedFragment : Fragment(R.layout.fragment_list_with_header) {

    lateinit var viewBinding: ListWithHeaderBinding

    lateinit var adapter: WorkListAdapter
    /**
     * Stays null until onActivityCreated assigns it, which is why ScrollListener reads it with a
     * safe call.
     */
    var layoutManager: StaggeredGridLayoutManager? = null
    val vm: FeedViewModel by viewModels()
    /**
     * Read once on first use; it falls back to 1 only when there are no arguments, while a bundle
     * lacking the key yields getInt's default of 0.
     */
    val type by lazy { arguments?.getInt("listType") ?: 1 }
    val activityId by lazy { arguments?.getLong("activityId") ?: 0L }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()

        // 逐个查找子视图，缺失时报出对应的资源名
        var missingId = 2131296336
        val recyclerView = ViewBindings.findChildViewById(view, 2131296336) as RecyclerView?
        if (recyclerView != null) {
            missingId = 2131296786
            val header = ViewBindings.findChildViewById(view, 2131296786) as LinearLayout?
            if (header != null) {
                missingId = 2131297261
                val refresh = ViewBindings.findChildViewById(view, 2131297261) as SmartRefreshLayout?
                if (refresh != null) {
                    viewBinding = ListWithHeaderBinding(view as ConstraintLayout, recyclerView, header, refresh)

                    // LayoutManager
                    val manager = StaggeredGridRelayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply { gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE }
                    layoutManager = manager
                    recyclerView.layoutManager = manager

                    // Adapter
                    adapter = WorkListAdapter(ItemClickHandler(this))
                    recyclerView.adapter = adapter

                    // 滚动监听
                    recyclerView.addOnScrollListener(ScrollListener(this))

                    // 禁用条目变更动画
                    (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

                    // 下拉刷新 / 上拉加载
                    val refreshLayout = viewBinding.refresh as SmartRefreshLayout
                    refreshLayout.setOnRefreshListener {
                        vm.fetchPage(true, activityId, type)
                    }
                    // When no more pages exist, the footer must be finished here, or its loading
                    // indicator would keep running since no request is made.
                    refreshLayout.setOnLoadMoreListener {
                        if (vm.hasMore) {
                            vm.fetchPage(false, activityId, type)
                        } else {
                            Toast.makeText(requireContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show()
                            (viewBinding.refresh as SmartRefreshLayout).finishLoadMore()
                        }
                    }

                    // ViewModel 状态观察
                    vm.listState.observe(viewLifecycleOwner, SwitchCallback(this, 8))

                    // 首次拉取数据
                    vm.fetchPage(true, activityId, type)
                    return
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        /** Pull-to-refresh restarts the list from the first page. */
        @JvmStatic
        fun reloadData(fragment: FeedFragment, layout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
            fragment.vm.fetchPage(true, fragment.activityId, fragment.type)
        }
    }
}
