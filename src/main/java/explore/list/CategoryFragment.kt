/*
 * Shows one category's posts in a two-column staggered grid, with pull-to-refresh and, except for
 * "today", load-more paging through BrivovanViewModel. onActivityCreated does all setup in order:
 * it binds views by id, gives the category to the view model, wires the adapter and refresh
 * listeners, and shows banners only for "recommended" when saved banner JSON exists. It then
 * observes results and requests the first page. While the fragment exists, it also listens on
 * EventBus and updates the counts of a shown post in place.
 */
package explore.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.banner.BannerImageAdapter
import app.banner.PostListAdapter
import cn.bririlia.animmaker.view.StaggeredGridRelayoutManager
import app.brush10.AppSettings
import androidx.viewbinding.ViewBindings
import app.brushes2.AppConfig
import app.message2.BrivovanChangeEvent
import app.telrino.BrivovanViewModel
import cn.bririlia.animmaker.App
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.binding.BrivovanBinding

/**
 * Shows posts for the category in the "category" argument and refreshes list items when a
 * BrivovanChangeEvent arrives.
 */
class CategoryFragment : Fragment(ui.R.layout.fragment_common_brivovan) {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    lateinit var mViewBinding: BrivovanBinding
    lateinit var mAdapter: PostListAdapter
    var layoutManager: StaggeredGridLayoutManager? = null

    val viewModel by viewModels<BrivovanViewModel>()

    /**
     * A missing key or null value falls back to "new", and requireArguments throws if the fragment
     * has no arguments bundle.
     */
    private val category: String by lazy {
        requireArguments().getString("category") ?: "new"
    }

    /**
     * False only for "today", where load-more is disabled.
     */
    private val isNotToday: Boolean by lazy {
        category != "today"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        // Id of the view being looked up, reported if it is missing
        var id = ui.R.id.app_bar
        // Each lookup returns null from the block as soon as a view is absent. The elvis below
        // then throws naming id, which at that point holds the missing view's id, so a missing
        // banner reports the banner id.
        mViewBinding = run bind@{
            val appBar = ViewBindings.findChildViewById(view, id) as AppBarLayout? ?: return@bind null
            id = ui.R.id.banner
            val banner = ViewBindings.findChildViewById(view, id) as Banner<*, *>? ?: return@bind null
            id = ui.R.id.bannerLayout
            val bannerLayout = ViewBindings.findChildViewById(view, id) as LinearLayout? ?: return@bind null
            id = ui.R.id.refresh_layout
            val refreshLayout = ViewBindings.findChildViewById(view, id) as SmartRefreshLayout? ?: return@bind null
            id = ui.R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById(view, id) as RecyclerView? ?: return@bind null
            BrivovanBinding(
                view as CoordinatorLayout,
                appBar,
                banner,
                bannerLayout,
                refreshLayout,
                recyclerView
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Set before the first requestData call at the end of this method.
        viewModel.category = category

        // The manager is kept in layoutManager so StaggeredScrollListener can call
        // invalidateSpanAssignments on it.
        mViewBinding.recyclerView.layoutManager = StaggeredGridRelayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply { gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE }.also { layoutManager = it }
        // The second argument is true only for "today", and taps go to BrivovanItemClickHandler.
        mAdapter = PostListAdapter(requireActivity(), category == "today", clickListener = BrivovanItemClickHandler(this))
        mViewBinding.recyclerView.adapter = mAdapter
        mViewBinding.recyclerView.addOnScrollListener(StaggeredScrollListener(this))
        (mViewBinding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mViewBinding.refreshLayout.setEnableLoadMore(isNotToday)
        mViewBinding.refreshLayout.setOnRefreshListener { onRequestRefresh() }
        mViewBinding.refreshLayout.setOnLoadMoreListener { onRequestMore() }
        // The && short-circuits, so settings are read only for "recommended", and an empty stored
        // string means no banners.
        val hasBanners = category == "recommended" && run {
            AppSettings.init(App.app)
            AppSettings.getString("BANNERS", "").isNotEmpty()
        }
        if (hasBanners) {
            // Malformed JSON or banner setup errors are printed and swallowed, so the list still
            // loads.
            try {
                val gson = Gson()
                AppSettings.init(App.app)
                val list: List<AppConfig.Banner> = gson.fromJson(AppSettings.getString("BANNERS", ""), BannerListType().type)
                mViewBinding.banner.visibility = View.VISIBLE
                mViewBinding.banner.setAdapter(BannerImageAdapter(requireContext(), list))
                mViewBinding.banner.addBannerLifecycleObserver(this)
                mViewBinding.banner.setIndicator(CircleIndicator(requireContext()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            mViewBinding.banner.visibility = View.GONE
        }
        // Bound to the view lifecycle, each result stops any running refresh and load-more, then
        // replaces the list or appends to it.
        viewModel.results.observe(viewLifecycleOwner) { list ->
            if (mViewBinding.refreshLayout.isRefreshing) mViewBinding.refreshLayout.finishRefresh()
            mViewBinding.refreshLayout.finishLoadMore()
            // Status 2 is a further page, added after what is shown.
            mAdapter.submitList(if (list.state == 2) mAdapter.currentList + list.value!! else list.value)
        }
        // Runs after the observer is attached, so the first result is shown.
        onRequestRefresh()
        try {
            MobclickAgent.onEvent(App.app, "sw_brivovan")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The check stops a second registration if onActivityCreated runs again on this instance,
        // and onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChanges(data: BrivovanChangeEvent) {
        // Finds the first item with the event's id whose counts differ, so an item already showing
        // the same values gives -1 and nothing is redrawn. For example, item id 7 with like 3 and
        // an event with like 4 gives that item's index.
        var idx = mAdapter.currentList.indexOfFirst {
            it.id == data.id && (it.like != data.like || it.comment != data.comment || it.choiceness != data.choiceness)
        }
        if (idx >= 0) {
            // The shown item objects are changed in place, and only that position is redrawn.
            mAdapter.currentList[idx].like = data.like
            mAdapter.currentList[idx].comment = data.comment
            mAdapter.currentList[idx].choiceness = data.choiceness
            mAdapter.notifyItemChanged(idx)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passes true for a refresh, while onRequestMore passes false for the next page.
     */
    private fun onRequestRefresh() {
        viewModel.requestData(true)
    }

    private fun onRequestMore() {
        viewModel.requestData(false)
    }
}
