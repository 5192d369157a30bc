package app.activity.list

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import activityitem.ActivityAdapter
import app.collection.callback.CallbackDispatcher
import app.callback.SwitchCallback
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity
import ui.binding.RefreshListVariantBinding

/**
 * Community tab listing the activities (events); a tap opens ActivityDetailActivity. Pull to
 * refresh reloads page one, load-more asks for the next page while the server reports more.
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
        viewBinding.refresh.setOnRefreshListener(SwitchCallback(this, 22))
        viewBinding.refresh.setOnLoadMoreListener(CallbackDispatcher(this, 0))
        viewModel.listLiveData.observe(viewLifecycleOwner) {
            // State 2 carries the whole list so far; 3 (failure) keeps what is shown.
            if (it.state == 2) adapter.submitList(it.value)
            viewBinding.refresh.finishRefresh()
            viewBinding.refresh.finishLoadMore()
        }
        viewBinding.refresh.autoRefresh()
    }
}
