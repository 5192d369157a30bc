/*
 * Handles the result of the album permission request for the drawing activity. A denial shows a
 * text dialog whose cancel button reads as open. A grant sets the picker's file provider authority
 * and then starts an image picker request with request code 101.
 */
package app.drawing2

import app.api.GlideImageLoader
import app.dialog4.TextInputDialog2
import app.media.CancelDialogListener
import app.image.request.ImageRequestFactory
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.settings.DrawingAbordActivity
import com.huantansheng.easyphotos.setting.Setting
import com.hjq.permissions.OnPermissionCallback

//相册权限回调
class DrawingPermissionCallback(val activity: DrawingAbordActivity) : OnPermissionCallback {
    override fun onDenied(deniedPermissions: List<String>, never: Boolean) {
        val dialog = TextInputDialog2()
        dialog.setTitle(activity.getString(R.string.title_open_album_fail))
        dialog.setHint(activity.getString(R.string.save_fail_tips))
        dialog.setConfirmText(activity.getString(R.string.btn_disagree))
        dialog.setCancelText(activity.getString(R.string.text_open))
        dialog.setListener(CancelDialogListener(dialog))
        val density = App.app.resources.displayMetrics.density
        // Converts 15 dp to pixels, rounded to nearest; at density 2.0 this gives 30.5, truncated
        // to 30.
        dialog.margin = (density * 15f + 0.5f).toInt()
        dialog.show(activity.supportFragmentManager, "pickerFail")
    }

    override fun onGranted(grantedPermissions: List<String>, never: Boolean) {
        ImageRequestFactory.createRequest(
            activity,
            false,
            false,
            GlideImageLoader.getInstance()
        ).also {
            // This is a shared static setting, so it is assigned before start runs the picker.
            Setting.fileProviderText = "com.example.resumebuilder.fileprovider"
        }.start(101)
    }
}
