/*
 * Handles the result of a permission request for the sticker screen. When granted, it builds an
 * image request from the activity, two false flags and the shared Glide loader, then starts it
 * with request code 101. When denied, it shows a text dialog with album-failure strings and a
 * CancelDialogListener, tagged "pickerFail".
 */
package app.sticker2

import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.sticker.StickerActivity
import com.huantansheng.easyphotos.setting.Setting
import app.api.GlideImageLoader
import com.hjq.permissions.OnPermissionCallback
import app.image.request.ImageRequestFactory
import app.dialog4.TextInputDialog2
import app.media.CancelDialogListener

class StickerPermissionListener(
  private val activity: StickerActivity,
) : OnPermissionCallback {

  override fun onGranted(permissions: List<String>, allGranted: Boolean) {
    val builder = ImageRequestFactory.createRequest(
      activity,
      false,
      false,
      GlideImageLoader.getInstance()
    )
    // This is set before start so the request it launches uses this authority.
    Setting.fileProviderText = "com.bririlia.resumebuilder.fileprovider"
    builder.start(101)
  }

  override fun onDenied(permissions: List<String>, alwaysDenied: Boolean) {
    val dialog = TextInputDialog2()
    dialog.title = activity.resources.getString(R.string.title_open_album_fail)
    dialog.hint = activity.resources.getString(R.string.save_fail_tips)
    dialog.confirmText = activity.resources.getString(R.string.btn_disagree)
    dialog.cancelText = activity.resources.getString(R.string.text_open)
    dialog.listener = CancelDialogListener(dialog)
    // 15dp converted to pixels
    val metrics = App.Companion.instance.resources.displayMetrics
    // Adding 0.5 before truncating rounds to the nearest pixel, so at density 2.0 the value is
    // 30.5, which becomes 30.
    dialog.margin = (metrics.density * 15.0f + 0.5f).toInt()
    dialog.show(activity.supportFragmentManager, "pickerFail")
  }
}
