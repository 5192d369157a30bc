/*
 * Writes the card bitmap to the file as a JPEG at quality 100 and closes the stream, then posts
 * its Uri and absolute path to imageSaved; write errors reach the caller.
 */
package app.share

import android.graphics.Bitmap
import app.api.FileHelper
import java.io.File
import java.io.FileOutputStream

class ShareImageSaver(private val file: File, private val bitmap: Bitmap, private val viewModel: ShareDialogViewModel) {
    fun save() {
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        val outFile = file
        val fileUri = FileHelper.getFileUri(outFile)
        viewModel.imageSaved.postValue(Pair(fileUri, outFile.absolutePath))
    }

}
