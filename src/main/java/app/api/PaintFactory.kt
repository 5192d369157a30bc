package app.api

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/**
 * The paints the frame and layer compositing share. The shared ones are mutable: callers set
 * alpha and xfermode before each draw.
 */
object PaintFactory {

    /** Shared; callers set its alpha before each draw. */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val sheetPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val layerPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val scratchPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    private val clipXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)

    /** A plain filtered paint for drawing bitmaps; nobody changes it. */
    fun paint(): Paint = bitmapPaint

    @JvmStatic
    fun getBitmapPaint(): Paint = bitmapPaint

    /** A new filtered paint. */
    fun createPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /** Draws the selected sheet; shared, callers set alpha and xfermode. */
    fun sheetPaint(): Paint = sheetPaint

    /** Draws layers and clip layers; shared, callers set alpha and xfermode. */
    fun layerPaint(): Paint = layerPaint

    /** Draws the selected sheet onto the scratch bitmap. */
    fun scratchPaint(): Paint = scratchPaint

    /** Keeps what is already drawn only where the bitmap drawn with it has pixels (DST_IN). */
    fun maskPaint(): Paint = maskPaint

    /** A clip layer shows only where the layers below it have pixels (SRC_ATOP). */
    fun clipXfermode(): PorterDuffXfermode = clipXfermode
}
