/*
 * Composites one export frame as a Runnable. The image at imagePath is drawn at the top-left of a
 * width×height ARGB canvas over the background. The canvas is saved as a PNG beside the source,
 * and the new path is handed to onResult with this frame's index, in the same (path, index) shape
 * that ExportFramesTask accepts.
 */
package app.export

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import app.api.PaintFactory
import java.io.FileOutputStream

class FrameRenderTask(private val background: Drawable?, private val imagePath: String, private val index: Int, private val width: Int, private val height: Int, private val onResult: (result: String, index: Int) -> Unit) : Runnable {
    override fun run() {
        // For example, /a/f1.png becomes /a/f1.png_create.png.
        val createFilePath = imagePath + "_create" + ".png"
        val sourceBitmap = BitmapFactory.decodeFile(imagePath)
        if (sourceBitmap != null) {
            val createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(createBitmap)
            // Only colour and bitmap drawables are drawn; a null or other background leaves the
            // canvas transparent.
            if (background is ColorDrawable) {
                createBitmap.eraseColor(background.color)
            } else if (background is BitmapDrawable) {
                val bitmap = background.bitmap
                // A null source rect scales the whole background bitmap to fill the canvas.
                canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), PaintFactory.paint())
            }
            // The source is drawn unscaled, so a larger image is cropped and a smaller one leaves
            // background showing.
            canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, PaintFactory.paint())
            FileOutputStream(createFilePath).use { createBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            sourceBitmap.recycle()
            createBitmap.recycle()
            onResult(createFilePath, index)
        } else {
            // If decoding fails, a background-only frame is still written, so onResult fires for
            // this index.
            val createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(createBitmap)
            if (background is ColorDrawable) {
                createBitmap.eraseColor(background.color)
            } else if (background is BitmapDrawable) {
                val bitmap = background.bitmap
                canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), PaintFactory.paint())
            }
            FileOutputStream(createFilePath).use { createBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            createBitmap.recycle()
            onResult(createFilePath, index)
        }
    }
}
