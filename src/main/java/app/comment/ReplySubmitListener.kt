/*
 * Sends the submitted text as a reply on the fragment's entry; dismiss does nothing.
 */
package app.comment

import app.dialog4.TextInputDialog

class ReplySubmitListener(private val fragment: CommentDialogFragment) : TextInputDialog.SubmitListener {
    override fun onSubmit(msg: String) {
        fragment.viewModel.sendReply(fragment.mData.id, msg)
    }
    override fun dismiss() {
    }
}
