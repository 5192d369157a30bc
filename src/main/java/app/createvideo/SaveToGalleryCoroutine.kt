/*
 * Copies an exported file into the project's folder, registers the copy with the media store, then
 * shows a success toast on the main thread. Videos get a hand-built media row and a scan broadcast
 * for that row's URI. Other types go through insertImage and a scan of the file path. If the copy
 * returns null, nothing is registered and no toast appears.
 */
package app.createvideo

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import app.api.FileHelper
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveToGalleryCoroutine(filePath: String, activity: CreateVideoActivity) {
    val projectPath = FileHelper.copyFileToProject(filePath, activity.project.proName)
    if (projectPath != null) {
        // 加入媒体库
        if (activity.exportType == CreateVideoActivity.ExportType.VIDEO) {
            val videoFile = File(projectPath)
            val contentResolver = activity.contentResolver
            // One timestamp fills all three date columns.
            val currentTimeMillis = System.currentTimeMillis()
            val values = ContentValues()
            values.put("title", videoFile.name)
            values.put("_display_name", videoFile.name)
            values.put("mime_type", "video/mp4")
            values.put("datetaken", currentTimeMillis)
            values.put("date_modified", currentTimeMillis)
            values.put("date_added", currentTimeMillis)
            // _data holds the copy's absolute path, and _size is the file length at this moment.
            values.put("_data", videoFile.absolutePath)
            values.put("_size", videoFile.length())
            val videoUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            val scannerIntent =
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, videoUri)
            activity.sendBroadcast(scannerIntent)

        }else{
            // The image is inserted with no description, and the returned URI is not kept.
            MediaStore.Images.Media.insertImage(activity.contentResolver, projectPath, File(projectPath).name, null)
            // Make sure it shows up in the file manager and in the photo gallery without reboot.
            // The MediaScanner facility is used immediately rather than waiting for the next time
            // the MediaScanner runs.
            val scannerIntent =  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(projectPath)))
            activity.sendBroadcast(scannerIntent)
        }

        withContext(Dispatchers.Main) {
            Toast.makeText(
                activity,
                R.string.mesg_save_success,
                Toast.LENGTH_SHORT
            ).show()
        }

    }
}
