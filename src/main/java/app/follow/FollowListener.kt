/*
 * Handles item events from the follow list adapter for a FollowFragment. A click opens the user's
 * home page. The action button sends an unfollow request on the io scheduler. On success, that
 * user is removed from the fragment's ViewModel by publishing a new UiState with the same state
 * code, and the fragment's observer then resubmits the shorter list. Failures are only printed.
 */
package app.follow

import app.basevm.UiState
import app.api.AnimApi
import app.api.UnsafeSslConfig
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import cn.bririlia.animmaker.page.user_home.UserHomeActivity
import search.user.UserSearchAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

/** 关注列表条目的交互：点击查看用户主页 / 关注操作 */
class FollowListener(private val fragment: FollowFragment) : UserSearchAdapter.OnUserActionListener {

    override fun onUserClick(user: SearchInfoResp.User, position: Int) {
        UserHomeActivity.start(fragment.requireContext(), user)
    }

    override fun onUserAction(user: SearchInfoResp.User, position: Int) {
        val viewModel = fragment.viewModel
        // The openid is captured before the async call; every list entry with this openid is
        // dropped once the request succeeds.
        val openId = user.openid
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .unfollowUser(openId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                LambdaObserver(
                    { _ ->
                        viewModel.usersLiveData.value?.let { state ->
                            viewModel.usersLiveData.value =
                                UiState(state.state, state.value.orEmpty().filterNot { it.openid == openId })
                        }
                    },
                    { it.printStackTrace() },
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer(),
                ),
            )
    }
}
