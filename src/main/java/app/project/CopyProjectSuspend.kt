/*
 * Copies a project folder, then reports the new project's id and display name on the main thread;
 * the copy itself runs on the caller's dispatcher.
 */
package app.project

import android.util.Pair
import app.api.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun copyProjectSuspend(
    src: File,
    dest: File,
    onComplete: (Pair<String, String>) -> Unit,
    newId: String,
    newCnName: String
) {
    FileHelper.copyDirectory(src, dest)
    withContext(Dispatchers.Main) {
        // Example: newCnName "A" gives Pair(newId, "A复制").
        onComplete.invoke(Pair(newId, "${newCnName}复制"))
    }
}
