/*
 * Shows a two-column staggered grid of followed Brivovan items from BrivovanViewModel, with
 * pull-to-refresh and load-more on a SmartRefreshLayout. onActivityCreated binds the layout's
 * views and sets up the list, the refresh listeners and the LiveData observers. It then asks for
 * the first page and registers with EventBus. Pages reach the grid through the view model's items
 * LiveData. A BrivovanChangeEvent patches the matching row's like, comment and choiceness values
 * in place. The observers follow the view lifecycle, while the EventBus registration lasts until
 * onDestroy.
 */
package app.brivovan

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.bririlia.animmaker.view.StaggeredGridRelayoutManager
import app.banner.PostListAdapter
import ui.binding.BrivovanBinding
import app.callback.CallbackRouter
import app.callback.SwitchCallback
import app.callback.UserViewModel
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import app.collection.callback.CallbackDispatcher
import app.collection.callback.CallbackDispatcher2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import app.drawing2.ClickHandler
import app.message2.BrivovanChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.viewbinding.ViewBindings

class BrivovanFragment : Fragment(R.layout.brivovan) {
    /**
     * viewModels() scopes this model to the fragment, so its paging state lasts through
     * configuration changes but ends with the fragment; detailViewModel is scoped to the activity
     * and shared with its other fragments.
     */
    val brivovanViewModel: BrivovanViewModel by viewModels()
    private val detailViewModel: UserViewModel by activityViewModels()
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()
    lateinit var viewBinding: BrivovanBinding
    lateinit var mAdapter: PostListAdapter
    /**
     * The scroll listener reads this field, so it calls invalidateSpanAssignments on the same
     * instance the RecyclerView uses.
     */
    var layoutManager: StaggeredGridLayoutManager? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists here because the layout id passed to the Fragment constructor makes the
        // base class inflate R.layout.brivovan in onCreateView.
        viewBinding = bindViews(requireView())
        with(viewBinding) {
            with(subscriptions) {
                // Two spans with vertical scrolling; the same instance is stored in the field and
                // set on the RecyclerView.
                this@BrivovanFragment.layoutManager = StaggeredGridRelayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                this.layoutManager = this@BrivovanFragment.layoutManager
                // Rank badges are hidden and like counts are shown; tapping an item opens
                // BrivovanDetailActivity with that item.
                mAdapter = PostListAdapter(requireActivity(),
                        showRankBadge = false,
                        showLikeCount = true) {
                    BrivovanDetailActivity.start(requireContext(), it)
                }
                this.adapter = mAdapter
                this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Span assignments are recomputed each time the scroll state changes, so
                        // the columns can close gaps left by items whose heights changed.
                        this@BrivovanFragment.layoutManager?.invalidateSpanAssignments()
                    }
                })
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
            // Pull-to-refresh always reloads from page 1; fetchPage ignores the call while a
            // request is still running.
            refreshLayout.setOnRefreshListener { brivovanViewModel.fetchPage(true) }
            refreshLayout.setOnLoadMoreListener(CallbackRouter(this@BrivovanFragment, 23))
            textView.setOnClickListener(ClickHandler(this@BrivovanFragment, 9))
            brivovanViewModel.items.observe(viewLifecycleOwner, SwitchCallback(this@BrivovanFragment, 26))
            detailViewModel.loggedIn.observe(viewLifecycleOwner, CallbackDispatcher(this@BrivovanFragment, 29))
        }
        // The first load is requested after the observers are attached, so its result reaches the
        // grid.
        brivovanViewModel.fetchPage(true)
        // An analytics error is only printed and does not stop setup.
        try {
            MobclickAgent.onEvent(App.getContext(), "sw_brivovan")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // EventBus throws if a subscriber registers twice, and this method runs again for the same
        // fragment each time its view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // Looks up every child view of the layout; fails with the id of the first one missing
    private fun bindViews(view: View): BrivovanBinding {
        var missingId = 2131296525
        val textView = ViewBindings.findChildViewById(view, 2131296525) as TextView?
        if (textView != null) {
            missingId = 2131297051
            val layout = ViewBindings.findChildViewById(view, 2131297051) as LinearLayout?
            if (layout != null) {
                missingId = 2131297061
                val layout1 = ViewBindings.findChildViewById(view, 2131297061) as LinearLayout?
                if (layout1 != null) {
                    missingId = 2131297261
                    val refreshLayout = ViewBindings.findChildViewById(view, 2131297261) as SmartRefreshLayout?
                    if (refreshLayout != null) {
                        missingId = 2131297703
                        val recyclerView = ViewBindings.findChildViewById(view, 2131297703) as RecyclerView?
                        if (recyclerView != null) {
                            // The root view must be a FrameLayout, or this cast throws
                            // ClassCastException.
                            return BrivovanBinding(view as FrameLayout, textView, layout, layout1, refreshLayout, recyclerView)
                        }
                    }
                }
            }
        }
        // missingId still holds the id whose lookup returned null, so the message names that
        // view's resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataChanges(data: BrivovanChangeEvent) {
        // A row matches only if it has the same id and at least one value differs. An event that
        // repeats the current values gives -1 and changes nothing. Example: a row with id 7 and
        // like 3, and an event for id 7 with like 4, returns that row's index.
        val newItemIndex = mAdapter.currentList.indexOfFirst {
            it.id == data.id &&
                    (it.like != data.like ||
                            it.comment != data.comment ||
                            it.choiceness != data.choiceness)
        }
        if (newItemIndex >= 0) {
            // The row object in the current list is changed directly instead of submitting a new
            // list, so notifyItemChanged is what makes the grid redraw it.
            mAdapter.currentList[newItemIndex].like = data.like
            mAdapter.currentList[newItemIndex].comment = data.comment
            mAdapter.currentList[newItemIndex].choiceness = data.choiceness
            mAdapter.notifyItemChanged(newItemIndex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onActivityCreated, which may run several times; this runs
        // once, when the fragment itself is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cachedViews.clear()
    }
}
