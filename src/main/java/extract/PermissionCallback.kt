/*
 * Reacts to the result of a permission request made for ExtractFragment. When granted, it sets the
 * shared album picker settings for a video-only list without a camera entry. It then opens the
 * picker with request code 101, which ExtractFragment.onActivityResult handles. When denied, it
 * shows a confirm dialog whose buttons SaveFailListener handles.
 */
package extract

import com.huantansheng.easyphotos.setting.Setting
import app.api.GlideImageLoader
import com.huantansheng.easyphotos.builder.AlbumBuilder
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import java.util.Arrays
import com.hjq.permissions.OnPermissionCallback
import createvideo.SaveFailListener
import dialog.ConfirmDialog

class PermissionCallback(private val fragment: ExtractFragment) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        val engine = GlideImageLoader.getInstance()
        // The engine is reassigned only when a different instance is set.
        if (Setting.imageEngine !== engine) {
            Setting.imageEngine = engine
        }
        // The previous builder is cleared before this one becomes the current instance, and the
        // Setting fields are set again before each start.
        AlbumBuilder.clear()
        val request = AlbumBuilder(fragment, 2)
        AlbumBuilder.instance = request
        Setting.isShowCamera = false
        Setting.filterTypes = Arrays.asList("video")
        Setting.fileProviderText = "com.bririlia.resumebuilder.fileprovider"
        request.start(101)
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        val dialog = ConfirmDialog()
        dialog.setTitleText(fragment.resources.getString(R.string.title_open_album_fail))
        dialog.setContentText(fragment.resources.getString(R.string.save_fail_tips))
        dialog.setCancelText(fragment.resources.getString(R.string.btn_disagree))
        dialog.setConfirmText(fragment.resources.getString(R.string.text_open))
        dialog.setOnButtonClickListener(SaveFailListener(dialog))
        // 15dp 转为像素
        dialog.horizontalMargin = (App.app.resources.displayMetrics.density * 15f + 0.5f).toInt()
        dialog.show(fragment.childFragmentManager, "pickerFail")
    }
}
