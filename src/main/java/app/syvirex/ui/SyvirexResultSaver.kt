/*
 * Writes the editor's result bitmap as a PNG named after the current time in milliseconds into the
 * pictures directory, then opens the save screen for that file on the main thread.
 */
package app.syvirex.ui

import android.graphics.Bitmap
import app.api.FileHelper
import cn.bririlia.animmaker.page.syvirex.SyvirexActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

internal class SyvirexResultSaver(
  private val activity : SyvirexActivity
) {
  suspend fun save() {
    val file = File(FileHelper.getPicsDir(), "${System.currentTimeMillis()}.png")
    file.createNewFile()
    FileOutputStream(file.absolutePath).use {
      activity.mViewBinding.photoEditor.getResultBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
    }
    withContext(Dispatchers.Main) {
      SaveResultLauncher(activity, file).launch()
    }
  }
}
