/*
 * Starts the upgrade download through UpgradeDialogFragment.startDownload when permissions are
 * granted, and does nothing when they are denied.
 */
package app.upgrade

import com.hjq.permissions.OnPermissionCallback

class PermissionCallback(private val fragment: UpgradeDialogFragment) : OnPermissionCallback {

    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
    }

    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        fragment.startDownload()
    }
}
