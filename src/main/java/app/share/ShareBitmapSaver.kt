package app.share

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.api.FileHelper
import app.ui.screencapture.BitmapCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

/**
 * Writes a captured bitmap into the share directory and posts the resulting file to
 * viewModel.imageSaved.
 */
class ShareBitmapSaver(private val host: ShareDialogFragment) : BitmapCallback {
    override fun onResult(bitmap: Bitmap?) {
        val viewModel = host.viewModel
        // When the bitmap is null, nothing is deleted, written or posted.
        if (bitmap != null) {
            // Drop earlier share images before writing a new one
            for (file in File(FileHelper.getShareDir()).listFiles()) {
                if (file.name.contains("share")) {
                    file.delete()
                }
            }
            // The timestamp gives each capture a new path, for example "share_1700000000000.jpg".
            val file = File(FileHelper.getShareDir(), "share_${System.currentTimeMillis()}.jpg")
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // ShareImageSaver posts with postValue because this runs on the IO dispatcher.
                ShareImageSaver(file, bitmap, viewModel).save()
            }
        }
    }
}
