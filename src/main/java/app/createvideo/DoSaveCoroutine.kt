/*
 * Copies the exported temp file at tempPath into a new media entry chosen by export type, then
 * reports success or failure with a toast on the main thread.
 */
package app.createvideo

import android.widget.Toast
import app.api.FileHelper
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun doSaveCoroutine(
    exportType: CreateVideoActivity.ExportType,
    activity: CreateVideoActivity,
    tempPath: String
) {
    // Any export type other than VIDEO or GIF is saved as PNG.
    val result = when (exportType) {
        CreateVideoActivity.ExportType.VIDEO -> {
            FileHelper.createVideoMediaUri(activity)
        }
        CreateVideoActivity.ExportType.GIF -> {
            FileHelper.createGifMediaUri(activity)
        }
        else -> {
            FileHelper.createPngMediaUri(activity)
        }
    }
    // written is false when no URI was created or no output stream opened; the whole temp file is
    // read into memory before writing.
    val written = result?.let {
        activity.contentResolver.openOutputStream(it)?.use { outputStream ->
            FileInputStream(tempPath).use { inputStream ->
                val bytes = inputStream.readBytes()
                outputStream.write(bytes)
            }
            true
        }
    } ?: false

    withContext(Dispatchers.Main) {
        if (!written) {
            Toast.makeText(activity, R.string.mesg_no_export_save_path, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, R.string.mesg_save_success, Toast.LENGTH_SHORT).show()
        }
    }
}
