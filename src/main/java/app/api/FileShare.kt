/*
 * Sends one existing file to other apps through the system share chooser. The file is exposed as a
 * content URI from the app's FileProvider with a read grant. If the path does not exist, a short
 * toast is shown instead.
 */
package app.api

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import app.share.data.ResolveShareInfo
import cn.bririlia.animmaker.R
import java.io.File

object FileShare {
    var fileGroups: MutableMap<String, List<ResolveShareInfo>> = mutableMapOf()


    fun shareFile(context: Context, filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            val intent = Intent(Intent.ACTION_SEND)
            // The authority must match the app's declared FileProvider, and the file must lie
            // under a path that provider exposes, or getUriForFile throws
            // IllegalArgumentException.
            val uri = FileProvider.getUriForFile(context, "cn.bririlia.animmaker.fileprovider", file)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // The MIME type is fixed as zip whatever the file's extension, and it decides which
            // targets the chooser offers.
            intent.type = "application/zip"
            // Replaces all earlier flags, so the read grant is added again below
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            context.startActivity(Intent.createChooser(intent, "分享文件"))
        } else {
            Toast.makeText(context, R.string.text_48, Toast.LENGTH_SHORT).show()
        }
    }

}
