/*
 * Creates the target directory, copies the source directory into it on the caller's dispatcher,
 * then passes nextId to the callback on the main thread.
 */
package app.project

import app.api.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun pasteFrame(
    copyFrom: String,
    copyTo: String,
    callback: (String) -> Unit,
    nextId: String
) {
    val src = File(copyFrom)
    val dst = File(copyTo)
    dst.mkdirs()
    FileHelper.copyDirectory(src, dst)
    withContext(Dispatchers.Main) {
        callback.invoke(nextId)
    }
}
