/*
 * A function object that the user list calls when a user is tapped; it opens that user's home page
 * using the fragment's context.
 */
package app.search2

import cn.bririlia.animmaker.bean.net.SearchInfoResp
import cn.bririlia.animmaker.page.user_home.UserHomeActivity

class SearchUserClick(private val fragment: SearchFragment) :
    (SearchInfoResp.User) -> Unit {

    override fun invoke(user: SearchInfoResp.User) {
        UserHomeActivity.start(fragment.requireContext(), user)
    }
}
