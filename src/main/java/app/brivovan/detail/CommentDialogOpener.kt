/*
 * Records the tapped comment as the activity's selectedComment, then shows the comment menu with
 * the comment's openid, the work owner's userid and the comment level.
 */
package app.brivovan.detail

import app.api.response.CommentResponse.Comment
import app.dialog4.CommentMenuDialog
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity

class CommentDialogOpener(val activity: BrivovanDetailActivity) : (Comment) -> Unit {
    override fun invoke(it: Comment) {
        activity.selectedComment = it
        CommentMenuDialog.newInstance(it.openid, activity.data.userid, it.level)
            .show(activity.supportFragmentManager, "bottom_comment_dialog")
    }
}
