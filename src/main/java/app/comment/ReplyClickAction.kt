/*
 * Invoked by CommentAdapter with a comment. A logged-in user gets a text input dialog whose
 * submission goes to ReplySubmitListener; any other user is sent to the login screen.
 */
package app.comment

import app.api.response.CommentResponse
import app.dialog4.TextInputDialog
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.login.LoginActivity

class ReplyClickAction(private val fragment: CommentDialogFragment) : (CommentResponse.Comment) -> Unit{
    override fun invoke(c: CommentResponse.Comment) {
        // a stored token means the user is logged in
        if (App.getPrefString("token").length > 0) {
            var hint = ""
            // Tapping the same author again keeps the target and leaves the hint empty; a new
            // author becomes the target that sendReply uses.
            if (fragment.viewModel.replyToId != c.openid) {
                fragment.viewModel.replyToId = c.openid
                fragment.viewModel.replyToName = c.author
                hint = "回复 @" + c.author + "： "
            }
            TextInputDialog(fragment.requireContext(), R.style.InputDialog).apply {
                inputField!!.hint = hint
                listener = ReplySubmitListener(fragment)
            }.show()
        } else {
            LoginActivity.start(fragment.requireActivity(), "comment")
        }
    }
}
