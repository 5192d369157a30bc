package app.follow

import app.api.ApiService
import app.api.UnsafeSslConfig
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import cn.bririlia.animmaker.page.user_home.UserHomeActivity
import search.user.UserSearchAdapter

/** 关注列表条目的交互：点击查看用户主页 / 关注操作 */
class FollowListener(private val fragment: FollowFragment) : UserSearchAdapter.OnUserActionListener {

    override fun onUserClick(user: SearchInfoResp.User, position: Int) {
        UserHomeActivity.start(fragment.requireContext(), user)
    }

    override fun onUserAction(user: SearchInfoResp.User, position: Int) {
        val viewModel = fragment.viewModel
        val openId = user.openid
        UnsafeSslConfig.retrofit.create(ApiService::class.java)
            .setFollow(openId)
            .a(mg.b_2.a())
            .e(dh.a_2.a)
            .c(
                ug.b_2(
                    { _ ->
                        viewModel.usersLiveData.value?.let { state ->
                            viewModel.usersLiveData.value =
                                state.copy(data = state.data.filterNot { it.openid == openId })
                        }
                    },
                    { it.printStackTrace() },
                    sg.a_2.b,
                    sg.a_2.c,
                ),
            )
    }
}
