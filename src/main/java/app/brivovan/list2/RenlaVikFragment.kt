/*
 * Shows a three-column grid of items that needs a saved token before it loads. The views are bound
 * by hand once the fragment's view exists, and the adapter gets a click handler that opens detail
 * pages. Pull-to-refresh and load-more are hooked on the refresh layout. The view model's list and
 * error LiveData and the activity-scoped login state are observed for the view's lifetime. The
 * first load is a refresh, started only when a token is saved; without one the tip view is shown
 * instead.
 */
package app.brivovan.list2

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brush10.AppSettings
import app.callback.UserViewModel
import app.dispatch.DispatchListener
import app.renlavik.BrivovanAdapter
import app.renlavik.RenlaVikFragment.GridSpacingDecoration
import app.mine.ActionCallback
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ui.binding.FragmentRenlaVik2Binding

class RenlaVikFragment : Fragment(R.layout.fragment_brivovan_list2) {

    lateinit var viewBinding: FragmentRenlaVik2Binding
    lateinit var mAdapter: BrivovanAdapter

    val listViewModel by viewModels<RenlaVikViewModel>()
    private val accountViewModel by activityViewModels<UserViewModel>()

    /**
     * This runs after the view from the constructor's layout exists, so requireView cannot fail
     * here. A missing id throws with the resource name, and the root cast throws if the layout
     * root is not a ConstraintLayout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val root = requireView()
        val vTip = root.findViewById<LinearLayout>(R.id.tip)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tip))
        val vRecycler = root.findViewById<RecyclerView>(R.id.recycler)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.recycler))
        val vRefresh = root.findViewById<SmartRefreshLayout>(R.id.refresh)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.refresh))
        viewBinding = FragmentRenlaVik2Binding(root as ConstraintLayout, vTip, vRecycler, vRefresh)

        mAdapter = BrivovanAdapter().apply {
            listener = BrivovanItemClickHandler(this@RenlaVikFragment)
        }

        // With three columns, a density of 2.75 turns the 5dp gap below into 13.75 + 0.5 = 14.25,
        // which truncates to 14 px.
        vRecycler.layoutManager = GridLayoutManager(requireContext(), 3)
        vRecycler.adapter = mAdapter
        // 5dp spacing, rounded to whole pixels
        vRecycler.addItemDecoration(
            GridSpacingDecoration(
                (App.getApp().resources.displayMetrics.density * 5f + 0.5f).toInt(),
                (App.getApp().resources.displayMetrics.density * 5f + 0.5f).toInt()
            )
        )

        vRefresh.setOnRefreshListener(ActionCallback(this, 1))
        vRefresh.setOnLoadMoreListener(RefreshListener(this))

        // The same RefreshListener type serves as both the load-more listener and the list
        // observer. Observing with viewLifecycleOwner drops these observers when the view is
        // destroyed.
        listViewModel.listState.observe(viewLifecycleOwner, RefreshListener(this))
        listViewModel.errorState.observe(viewLifecycleOwner, DispatchListener(this, 6))

        accountViewModel.loggedIn.observe(viewLifecycleOwner, ActionHandler(this, 0))

        if (AppSettings.getInstance(App.getApp()).getString("token").isNotEmpty()) {
            listViewModel.loadData(true)
        } else {
            vTip.visibility = View.VISIBLE
        }
    }

    companion object {
        const val DEFAULT = 0
        const val INIT_TRIGGER = 0
    }
}
