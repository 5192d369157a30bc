package app.ui.screencapture

import android.graphics.Bitmap

/** Receives the image of a captured view, or null when nothing could be captured. */
fun interface BitmapCallback {
    fun onResult(bitmap: Bitmap?)
}
