package app.click

import android.view.View
import app.avatar.AvatarFramePermissionCallback
import app.create.project.ClickHandler
import cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity
import com.hjq.permissions.XXPermissions

/**
 * Runs click case [index] on [target] for the upload-frame screens. Case 7 saves the avatar
 * frame's first frame to the gallery once storage permission is granted. Case 8 is the comment
 * frame's upload button, whose checks and upload live in case 8 of [ClickHandler].
 */
class IndexedClickListener(private val target: Any, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            7 -> {
                val activity = target as UploadAvatarFrameActivity
                XXPermissions.with(activity)
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(AvatarFramePermissionCallback(activity))
            }
            8 -> ClickHandler(target, 8).onClick(v)
        }
    }
}
