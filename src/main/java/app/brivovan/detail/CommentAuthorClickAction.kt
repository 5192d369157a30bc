/*
 * Opens the profile of a comment's author by copying the comment's author, avatar and openid into
 * a new SearchInfoResp.User and passing it to UserHomeActivity.start.
 */
package app.brivovan.detail

import app.api.response.CommentResponse.Comment
import cn.bririlia.animmaker.bean.net.SearchInfoResp
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import cn.bririlia.animmaker.page.user_home.UserHomeActivity

class CommentAuthorClickAction(val activity: BrivovanDetailActivity) :
    (Comment) -> Unit {
    override fun invoke(it: Comment) {
        UserHomeActivity.start(activity, SearchInfoResp.User().also { user ->
            user.name = it.author
            user.avatar = it.avatar
            user.openid = it.openid
        })
    }
}
