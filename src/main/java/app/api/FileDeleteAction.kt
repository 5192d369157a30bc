/*
 * Deletes the file on the calling thread, then posts onDone to the main thread.
 */
package app.api

import java.io.File

class FileDeleteAction(
    private val file: File,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        file.delete()
        FontManager.mainHandler.post { onDone() }
    }
}
