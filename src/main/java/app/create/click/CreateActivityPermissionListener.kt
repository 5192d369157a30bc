/*
 * Reacts to the result of a permission request from the create screen. A denial shows a
 * TextInputDialog2 about failing to open the album, whatever the permissions or permanence, and
 * its confirm goes to an OpenSettingsListener. A grant builds an image request that loads with
 * Glide, sets the file provider authority and starts the request with code 101.
 */
package app.create.click

import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity
import app.api.GlideImageLoader
import app.dialog4.TextInputDialog2
import com.huantansheng.easyphotos.setting.Setting
import com.hjq.permissions.OnPermissionCallback
import app.image.request.ImageRequestFactory
import about.actions.OpenSettingsListener

class CreateActivityPermissionListener(val activity : CreateActivityActivity) : OnPermissionCallback {
    override fun onDenied(permissions: MutableList<String>, isPermanent: Boolean) {
        val dialog = TextInputDialog2()
        dialog.setTitle(activity.getString(R.string.title_open_album_fail))
        dialog.setHint(activity.getString(R.string.save_fail_tips))
        dialog.setCancelText(activity.getString(R.string.btn_disagree))
        dialog.setConfirmText(activity.getString(R.string.text_open))
        dialog.setListener(OpenSettingsListener(dialog))
        // 15dp in px
        dialog.margin = (App.context.resources.displayMetrics.density * 15.0f + 0.5f).toInt()
        dialog.show(activity.supportFragmentManager, "pickerFail")
    }

    override fun onGranted(permissions: MutableList<String>, isPermanent: Boolean) {
        val request = ImageRequestFactory.createRequest(
            activity,
            false,
            false,
            GlideImageLoader.getInstance()
        )
        // This is set before start so the request started next sees this authority.
        Setting.fileProviderText = "app.fileprovider.example"
        request.start(101)
    }
}
