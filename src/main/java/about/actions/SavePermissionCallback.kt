/*
 * Handles the outcome of a permission request made from AboutActivity. When it is granted, the
 * EasyPhotos album picker opens with the Glide image loader, with camera and video both off, and
 * starts with request code 10000. When it is denied, a TextInputDialog2 opens and its listener is
 * an OpenSettingsListener that wraps the same dialog.
 */
package about.actions

import app.api.GlideImageLoader
import app.dialog4.TextInputDialog2
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.about.AboutActivity
import com.hjq.permissions.OnPermissionCallback
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.setting.Setting

class SavePermissionCallback constructor(private val activity: AboutActivity) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, all: Boolean) {
        val albumBuilder = EasyPhotos.createAlbum(activity, false, false, GlideImageLoader.getInstance())
        // Setting is a global holder, so the file provider text has to be set before start is
        // called.
        Setting.fileProviderText = "com.bririlia.resumebuilder.fileprovider"
        albumBuilder.start(10000)
    }

    override fun onDenied(permissions: List<String>, never: Boolean) {
        val dialog = TextInputDialog2()
        dialog.setTitle(activity.getString(2131821801))
        dialog.setHint(activity.getString(2131821557))
        dialog.setConfirmText(activity.getString(2131821738))
        dialog.setCancelText(activity.getString(2131820810))
        dialog.setListener(OpenSettingsListener(dialog))
        // Converts 15 dp to whole pixels, so at density 2.0 the sum 15*2+0.5 = 30.5 truncates to
        // 30.
        dialog.margin = (15 * App.app.resources.displayMetrics.density + 0.5f).toInt()
        dialog.show(activity.supportFragmentManager, "pickerFail")
    }
}
