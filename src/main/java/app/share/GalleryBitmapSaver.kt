package app.share

import android.graphics.Bitmap
import app.api.FileHelper
import app.ui.screencapture.BitmapCallback
import cn.bririlia.animmaker.App

class GalleryBitmapSaver(private val host: ShareDialogFragment) : BitmapCallback {
    /**
     * Saves into a newly created image entry at JPEG quality 100, then signals saveEvent once the image is written.
     */
    override fun onResult(bitmap: Bitmap?) {
        val viewModel = host.viewModel
        val uri = FileHelper.createImageUri(App.app)
        // When no uri can be created, nothing is written and no event fires.
        if (uri != null) {
            val saved = App.app.contentResolver.openOutputStream(uri).use { stream ->
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream) == true
            }
            if (saved) {
                viewModel.saveEvent.postValue(Unit)
            } else {
                App.app.contentResolver.delete(uri, null, null)
            }
        }
    }
}
