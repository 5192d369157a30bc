/*
 * Captures a RecyclerView that is longer than the screen by scrolling it in fixed steps and
 * pasting each visible frame into one output canvas, then reports the result bitmap through the
 * callback. The runnable reposts itself on the view every 30 ms until the scrolled amount reaches
 * target. scrollOffset is a one-slot array that serves as a counter and keeps its value across
 * those runs.
 */
package app.ui.screencapture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

class ScrollCaptureRunnable(val scrollOffset:IntArray,
                            val step:Int,
                            val target:Int,
                            val recyclerView: RecyclerView,
                            val canvas:Canvas,val outputCanvas:Canvas,val paint:Paint,val tailOffset:Int,val callback: BitmapCallback?,val resultBitmap:Bitmap):Runnable {
    override fun run() {
        if (scrollOffset[0] + step < target) {

            val bitmap = Bitmap.createBitmap(recyclerView.width, recyclerView.height, Bitmap.Config.ARGB_8888)
            canvas.setBitmap(bitmap)
            recyclerView.draw(canvas)
            outputCanvas.drawBitmap(bitmap, 0f, scrollOffset[0].toFloat(), paint)
            scrollOffset[0] += step
            recyclerView.scrollBy(0, step)

            //释放截图的bitmap
            try {
                bitmap.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            recyclerView.postDelayed(this, 30)

        } else {
            // Final pass, worked through: with step 1000, target 2500 and tailOffset 0, the loop
            // stops at an offset of 2000. lastStep is then 500 and offset is 1000 - 500 = 500, so
            // rows 500 to 999 of the last frame are drawn at y 2000.
            val lastStep = (target - scrollOffset[0]) - tailOffset
            recyclerView.scrollBy(0, lastStep)
            // Rows of the last frame that were already captured in the previous step
            val offset = step - (target - scrollOffset[0])
            if (offset >= 0 && lastStep > 0) {
                val bitmap = Bitmap.createBitmap(recyclerView.width, recyclerView.height, Bitmap.Config.ARGB_8888)
                canvas.setBitmap(bitmap)
                recyclerView.draw(canvas)

                val bt = Bitmap.createBitmap(
                    bitmap, 0, offset, bitmap.width,
                    lastStep, null, false
                )
                outputCanvas.drawBitmap(bt, 0f, scrollOffset[0].toFloat(), paint)
                try {
                    bt.recycle()
                    bitmap.recycle()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            callback?.onResult(resultBitmap)
        }
    }
}
