/*
 * Copies the bundled share image asset into the share directory. It then switches to the main
 * thread to build a file URI for that copy and passes the URI to the activity's shareImage. The
 * copy runs on the caller's dispatcher.
 */
package about.actions

import app.api.FileHelper
import cn.bririlia.animmaker.page.about.AboutActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

suspend fun shareImageCoroutine(activity: AboutActivity) {
    activity.assets.open("img_share_app.png").use { `in` ->
        FileOutputStream(File(FileHelper.getShareDir(), FileHelper.SHARE_IMAGE_NAME)).use { out ->
            val buff = ByteArray(1024)
            var read = 0
            // Copies in chunks of 1024 bytes until read returns -1 at end of stream, and use
            // closes both streams.
            while (`in`.read(buff).also { read = it } > 0) out.write(buff, 0, read)
        }
    }
    withContext(Dispatchers.Main) {
        val uri = FileHelper.getFileUri(File(FileHelper.getShareDir(), FileHelper.SHARE_IMAGE_NAME))

        activity.shareImage(uri)
    }
}
