package about.actions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog4.TextInputDialog2

/**
 * Buttons of the dialog shown when the storage permission for the album is denied: cancel only
 * closes it, confirm also opens this app's settings page so the permission can be granted there.
 */
class OpenSettingsListener(private val dialog: TextInputDialog2) : TextInputDialog2.TextInputListener {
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
