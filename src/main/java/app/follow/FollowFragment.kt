/*
 * Shows the follow list for the openId passed in the arguments, in a RecyclerView inside a refresh
 * layout backed by FollowViewModel. After binding the view it builds the adapter and hooks
 * pull-to-refresh to reload page 1. It then observes usersLiveData, so each new state replaces the
 * list and stops both the refresh and load-more indicators. Finally it starts the first load.
 */
package app.follow

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.brush10.AppSettings
import app.collection.callback.CallbackDispatcher
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import divider.DividerItemDecoration
import search.user.UserSearchAdapter
import ui.binding.FragmentListVariantBinding

class FollowFragment : Fragment(R.layout.fragment_list_variant) {

    val viewModel: FollowViewModel by viewModels()
    lateinit var viewBinding: FragmentListVariantBinding
    private lateinit var followAdapter: UserSearchAdapter

    /**
     * Read lazily on first use, once the arguments exist; a missing "openId" argument gives an
     * empty string.
     */
    val openId: String by lazy { requireArguments().getString("openId", "") }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = FragmentListVariantBinding.bind(view)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        followAdapter = UserSearchAdapter(
            editable = openId == AppSettings.getInstance(App.app).getString("openId"),
            listener = FollowListener(this),
        )
        viewBinding.recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), 0, R.drawable.shape_recyclerview_splitter_1),
        )
        viewBinding.recyclerView.adapter = followAdapter

        viewBinding.refresh.setOnRefreshListener { viewModel.loadUsers(openId, true) }
        viewBinding.refresh.setOnLoadMoreListener(CallbackDispatcher(this, 23))
        // The indicators are stopped on every emission, error state included, so neither spinner
        // stays on whichever action started the request.
        viewModel.usersLiveData.observe(viewLifecycleOwner) { state ->
            followAdapter.submitList(state.value.orEmpty())
            viewBinding.refresh.finishRefresh()
            viewBinding.refresh.finishLoadMore()
        }
        // A refresh load resets paging, so a recreated view also starts again from page 1.
        viewModel.loadUsers(openId, true)
    }
}
