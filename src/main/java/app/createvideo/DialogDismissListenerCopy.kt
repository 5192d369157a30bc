/*
 * Closes the ConfirmDialog it was built with once the user confirms.
 */
package app.createvideo

import app.dialog4.ConfirmDialog

internal class DialogDismissListenerCopy(private val dialog: ConfirmDialog) : ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        dialog.dismiss()
    }
}
