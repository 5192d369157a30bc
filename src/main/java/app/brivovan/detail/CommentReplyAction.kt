/*
 * Starts a reply to a tapped comment. A user with no token is sent to the login screen. Otherwise
 * the comment's author becomes the view model's reply target and the keyboard opens.
 */
package app.brivovan.detail

import app.api.response.CommentResponse.Comment
import app.brush10.AppSettings
import app.util.MathUtils
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity
import cn.bririlia.animmaker.page.login.LoginActivity

class CommentReplyAction(val activity: BrivovanDetailActivity) : (Comment) -> Unit {
    override fun invoke(it: Comment) {
        AppSettings.init(App.app)
        // An empty token opens login with the "comment" source and stops here.
        if (AppSettings.getString("token").length <= 0) {
            LoginActivity.start(activity, "comment")
            return
        }
        // Tapping the same author again keeps the draft. A different author replaces the target,
        // sets the hint to address that author and clears the text.
        if (activity.viewModel.replyToId != it.openid) {
            activity.viewModel.replyToId = it.openid
            activity.viewModel.replyToName = it.author
            activity.viewBinding.etComment.hint = "回复 @${it.author}： "
            activity.viewBinding.etComment.setText("")
        }
        MathUtils.showKeyboard(activity)
    }
}
