package app.media

import app.dialog4.TextInputDialog2

/**
 * Both buttons of the "album could not be opened" dialog only close it.
 */
class CancelDialogListener(private val dialog: TextInputDialog2) : TextInputDialog2.TextInputListener {
    override fun onConfirm() {
        dialog.dismiss()
    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
