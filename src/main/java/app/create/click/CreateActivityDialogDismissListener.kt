/*
 * Confirm callback whose only effect is dismissing its own dialog.
 */
package app.create.click

import app.dialog4.ConfirmDialog

class CreateActivityDialogDismissListener(val dialog: ConfirmDialog) :
    ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        dialog.dismiss()
    }
}
