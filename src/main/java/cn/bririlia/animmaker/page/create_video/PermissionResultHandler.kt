/*
 * Receives the storage permission result requested before saving an export below Android 10. A
 * grant saves the file to media, and a denial shows a save-failed dialog.
 */
package cn.bririlia.animmaker.page.create_video

import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity.ExportType
import createvideo.SaveFailListener
import dialog.ConfirmDialog
import com.hjq.permissions.OnPermissionCallback

/**
 * 申请权限回调处理
 */
class PermissionResultHandler(
    private val activity: CreateVideoActivity,
    private val type: ExportType,
    private val path: String
) : OnPermissionCallback {
    /**
     * Shows a confirm dialog with four resource texts and SaveFailListener on its buttons. Its
     * margin is 15 dp in pixels, which is 45 at density 3.
     */
    override fun onDenied(permissions: List<String>, never: Boolean) {
        val dialog = ConfirmDialog()
        dialog.setTitleText(activity.resources.getString(2131821801))
        dialog.setContentText(activity.resources.getString(2131821557))
        dialog.setCancelText(activity.resources.getString(2131820810))
        dialog.setConfirmText(activity.resources.getString(2131821738))
        dialog.setOnButtonClickListener(SaveFailListener(dialog))
        dialog.horizontalMargin = (App.context.resources.displayMetrics.density * 15f + 0.5f).toInt()
        dialog.show(activity.supportFragmentManager, "saveFail")
    }

    override fun onGranted(permissions: List<String>, all: Boolean) {
        // Uses the same save path the activity calls directly on newer versions, with the type and
        // path captured when the request was made.
        CreateVideoActivity.saveToMedia(activity, type, path)
    }

}
