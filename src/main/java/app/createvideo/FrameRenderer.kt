/*
 * Draws one output frame into a reused buffer. The index gives a wall time and a timeline entry;
 * the entry's drawing is loaded through the bitmap cache. Background and drawing are then painted,
 * moved by a camera matrix when there is one. Each call overwrites and returns the same bitmap.
 */
package app.createvideo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import app.api.PaintFactory
import app.brushes2.ExportTimeline
import app.project.ProjectManager
import app.video.export.CanvasBackground
import cn.bririlia.animmaker.page.edit.project.ProjectBean

class FrameRenderer(

    private val viewModel: VideoExporter,

    private val timeline: ExportTimeline,

    private val fps: Int,

    private val frameIds: IntArray,

    private val frameBuffer: CanvasBackground,

    private val project: ProjectBean,

    private val bitmapCache: BitmapCache

) : (Int) -> Bitmap? {

    override fun invoke(index: Int): Bitmap? {

        // Null tells the caller to stop once the export is cancelled.
        if (viewModel.pendingFlag) return null

        // Example: fps 30, index 45 gives 45 × 1000 / 30 = 1500 ms. maxOf keeps fps 0 from
        // dividing by zero.
        val wallMs = index * 1000L / maxOf(1, fps)

        // frameIds maps an output index to a timeline position. An unknown position leaves bmp
        // null, so only the background is painted.
        val fid = frameIds[index]

        val entry = timeline.frames.getOrNull(fid)

        val bmp = entry?.frameId?.let { fi ->

            bitmapCache[fi] ?: run {

                val path = ProjectManager.getMergePath(project.proId, fi)

                // A missing or unreadable file just leaves the frame without its drawing.
                runCatching { BitmapFactory.decodeFile(path) }.getOrNull()?.also { bitmapCache.put(fi, it) }

            }

        }

        val style = frameBuffer.style

        // The matrix exists only when a style is set and its rect at this time has positive width
        // and height.
        val mat = style?.let { s -> s.rectAt(wallMs)?.takeIf { it.width > 0f && it.height > 0f }?.let { rect -> s.buildMatrix(rect, frameBuffer.width, frameBuffer.height, s.rotationAt(wallMs)) } }

        val bg = frameBuffer.background

        if (bg != null) {

            frameBuffer.bitmap.eraseColor(Color.WHITE)

            // Without a matrix the background is stretched to fill the buffer. The run block
            // yields mat, which is null here, so the branch below is skipped.
            val m2 = mat ?: run {

                frameBuffer.canvas.drawBitmap(bg, null, Rect(0, 0, frameBuffer.width, frameBuffer.height), PaintFactory.createPaint())

                mat

            }

            if (m2 != null) {

                // preScale first maps background pixels to buffer size. A 500-wide background in a
                // 1000-wide buffer is doubled before the camera matrix applies.
                val adapted = Matrix(m2).apply { preScale(frameBuffer.width.toFloat() / bg.width, frameBuffer.height.toFloat() / bg.height) }

                frameBuffer.canvas.drawBitmap(bg, adapted, PaintFactory.createPaint())

            }

        } else {

            frameBuffer.bitmap.eraseColor(frameBuffer.color)

        }

        bmp?.let {

            if (mat != null) frameBuffer.canvas.drawBitmap(it, mat, PaintFactory.createPaint())

            else frameBuffer.canvas.drawBitmap(it, 0f, 0f, PaintFactory.createPaint())

        }

        return frameBuffer.bitmap

    }

}
