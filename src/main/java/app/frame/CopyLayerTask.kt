/*
 * Copies the file at sourcePath to targetPath with FileHelper.copyFile in the caller's coroutine,
 * then runs the optional onDone on the main dispatcher; if the copy throws, onDone is skipped.
 */
package app.frame

import app.api.FileHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CopyLayerTask(
    private val sourcePath: String,
    private val targetPath: String,
    private val onDone: (() -> Unit)?
) {
    suspend fun run() {
        val oldFile = File(sourcePath)
        val newFile = File(targetPath)
        FileHelper.copyFile(oldFile, newFile)
        withContext(Dispatchers.Main) {
            onDone?.invoke()
        }
    }
}
