/*
 * Confirming only dismisses the dialog given at construction.
 */
package app.brivovan.detail

import app.dialog4.ConfirmDialog

class DialogCloseListener(val dialog: ConfirmDialog) : ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        dialog.dismiss()
    }
}
