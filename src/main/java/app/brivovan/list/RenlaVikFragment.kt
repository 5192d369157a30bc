/*
 * Shows a two-column staggered grid of posts that opens a detail screen on tap, and wires
 * pull-to-refresh, load-more and data observers in onActivityCreated, after onCreateView has
 * inflated the layout and set viewBinding. The rows come from the renlaVik LiveData of this
 * fragment's own RenlaVikViewModel, while a second observer watches a UserHomeViewModel scoped to
 * the host activity. Like and comment counts changed elsewhere arrive as EventBus events and are
 * patched into the matching row in place.
 */
package app.brivovan.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.bririlia.animmaker.view.StaggeredGridRelayoutManager
import app.banner.PostListAdapter
import app.dispatch.CallbackDispatcher
import app.dispatch.DispatchListener
import app.brivovan.list2.ActionHandler
import app.mine.ActionCallback
import app.userhome.UserHomeViewModel
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.message2.BrivovanChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.binding.RefreshListBinding

class RenlaVikFragment : Fragment() {

    lateinit var viewBinding: RefreshListBinding
    private var layoutManager: StaggeredGridLayoutManager? = null
    lateinit var mAdapter: PostListAdapter
    /**
     * Scoped to this fragment, so the ViewModel's page state and loaded list outlive a destroyed
     * and recreated view but not the fragment itself.
     */
    val listViewModel by viewModels<RenlaVikViewModel>()
    /**
     * Scoped to the host activity rather than this fragment, so its refreshEvent can be triggered
     * from outside this fragment.
     */
    val detailViewModel by activityViewModels<UserHomeViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView, so registration lasts only while the view
        // exists.
        EventBus.getDefault().register(this)
        val view = inflater.inflate(R.layout.refresh_list, container, false)
        // viewBinding is lateinit, so onActivityCreated works only after this assignment has run.
        viewBinding = RefreshListBinding.bind(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val list = viewBinding.list
        // Gap strategy 0 turns off the layout manager's own gap handling. The scroll listener
        // below instead invalidates span assignments on every scroll-state change, which lets
        // items rebalance between the two columns.
        layoutManager = StaggeredGridRelayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply { gapStrategy = 0 }
        list.layoutManager = layoutManager
        // The last argument forwards whatever the adapter passes for a tapped post to
        // BrivovanDetailActivity.start.
        mAdapter = PostListAdapter(requireActivity(), false, true, false, { BrivovanDetailActivity.start(requireContext(), it) })
        list.adapter = mAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                layoutManager?.invalidateSpanAssignments()
            }
        })
        // 关闭item变更动画
        (list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val refresh: SmartRefreshLayout = viewBinding.refresh
        // The refresh and load-more callbacks are delegated to objects built with this fragment,
        // so their handling lives outside this class.
        refresh.setOnRefreshListener(ActionHandler(this, 22))

        refresh.setOnLoadMoreListener(ActionCallback(this, 24))
        // Because the observer is tied to viewLifecycleOwner, updates stop when the view is
        // destroyed and resume on the recreated view. The ViewModel's initial value, which holds
        // an empty list, is delivered right away.
        listViewModel.renlaVik.observe(viewLifecycleOwner, CallbackDispatcher(this, 25))

        detailViewModel.refreshEvent.observe(viewLifecycleOwner, DispatchListener(this, 24))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChanges(data: BrivovanChangeEvent) {
        // Only a row with the event's id whose like or comment count actually differs will match.
        // A repeated or already-applied event therefore finds -1 and changes nothing. For example,
        // a row with id 7 and 3 likes, hit by an event with id 7 and 4 likes, is found and set to
        // 4.
        val index = mAdapter.currentList.indexOfFirst {
            it.id == data.id && (it.like != data.like || it.comment != data.comment)
        }
        if (index >= 0) {
            mAdapter.currentList[index].apply {
                like = data.like
                comment = data.comment
            }
            // The item object is changed in place, so a rebind has to be requested explicitly.
            // Change animations are off, so the row simply redraws.
            mAdapter.notifyItemChanged(index)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val UNSET_VALUE = 0
    }
}
