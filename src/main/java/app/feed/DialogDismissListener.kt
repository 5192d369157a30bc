/*
 * Dismisses the given ConfirmDialog when its confirm action fires.
 */
package app.feed

import app.dialog4.ConfirmDialog

class DialogDismissListener(private val dialog: ConfirmDialog) :
    ConfirmDialog.ConfirmListener {

    override fun onConfirm() {
        dialog.dismiss()
    }
}
