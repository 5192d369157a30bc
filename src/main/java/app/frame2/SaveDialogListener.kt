/*
 * Handles the export prompt: confirm dismisses it and exports the frames. On older Android
 * versions it first requests write storage permission through XXPermissions, and a denial opens a
 * save-failure dialog instead.
 */
package app.frame2

import android.os.Build
import app.dialog4.TextInputDialog2
import app.media.CancelDialogListener
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class SaveDialogListener(
    private val dialog: TextInputDialog2,
    private val activity: FrameManagerActivity
) : TextInputDialog2.TextInputListener {

    override fun onCancel() {
        dialog.dismiss()
    }

    override fun onConfirm() {
        dialog.dismiss()
        // Below Android 10 the legacy storage permission is needed before exporting
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.viewModel.exportFrames()
            return
        }

        val permissionRequest = XXPermissions.with(activity)
        // The permission is named by its raw string, and request() reports back through
        // StoragePermissionCallback.
        permissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE")
        permissionRequest.request(StoragePermissionCallback(activity))
    }

    /**
     * Holds only the activity, so the permission result reaches its viewModel after the prompt is
     * gone.
     */
    private class StoragePermissionCallback(
        private val activity: FrameManagerActivity
    ) : OnPermissionCallback {

        override fun onGranted(permissions: List<String>, optional: Boolean) {
            activity.viewModel.exportFrames()
        }

        override fun onDenied(permissions: List<String>, optional: Boolean) {
            val dialog = TextInputDialog2()
            dialog.setTitle(activity.getString(R.string.title_save_fail))
            dialog.setHint(activity.getString(R.string.save_fail_tips))
            dialog.setConfirmText(activity.getString(R.string.btn_disagree))
            dialog.setCancelText(activity.getString(R.string.text_open))
            dialog.setListener(CancelDialogListener(dialog))
            // Converts 15 dp to pixels, rounding to the nearest: at density 2.75, 41.25 + 0.5 =
            // 41.75, which gives 41.
            dialog.margin = (App.app.resources.displayMetrics.density * 15.0f + 0.5f).toInt()
            dialog.show(activity.supportFragmentManager, "saveFail")
        }

    }
}
