/*
 * Decodes an image from a content Uri or, when no Uri is given, a file path, downsampled so its
 * longer side is at most 2048 px, and hands it to the crop activity. load() decodes on the calling
 * thread, turning out-of-memory and other exceptions into null. It then switches to the main
 * dispatcher to either show the crop view or show a toast, cancel and finish.
 */
package app.sticker2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import cn.bririlia.animmaker.page.sticker.StickerCropActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.ToastUtil

class BitmapLoadJob(
    private val scope: CoroutineScope,
    private val activity: StickerCropActivity,
    private val imageUri: Uri?,
    private val filePath: String?,
) {

    fun load() {
        val bitmap: Bitmap? = try {
            decodeBitmap()
        } catch (e: OutOfMemoryError) {
            null
        } catch (e: Exception) {
            null
        }

        scope.launch(Dispatchers.Main) {
            // A finishing or destroyed activity gets no view updates, so the decoded bitmap is
            // simply dropped.
            if (activity.isFinishing || activity.isDestroyed) {
                // activity is going away, nothing to show
            } else if (bitmap != null) {
                activity.viewBinding.cropView.setImageBitmap(bitmap)
                activity.showCropView()
            } else {
                ToastUtil.show(2131820964)
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
    }

    private fun decodeBitmap(): Bitmap? {
        val options = BitmapFactory.Options()
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true
        if ((imageUri == null)) {
            filePath?.let { BitmapFactory.decodeFile(it, options) }
        } else {
            activity.getContentResolver().openInputStream(imageUri)?.use {
                BitmapFactory.decodeStream(it, null, options)
                Unit
            }
        }
        // A non-positive size means the bounds pass failed, for example an unreadable image, a
        // null stream or no source at all, so decoding stops with null.
        val width = options.outWidth.takeIf { it > 0 } ?: return null
        val height = options.outHeight.takeIf { it > 0 } ?: return null
        val maxDim = maxOf(width, height)
        val maxSize = 2048
        var scale = 1
        // The scale doubles until the longer side fits. For 5000 px: 5000, then 2500, then 1250,
        // which is at most 2048, so the scale is 4.
        while (maxDim / scale > maxSize) scale *= 2
        val decodeOptions = BitmapFactory.Options().apply {
            inSampleSize = scale
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return if ((imageUri == null)) {
            filePath?.let { BitmapFactory.decodeFile(it, decodeOptions) }
        } else {
            // The stream is opened again because the bounds pass consumed the first one.
            activity.getContentResolver().openInputStream(imageUri)?.use {
                BitmapFactory.decodeStream(it, null, decodeOptions)
            }
        }
    }
}
