/*
 * Sends the submitted text through sendReply on the fragment's entry; dismiss has no effect.
 */
package app.comment

import app.dialog4.TextInputDialog

class ReplySubmitListenerCopy(private val fragment: CommentDialogFragment) : TextInputDialog.SubmitListener {
    override fun onSubmit(msg: String) {
        fragment.viewModel.sendReply(fragment.mData.id, msg)
    }

    override fun dismiss() {
    }
}
