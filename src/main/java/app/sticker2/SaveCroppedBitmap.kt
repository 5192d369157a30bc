/*
 * Writes the cropped bitmap as a full-quality PNG to a new sticker file, then reports back on the
 * main dispatcher. On success, the absolute path is returned as the "result_path" extra with
 * RESULT_OK, and the activity finishes. On any exception, the activity stays open and only a toast
 * is shown.
 */
package app.sticker2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import cn.bririlia.animmaker.page.sticker.StickerCropActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.api.FileHelper
import util.ToastUtil
import java.io.File
import java.io.FileOutputStream

class SaveCroppedBitmap(
    private val scope: CoroutineScope,
    private val bitmap: Bitmap,
    private val activity: StickerCropActivity,
) {

    fun save() {
        val path: String? = try {
            val uri = FileHelper.createStickerUri()
            // A Uri without a path throws here and is handled like any other write failure.
            val filePath = uri.path!!
            val outFile = File(filePath)
            FileOutputStream(outFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
            outFile.absolutePath
        } catch (e: Exception) {
            null
        }

        scope.launch(Dispatchers.Main) {
            if (path != null) {
                val data = Intent().putExtra("result_path", path)
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
            } else {
                ToastUtil.show(2131820964)
            }
        }
    }
}
