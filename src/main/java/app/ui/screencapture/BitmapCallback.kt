package app.ui.screencapture

import android.graphics.Bitmap

/**
 * Receives the bitmap that a capture produced.
 */
interface BitmapCallback {
    fun onBitmap(bitmap: Bitmap?)
}
