package app.activity.list

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import activityitem.ActivityAdapter
import app.collection.callback.CallbackDispatcher
import app.callback.SwitchCallback
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity
import listener.LikeClickListener
import ui.binding.RefreshListVariantBinding

/**
 * Community tab listing the activities (events); a tap opens ActivityDetailActivity, the header's
 * button starts creating one. Pull to refresh reloads page one, load-more asks for the next page
 * while the server reports more.
 */
class ActivityListFragment : Fragment(R.layout.refresh_list_variant) {
    val viewModel: ActivityListViewModel by viewModels()
    lateinit var viewBinding: RefreshListVariantBinding

    private val adapter by lazy {
        ActivityAdapter { _, bean ->
            ActivityDetailActivity.start(requireContext(), bean.getId())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = RefreshListVariantBinding.bind(view)
        viewBinding.list.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.list.adapter = adapter
        // The square's create button: LikeClickListener 16 asks a signed-out user to log in and
        // opens CreateActivityActivity for a host.
        viewBinding.header.addView(Button(requireContext()).apply {
            setText(R.string.create_activity)
            setOnClickListener(LikeClickListener(this@ActivityListFragment, 16))
        })
        viewBinding.refresh.setOnRefreshListener(SwitchCallback(this, 22))
        viewBinding.refresh.setOnLoadMoreListener(CallbackDispatcher(this, 0))
        viewModel.listLiveData.observe(viewLifecycleOwner) {
            // State 2 carries the whole list so far; 3 (failure) keeps what is shown.
            if (it.state == 2) adapter.submitList(it.value)
            if (viewBinding.refresh.isRefreshing) viewBinding.refresh.finishRefresh()
            viewBinding.refresh.finishLoadMore()
        }
        viewModel.loadActivities(true)
    }
}
