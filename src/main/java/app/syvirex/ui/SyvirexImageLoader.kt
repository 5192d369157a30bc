/*
 * Decodes the image whose Uri arrives in the launching intent, first reading only its bounds and
 * then decoding it fully, shrinking it to the screen width when it is wider. The resulting bitmap,
 * which may be null, is passed on the main thread to SyvirexMaskSetup, which builds the editing
 * mask from it.
 */
package app.syvirex.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Parcelable
import cn.bririlia.animmaker.page.syvirex.SyvirexActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyvirexImageLoader(
  private val activity : SyvirexActivity
) {
  suspend fun load() {
    checkNotNull(activity.intent) { "uri is null" }
    val uri = activity.intent.getParcelableExtra<Parcelable>("uri")!! as Uri
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    val pfd = activity.contentResolver.openFileDescriptor(uri, "r")!!
    val bitmap : Bitmap? = pfd.use {
      BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor, null, options)
      if (options.outWidth <= activity.resources.displayMetrics.widthPixels) {
        val pfd = activity.contentResolver.openFileDescriptor(uri, "r")
        pfd.use { BitmapFactory.decodeFileDescriptor(pfd?.fileDescriptor, null, null) }
      } else {
        // This ratio brings the image width down to the screen width, for example 1080 / 2160 =
        // 0.5, and is applied to both axes so the aspect ratio stays the same.
        val scale = ((activity.resources.displayMetrics.widthPixels * 1.0f) / options.outWidth)
        val matrix = Matrix().apply {
          postScale(scale, scale)
        }
        val bmp = BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor, null, null)
        Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true).also {
          bmp.recycle()
        }
      }
    }
    withContext(Dispatchers.Main) {
      SyvirexMaskSetup(activity, bitmap).setup()
    }
  }
}
