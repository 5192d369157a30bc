package editor.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import app.brush10.StrokePerformer
import app.draw.UndoRedoManager
import cn.bririlia.animmaker.page.edit.EditActivity
import cn.bririlia.animmaker.view.FinishDrawAction

/**
 * The editor's StrokePerformer.LayerSink: a finished stroke lands in the bitmap of the current
 * frame's selected layer, then the frame is recomposed and marked changed. pushBitmap and
 * commitBitmap replace the rect with the given pixels (over a layer with lock alpha, only its colours,
 * keeping its alpha: SRC_ATOP); a mode-2 mask erases what it covers; everything else draws over.
 */
class SelectedLayerSink(private val activity: EditActivity) : StrokePerformer.LayerSink {
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    private fun layerCanvas(): Canvas? {
        val sheet = activity.currentFrame?.selectedSheet ?: return null
        val bitmap = sheet.bitmap
        if (bitmap == null || bitmap.isRecycled) return null
        return sheet.canvas ?: Canvas(bitmap).also { sheet.canvas = it }
    }

    private fun changed() {
        val frame = activity.currentFrame ?: return
        frame.selectedSheet?._hasDraw = null
        FinishDrawAction(activity.viewBinding.drawView).invoke()
    }

    private val lockAlpha get() = activity.currentFrame?.selectedSheet?.layer?.lockAlpha == true

    /** A layer with lock alpha keeps its alpha: a plain paint lands only where the layer has pixels. */
    private fun atop(paint: Paint): Paint =
        if (paint.xfermode != null || !lockAlpha) paint
        else Paint(paint).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP) }

    private fun drawBitmap(bmp: Bitmap, bounds: Rect, alpha: Int, mode: PorterDuff.Mode) {
        val canvas = layerCanvas() ?: return
        if (bmp.isRecycled) return
        bitmapPaint.alpha = alpha
        // a layer with lock alpha keeps its own alpha: paint lands only where it has pixels
        val locked = mode == PorterDuff.Mode.SRC_OVER && lockAlpha
        bitmapPaint.xfermode = PorterDuffXfermode(if (locked) PorterDuff.Mode.SRC_ATOP else mode)
        canvas.drawBitmap(bmp, null, bounds, bitmapPaint)
        bitmapPaint.xfermode = null
        changed()
    }

    override fun pushMaskBitmap(bitmap: Bitmap, bounds: Rect, mode: Int) {
        UndoRedoManager.countAction(mode)
        drawBitmap(bitmap, bounds, 255, if (mode == 2) PorterDuff.Mode.DST_OUT else PorterDuff.Mode.SRC_OVER)
    }

    override fun pushPath(path: Path, paint: Paint, bounds: Rect, mode: Int) {
        UndoRedoManager.countAction(mode)
        val canvas = layerCanvas() ?: return
        // mode 7 lifts a selection for moving: its area is cleared, the selection's outline is not drawn
        canvas.drawPath(path, if (mode == 7) clearPaint else atop(paint))
        changed()
    }

    override fun pushStrokePath(path: Path, mirrored: Path, paint: Paint, bounds: Rect, mode: Int) {
        UndoRedoManager.countAction(mode)
        val canvas = layerCanvas() ?: return
        canvas.drawPath(path, atop(paint))
        canvas.drawPath(mirrored, atop(paint))
        changed()
    }

    /** Fill, sticker, liquify and filters: the bitmap holds the whole result of the rect. */
    override fun pushBitmap(bmp: Bitmap, bounds: Rect, mode: Int) {
        UndoRedoManager.countAction(mode)
        drawBitmap(bmp, bounds, 255, if (lockAlpha) PorterDuff.Mode.SRC_ATOP else PorterDuff.Mode.SRC)
    }

    override fun pushBitmapAlpha(bmp: Bitmap, bounds: Rect, alpha: Int, mode: Int) {
        UndoRedoManager.countAction(mode)
        drawBitmap(bmp, bounds, alpha, PorterDuff.Mode.SRC_OVER)
    }

    /** The engine's stroke: its bitmap already holds the layer's earlier pixels, so they are not drawn over themselves. */
    override fun commitBitmap(bmp: Bitmap, bounds: Rect, mode: Int) {
        UndoRedoManager.countAction(mode)
        drawBitmap(bmp, bounds, 255, if (lockAlpha) PorterDuff.Mode.SRC_ATOP else PorterDuff.Mode.SRC)
    }
}
