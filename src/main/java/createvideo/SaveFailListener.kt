package createvideo

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import dialog.ConfirmDialog

/**
 * Buttons of the dialog shown when the storage permission for saving is denied: "not now" only
 * closes it, "go to settings" also opens this app's settings page.
 */
class SaveFailListener(private val dialog: ConfirmDialog) : ConfirmDialog.OnButtonClickListener {
    override fun onCancel() {
        dialog.dismiss()
    }

    override fun onConfirm() {
        dialog.dismiss()
        val context = dialog.requireContext()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        context.startActivity(intent)
    }
}
