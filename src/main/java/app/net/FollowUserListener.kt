/*
 * Opens the tapped user's home page; the secondary user action does nothing.
 */
package app.net

import cn.bririlia.animmaker.bean.net.SearchInfoResp
import cn.bririlia.animmaker.page.user_home.UserHomeActivity
import search.user.UserSearchAdapter

/**
 * 点击事件
 */
class FollowUserListener(
    val fragment: FollowFragment
) : UserSearchAdapter.OnUserActionListener {
    /**
     * requireContext throws if the fragment is no longer attached when the tap arrives.
     */
    override fun onUserClick(user: SearchInfoResp.User, position: Int) {
        // 跳转到用户主页
        UserHomeActivity.start(fragment.requireContext(), user)}

    override fun onUserAction(user: SearchInfoResp.User, position: Int) {
    }
}
