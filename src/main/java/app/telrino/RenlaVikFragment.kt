/*
 * Shows one category of posts in a two-column staggered grid with pull-to-refresh and load-more,
 * driven by BrivovanViewModel. onActivityCreated binds the views, wires the list and refresh
 * controls to requestData, observes results, triggers the first refresh and registers for
 * EventBus. onDataChanges patches the counts of a shown post when a BrivovanChangeEvent arrives,
 * and onDestroy unregisters.
 */
package app.telrino

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.banner.PostListAdapter
import cn.bririlia.animmaker.view.StaggeredGridRelayoutManager
import ui.binding.RefreshListVariantBinding
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import com.umeng.analytics.MobclickAgent
import app.message2.BrivovanChangeEvent
import org.greenrobot.eventbus.ThreadMode
import app.api.response.BrivovanListsResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RenlaVikFragment : Fragment(R.layout.brivovan_list_fragment) {

    /**
     * requireArguments throws if the fragment was created without arguments; a missing category
     * key falls back to "new".
     */
    val category by lazy { requireArguments().getString("category") ?: "new" }
    /**
     * Only the "today" category passes false to setEnableLoadMore below.
     */
    val notToday by lazy { category != "today" }

    lateinit var mViewBinding: RefreshListVariantBinding
    val viewModel by viewModels<BrivovanViewModel>()
    lateinit var mAdapter: PostListAdapter
    var layoutManager: StaggeredGridLayoutManager? = null

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        mViewBinding = RefreshListVariantBinding.bindVariantTwo(requireView())
        // Must be set before any requestData call, since the view model sends category with every
        // page request.
        viewModel.category = category

        mViewBinding.list.also {
            layoutManager = StaggeredGridRelayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply { gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE }
            it.layoutManager = layoutManager
            mAdapter = PostListAdapter(
                    requireActivity(),
                    category == "today",
                    clickListener = {
                        BrivovanDetailActivity.start(requireContext(), it)
                    }
            )
            it.adapter = mAdapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // With GAP_HANDLING_NONE the manager does not rebalance the columns itself.
                    // Clearing span assignments on each scroll state change lets the next layout
                    // compute them again.
                    layoutManager?.invalidateSpanAssignments()
                }
            })

            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        mViewBinding.refresh.apply {
            setEnableLoadMore(notToday)
            setOnRefreshListener { viewModel.requestData(true) }
            setOnLoadMoreListener { viewModel.requestData(false) }
        }

        viewModel.results.observe(viewLifecycleOwner) { state ->
            if (mViewBinding.refresh.isRefreshing) mViewBinding.refresh.finishRefresh()
            // Load-more is finished on every result, including state 3, so its indicator stops
            // even when nothing is appended.
            mViewBinding.refresh.finishLoadMore()
            when (state.state) {
                1 -> mAdapter.submitList(state.value)
                // Appends by building a new list from currentList plus the new page; a state 2
                // result must carry a non-null value.
                2 -> mAdapter.submitList(mAdapter.currentList + state.value!!)
            }
        }

        viewModel.requestData(true)

        // Analytics failures are printed and ignored, so they cannot stop the screen setup.
        try {
            MobclickAgent.onEvent(App.context, "sw_brivovan")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The check keeps a repeated onActivityCreated from registering twice, which EventBus
        // rejects with an exception; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChanges(data: BrivovanChangeEvent) {
        // Every item must be a BrivovanListsResp.Brivovan, or the cast throws. Only the first item whose
        // counts actually differ is picked.
        val toUpdatePos = mAdapter.currentList.indexOfFirst {
            val old = (it as BrivovanListsResp.Brivovan)
            old.id == data.id && (old.like != data.like || old.comment != data.comment || old.choiceness != data.choiceness)
        }

        // Fields are changed on the existing item object, so notifyItemChanged is what makes the
        // row rebind. With change animations off, the row redraws without a crossfade.
        if (toUpdatePos >= 0) {
            (mAdapter.currentList[toUpdatePos] as BrivovanListsResp.Brivovan).also {
                it.like = data.like
                it.comment = data.comment
                it.choiceness = data.choiceness
            }

            mAdapter.notifyItemChanged(toUpdatePos)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val DEFAULT_ID = 0
        const val INIT_TRIGGER = 0
    }
}
