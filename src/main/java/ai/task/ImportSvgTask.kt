/*
 * Reads the chosen content URI fully on an IO thread and hands the bytes to the activity for SVG
 * import. A failed read shows the save-failed toast instead.
 */
package ai.task

import android.net.Uri
import android.widget.Toast
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.ai.AiComponentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportSvgTask(private val activity: AiComponentActivity, private val uri: Uri) {
    suspend fun run() {
        val bytes = withContext(Dispatchers.IO) {
            runCatching {
                // openInputStream can return null; that case and a thrown exception both leave
                // bytes null.
                activity.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            }.getOrNull()
        }
        if (bytes == null) {
            Toast.makeText(activity, R.string.ai_project_save_failed, Toast.LENGTH_SHORT).show()
        } else {
            activity.importSvg(bytes)
        }
    }
}
