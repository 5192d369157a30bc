/*
 * Once the permission is granted, it copies the exported file at viewModel.fileName into a new
 * media URI from FileHelper and toasts the result. The URI is a GIF entry when the name ends in
 * .gif and a PNG entry otherwise. On denial the activity's showPermissionDenied is called.
 */
package gif.export

import android.net.Uri
import android.widget.Toast
import app.api.FileHelper
import cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity
import java.io.FileInputStream
import java.util.Locale
import com.hjq.permissions.OnPermissionCallback

class GifSavePermissionCallback(
    private val activity: UploadCommentFrameActivity
) : OnPermissionCallback {
    override fun onGranted(permissions: List<String>, all: Boolean) {
        var savedUri: Uri? = null
        // Lowercasing with Locale.ROOT makes the check independent of locale, so a name ending in
        // .GIF also takes the GIF branch.
        if (activity.viewModel.fileName.lowercase(Locale.ROOT).endsWith(".gif")) {
            savedUri = FileHelper.createGifMediaUri(activity)
            if (savedUri != null) {
                // The whole source file is read into memory and written in one call. If
                // openOutputStream returns null, nothing is written and savedUri stays non-null.
                activity.contentResolver.openOutputStream(savedUri)?.use { out ->
                    FileInputStream(activity.viewModel.fileName).use { it.readBytes() }.also { out.write(it) }
                }
            }
        } else {
            savedUri = FileHelper.createPngMediaUri(activity)
            if (savedUri != null) {
                activity.contentResolver.openOutputStream(savedUri)?.use { out ->
                    FileInputStream(activity.viewModel.fileName).use { it.readBytes() }.also { out.write(it) }
                }
            }
        }
        // The toast depends only on whether a URI was created, not on whether any bytes were
        // written.
        if (savedUri == null) {
            Toast.makeText(activity, 2131821061, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, 2131821556, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDenied(deniedPermissions: List<String>, never: Boolean) {
        activity.showPermissionDenied()
    }

}
