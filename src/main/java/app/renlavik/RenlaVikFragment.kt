/*
 * Sets up a screen that lists Brivovan items in a three-column grid with pull-to-refresh and
 * load-more, once the host activity exists. onActivityCreated binds the view and wires the
 * adapter, spacing and listeners. It observes RenlaVikViewModel's list and load state, plus the
 * shared UserViewModel login state. It then starts the first load only if a saved token is
 * present.
 */
package app.renlavik

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brush10.AppSettings
import app.callback.UserViewModel
import app.common.CallbackDispatcher
import app.databinding.FragmentUserBinding
import app.dispatch.DispatchListener
import app.brivovan.list2.ActionHandler
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RenlaVikFragment : Fragment(R.layout.fragment_user) {
    /**
     * Set in onActivityCreated; reading it earlier throws.
     */
    lateinit var viewBinding: FragmentUserBinding
    lateinit var mAdapter: BrivovanAdapter
    val viewModel: RenlaVikViewModel by viewModels()
    private val accountViewModel: UserViewModel by activityViewModels()
    val cachedViews = mutableMapOf<Int, View?>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()

        viewBinding = FragmentUserBinding.bind(view)
        mAdapter = BrivovanAdapter().apply {
            listener = BrivovanItemClickHandler(this@RenlaVikFragment)
        }
        (viewBinding.recyclerView as RecyclerView).apply {
            // The column count 3 must match spanCount in GridSpacingDecoration, which assumes
            // three columns.
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = mAdapter
            // 添加间距装饰器
            val spacing = (App.getApp().resources.displayMetrics.density * 5 + 0.5f).toInt()
            val verticalSpacing = (App.getApp().resources.displayMetrics.density * 5 + 0.5f).toInt()
            addItemDecoration(GridSpacingDecoration(spacing, verticalSpacing))
        }
        (viewBinding.refreshLayout as SmartRefreshLayout).apply {
            setOnRefreshListener(app.mine.ActionCallback(this@RenlaVikFragment, 6))

            // A separate ListFragmentRefreshListener instance also observes renlaVik below.
            setOnLoadMoreListener(ListFragmentRefreshListener(this@RenlaVikFragment))
        }
        // 观察数据变化
        viewModel.renlaVik.observe(viewLifecycleOwner, ListFragmentRefreshListener(this@RenlaVikFragment))
        viewModel.loadState.observe(viewLifecycleOwner, CallbackDispatcher(this@RenlaVikFragment, 8))

        accountViewModel.loggedIn.observe(viewLifecycleOwner, ActionHandler(this@RenlaVikFragment, 4))
        AppSettings.getInstance(App.getApp())
        val token = AppSettings.getString("token")
        // An empty token skips the request and shows emptyLayout; otherwise fetchList(true) loads
        // page 1.
        if (token.length > 0) viewModel.fetchList(true)
        else (viewBinding.emptyLayout as LinearLayout).visibility = View.VISIBLE

    }

    override fun onDestroyView() {
        super.onDestroyView()
        cachedViews.clear()

    }

    companion object {
        const val INITIAL_ANIM = 0
    }

    /**
     * Offsets each grid cell by its column. Edge columns get full spacing on the outer side and
     * half inward, so the two halves between neighbours add up to one full gap.
     */
    class GridSpacingDecoration(
        var spacing: Int, var verticalSpacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val verticalSpacing = verticalSpacing
            val spanCount = 3
            // For spacing 14, position 3 gives spanIndex 0, so left is 14 and right is 7; position
            // 4 gives 7 and 7. A NO_POSITION of -1 yields -1 % 3 = -1, which takes the middle
            // branch.
            val position = parent.getChildLayoutPosition(view)
            val spanIndex = position % spanCount
            val left: Int
            val right: Int
            if (spanIndex == 0) {
                left = spacing
                right = spacing / 2
            } else if (spanIndex == spanCount - 1) {
                left = spacing / 2
                right = spacing
            } else {
                left = spacing / 2
                right = spacing / 2
            }
            // Top and bottom both get verticalSpacing, so neighbouring rows sit twice
            // verticalSpacing apart.
            outRect.set(left, verticalSpacing, right, verticalSpacing)
        }
    }
}
