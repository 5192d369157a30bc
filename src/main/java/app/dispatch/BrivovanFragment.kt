/*
 * Shows the posts of one DateCategory in a staggered grid and keeps them in sync with
 * BrivovanChangeEvent messages. onActivityCreated binds the view, sets up the grid with
 * ItemClickListener and ScrollListener, and hooks pull-to-refresh to a CallbackDispatcher. It then
 * observes viewModel.pageState to stop the indicator and submit the list, and calls the refresh
 * callback once itself so data loads without a pull. EventBus registration happens there and is
 * undone in onDestroy.
 */
package app.dispatch

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.banner.PostListAdapter
import cn.bririlia.animmaker.view.StaggeredGridRelayoutManager
import app.message2.BrivovanChangeEvent
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan.DateCategory
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.binding.RefreshListVariantBinding

class BrivovanFragment : Fragment(R.layout.refresh_list_variant) {

    val viewModel by viewModels<BrivovanViewModel>()
    /**
     * Read lazily from the "category" argument; the !! throws if the fragment was created without
     * it.
     */
    val category by lazy {
        requireArguments().getParcelable<DateCategory>("category")!!
    }

    lateinit var binding: RefreshListVariantBinding
    lateinit var adapter: PostListAdapter
    /**
     * Stays null until onActivityCreated assigns it, which is why ScrollListener reaches it
     * through a safe call.
     */
    var layoutManager: StaggeredGridLayoutManager? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding = RefreshListVariantBinding.bind(requireView())
        binding.list.apply {
            //初始化布局
            this@BrivovanFragment.layoutManager = StaggeredGridRelayoutManager(2, 1).apply { gapStrategy = 0 }
            layoutManager = this@BrivovanFragment.layoutManager
            //初始化适配器
            this@BrivovanFragment.adapter = PostListAdapter(requireActivity(), true, false, false, ItemClickListener(this@BrivovanFragment))
            adapter = this@BrivovanFragment.adapter
            //添加滚动监听
            addOnScrollListener(ScrollListener(this@BrivovanFragment))
        }.also {
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        binding.refresh.apply {
            setEnableLoadMore(false)
            setOnRefreshListener(CallbackDispatcher(this@BrivovanFragment, 0))
        }

        //显示数据
        viewModel.pageState.observe(viewLifecycleOwner) {
            binding.refresh.apply {
                // finishRefresh runs only while a refresh is showing; finishLoadMore is called
                // every time, even though load-more is disabled.
                if (isRefreshing) finishRefresh()
                finishLoadMore()
                (binding.list.adapter as PostListAdapter).apply { submitList(it.value) }
            }
        }

        CallbackDispatcher(this, 0).onRefresh(binding.refresh)

        try {
            MobclickAgent.onEvent(App.context, "sw_brivovan")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The guard matters because onActivityCreated can run again for the same instance when its
        // view is rebuilt, and EventBus throws when an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChanges(data: BrivovanChangeEvent) {
        // Matches only when the id is equal and at least one counter differs; for example, event
        // id 7 with like 10 against an item with id 7 and like 9 gives its index, while identical
        // values give -1 and nothing redraws.
        val index =
            adapter.currentList.indexOfFirst { it.id == data.id && (it.like != data.like || it.comment != data.comment || it.choiceness != data.choiceness) }
        if (index >= 0) {
            // The item is mutated inside currentList, so a list diff cannot see the change and
            // notifyItemChanged must be called by hand.
            adapter.currentList[index].run {
                like = data.like
                comment = data.comment
                choiceness = data.choiceness
            }
            adapter.notifyItemChanged(index)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
