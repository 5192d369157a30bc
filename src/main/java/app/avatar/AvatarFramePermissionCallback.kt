/*
 * Handles the result of a storage permission request for the avatar frame upload screen. A denial
 * is passed back to the activity. A grant copies the file at the view model's firstFramePath into
 * a new media entry, then shows a toast.
 */
package app.avatar

import android.net.Uri
import android.widget.Toast
import app.api.FileHelper
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity
import com.hjq.permissions.OnPermissionCallback
import java.io.FileInputStream
import java.io.OutputStream

class AvatarFramePermissionCallback(private val activity: UploadAvatarFrameActivity) : OnPermissionCallback {
    override fun onDenied(perms: MutableList<String>?, never: Boolean) {
        activity.onPermissionDenied()
    }

    override fun onGranted(perms: MutableList<String>?, all: Boolean) {
        var imageUri: Uri? = null
        val outputStream: OutputStream?
        val defaultFlag = UploadAvatarFrameActivity.DEFAULT_FLAG
        // The check ignores case, so a path ending in .GIF also gets a GIF media URI; any other
        // extension gets a PNG one.
        if (activity.viewModel.firstFramePath.lowercase().endsWith(".gif")) {
            imageUri = FileHelper.createGifMediaUri(activity)
            if (imageUri != null) {
                outputStream = activity.contentResolver.openOutputStream(imageUri)
                outputStream?.use { output ->
                    val input = FileInputStream(activity.viewModel.firstFramePath).use { it.readBytes() }
                    output.write(input)
                }
            }
        } else {
            imageUri = FileHelper.createPngMediaUri(activity)
            if (imageUri != null) {
                outputStream = activity.contentResolver.openOutputStream(imageUri)
                outputStream?.use { output ->
                    val input = FileInputStream(activity.viewModel.firstFramePath).use { it.readBytes() }
                    output.write(input)
                }
            }
        }
        // The toast depends only on whether a media URI was created, not on whether a stream was
        // opened or bytes written.
        if (imageUri == null) {
            Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show()
        }
    }
}
