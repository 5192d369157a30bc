/*
 * Handles the result of a permission request from UploadActivity. On denial it shows a two-button
 * TextInputDialog2; on grant it opens the EasyPhotos album limited to video files and starts it.
 */
package app.media

import app.api.GlideImageLoader
import app.dialog4.TextInputDialog2
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.upload.UploadActivity
import java.util.Arrays
import com.hjq.permissions.OnPermissionCallback
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.setting.Setting

class PermissionGrantHandler(private val activity: UploadActivity) : OnPermissionCallback {
    override fun onDenied(permissions: List<String>, isGranted: Boolean) {

        val dialog = TextInputDialog2()
        dialog.setTitle(activity.getString(R.string.title_open_album_fail))
        dialog.setHint(activity.getString(R.string.save_fail_tips))
        dialog.setConfirmText(activity.getString(R.string.btn_disagree))
        dialog.setCancelText(activity.getString(R.string.text_open))
        // CancelDialogListener is given the same dialog instance that it is attached to.
        dialog.setListener(CancelDialogListener(dialog))
        // 15dp converted to whole pixels; the 0.5 rounds to the nearest value before toInt
        // truncates, e.g. density 2.0 gives 30.5, stored as 30.
        dialog.margin = (App.getApp().resources.displayMetrics.density * 15.0f + 0.5f).toInt()
        dialog.show(activity.supportFragmentManager, "pickerFail")
    }

    override fun onGranted(permissions: List<String>, isGranted: Boolean) {
        val glideImageLoader = GlideImageLoader.getInstance()
        // Both boolean flags are passed as false; the loader is the GlideImageLoader singleton.
        val imagePicker = EasyPhotos.createAlbum(activity, false, false, glideImageLoader)
        // These values are written to shared Setting state before start is called, and they stay set
        // for later picker launches.
        Setting.filterTypes = Arrays.asList("video")
        Setting.videoMinSecond = 10000
        Setting.videoMaxSecond = 120000
        Setting.fileProviderText = "com.example.resumebuilder.fileprovider"
        imagePicker.start(10000)
    }
}
