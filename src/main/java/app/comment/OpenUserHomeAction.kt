/*
 * Opens the user home screen for a comment's author, passing a user object filled from the
 * comment's author name, avatar and openid.
 */
package app.comment

import app.api.response.CommentResponse
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import cn.bririlia.animmaker.page.user_home.UserHomeActivity

class OpenUserHomeAction(private val fragment: CommentDialogFragment) : (CommentResponse.Comment) -> Unit{
    override fun invoke(c: CommentResponse.Comment) {
        UserHomeActivity.start(fragment.requireContext(), SearchInfoResp.User().apply {
            name = c.author
            avatar = c.avatar
            openid = (c.openid)
        })
    }
}
