/*
 * Confirm listener that only dismisses the ConfirmDialog it was given.
 */
package about.actions

import app.dialog4.ConfirmDialog

class ShareDialogDismissListener(private val dialog: ConfirmDialog) : ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        dialog.dismiss()
    }
}
