/*
 * Stores the tapped comment as the fragment's selection, which its menu callbacks act on, then
 * shows the comment menu in the fragment's child manager.
 */
package app.comment

import app.api.response.CommentResponse
import app.dialog4.CommentMenuDialog

class CommentDetailAction(private val fragment: CommentDialogFragment) : (CommentResponse.Comment) -> Unit{
    override fun invoke(c: CommentResponse.Comment) {
        fragment.selectedComment = c
        val dialog = CommentMenuDialog.newInstance(
            c.openid, fragment.mData.userid, c.level
        )
        dialog.show(fragment.childFragmentManager, "bottom_comment_dialog")
    }
}
