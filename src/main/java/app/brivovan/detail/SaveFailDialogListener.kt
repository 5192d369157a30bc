package app.brivovan.detail

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog4.TextInputDialog2

/**
 * Buttons of the "save failed" dialog shown when storage permission is refused: confirm (disagree)
 * only closes it; cancel ("open") closes it and opens this app's system settings page, where the
 * permission can be granted.
 */
class SaveFailDialogListener(private val dialog: TextInputDialog2) : TextInputDialog2.TextInputListener {
    override fun onConfirm() {
        dialog.dismiss()
    }

    override fun onCancel() {
        dialog.dismiss()
        val context = dialog.requireContext()
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        )
    }
}
