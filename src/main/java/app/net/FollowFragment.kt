/*
 * Shows a user list for the openId passed in the fragment arguments, in a pull-to-refresh
 * RecyclerView. onViewCreated binds the view and installs a UserSearchAdapter whose taps go to
 * FollowUserListener. It then attaches the refresh, load-more and LiveData callbacks and asks
 * FollowViewModel for the first page. The view model is fragment-scoped, so it outlives view
 * re-creation, while every new view starts a fresh page-1 load.
 */
package app.net

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.CallbackRouter
import app.callback.SwitchCallback
import app.collection.callback.CallbackDispatcher
import cn.bririlia.animmaker.R
import divider.DividerItemDecoration
import search.user.UserSearchAdapter
import ui.binding.RefreshListBinding

class FollowFragment : Fragment(R.layout.fragment_refresh_list){
    /**
     * Set in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding:RefreshListBinding

    // 关注适配器
    lateinit var followAdapter: UserSearchAdapter

    // 用户id
    val openId by lazy {
        // requireArguments throws if the fragment was created without arguments; a missing or null
        // openId falls back to an empty string.
        requireArguments().getString("openId", "")
    }

    val viewModel: FollowViewModel by viewModels()


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = RefreshListBinding.bind(view)

        // 设置布局管理器
        viewBinding.list.layoutManager = LinearLayoutManager(requireContext())

        // 设置适配器
        followAdapter = UserSearchAdapter(
            editable = false,
            listener = FollowUserListener(this)
        )
        viewBinding.list.addItemDecoration(DividerItemDecoration(requireContext(), 0, R.drawable.divider))
        viewBinding.list.adapter = followAdapter

        // 设置下拉刷新和上拉加载
        viewBinding.refresh.setOnRefreshListener(SwitchCallback(this@FollowFragment, 18))

        viewBinding.refresh.setOnLoadMoreListener(CallbackDispatcher(this@FollowFragment,24))

        // 关注用户列表
        viewModel.users.observe(viewLifecycleOwner, CallbackRouter(this@FollowFragment,18))

        // 加载数据
        viewModel.loadUsers(openId, true)


    }

    companion object {
        const val INIT_FLAG = 0
        const val INIT_TRIGGER = 0
    }
}
