/*
 * Dismisses the given ConfirmDialog once its confirm action fires.
 */
package app.media

import app.dialog4.ConfirmDialog

class DialogDismisser(private val dialog: ConfirmDialog) : ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        dialog.dismiss()
    }
}
