/*
 * A scratch pad that records touch strokes as lists of x, y and pressure points. Each finished
 * stroke is rendered with the current PresetBrush into a backing bitmap, which onDraw paints over
 * white. ensureBitmap must run after the view has a size: it allocates the bitmap, sets ready and
 * replays every stored stroke. Until ready is true, touches are consumed but not recorded. Strokes
 * are rasterised only on UP or CANCEL, never while the finger moves.
 */
package cn.bririlia.animmaker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.brush10.Brush
import app.brush11.PresetBrush
import app.brush11.PreviewRenderer

class BrushScratchView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Setting the same brush does nothing. If the view was ready, strokes are dropped and
     * ensureBitmap reruns. With a PresetBrush, its replay only clears the bitmap; with any other
     * brush, ready stays false.
     */
    var brush: Brush? = null
        set(value) {
            if (field == value) return
            field = value
            if (ready) {
                // 画笔变更后重置
                ready = false
                strokes.clear()
                currentStroke = null
                ensureBitmap()
            }
        }

    var bitmap: Bitmap? = null
    /**
     * Each inner list is one stroke, and each FloatArray holds x, y and pressure; redrawAllStrokes
     * replays them.
     */
    val strokes = ArrayList<ArrayList<FloatArray>>()
    /**
     * Set only between DOWN and UP or CANCEL; a MOVE with no current stroke is ignored.
     */
    var currentStroke: ArrayList<FloatArray>? = null

    /**
     * Becomes true only inside ensureBitmap and is cleared on detach and on brush change, so
     * ensureBitmap must run again before drawing resumes.
     */
    @JvmField internal var ready = false

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ready = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.WHITE)
        // The bitmap is drawn at the origin at its own size, and its transparent areas show the
        // white fill.
        bitmap?.let {
            if (!it.isRecycled) {
                canvas.drawBitmap(it, 0f, 0f, null)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!ready) {
            // 尺寸/画笔未准备好，也必须消费事件，否则后续收不到 MOVE/UP
            return true
        }

        return when (event.actionMasked) {
            // The stroke is added to strokes before its first point, so even a tap is kept for
            // replay.
            MotionEvent.ACTION_DOWN -> {
                val pts = ArrayList<FloatArray>()
                strokes.add(pts)
                currentStroke = pts
                appendPoint(pts, event, -1)
                // DOWN 只落下第一笔，不急着上屏
                true
            }

            MotionEvent.ACTION_MOVE -> {
                val pts = currentStroke ?: return true

                // Batched historical samples are appended oldest first, then the current position,
                // so fast moves keep every sample.
                val h = event.historySize
                for (i in 0 until h) {
                    appendPoint(pts, event, i)
                }
                appendPoint(pts, event, -1)
                true
            }


            // If the brush is not a PresetBrush or there is no bitmap, the points stay in strokes
            // but nothing is drawn now.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val pts = currentStroke
                currentStroke = null


                if (pts != null && pts.isNotEmpty()) {
                    val preset = brush as? PresetBrush
                    val bmp = bitmap
                    if (preset != null && bmp != null) {
                        drawStrokeToBitmap(preset, bmp, pts)
                        postInvalidate()
                    }

                }
                true
            }

            else -> true
        }
    }

    /**
     * A historyIndex of -1 means the current position, and 0 and up select historical samples.
     * Pressure is always read from the event's current sample.
     */
    private fun appendPoint(
        pts: ArrayList<FloatArray>,
        event: MotionEvent,
        historyIndex: Int
    ) {
        val x: Float
        val y: Float
        if (historyIndex >= 0) {
            x = event.getHistoricalX(historyIndex)
            y = event.getHistoricalY(historyIndex)
        } else {
            x = event.x
            y = event.y
        }
        val p = event.pressure

        // 轻微去重：与上一点距离过近的点忽略
        val last = pts.lastOrNull()
        // A point is skipped when it is within 0.6 on both axes of the last one. With last (10,
        // 10), (10.5, 9.6) is skipped but (10.7, 10) is kept.
        if (last != null && kotlin.math.abs(last[0] - x) < 0.6f && kotlin.math.abs(last[1] - y) < 0.6f) {
            return
        }

        pts.add(floatArrayOf(x, y, p))
    }

    /** 只画“这一笔”到 bitmap（增量绘制） */
    private fun drawStrokeToBitmap(
        preset: PresetBrush,
        canvasBmp: Bitmap,
        stroke: ArrayList<FloatArray>
    ) {
        val b = preset.getOrCreateBrush()

        // Points are flattened to x0, y0, x1, y1 and so on, with pressure left out, so three
        // points give six floats.
        val flat = FloatArray(stroke.size * 2)
        for (i in stroke.indices) {
            val idx = i * 2
            flat[idx] = stroke[i][0]
            flat[idx + 1] = stroke[i][1]
        }

        // The stroke is rendered onto its own transparent full-size bitmap. That bitmap is then
        // drawn over canvasBmp with a null paint.
        val strokeBmp = Bitmap.createBitmap(
            canvasBmp.width,
            canvasBmp.height,
            Bitmap.Config.ARGB_8888
        )

        try {
            val paint = b.paint

            /**
             *  仅对涂抹笔刷特殊处理：临时修改 paint 的 xfermode/color
             */
            val smudge = b.isSmudge
            // Smudge brushes get no xfermode and a fixed opaque colour while rendering. The
            // finally block restores both, even if rendering throws.
            val oldXfermode: Xfermode? = if (smudge) paint.xfermode else null
            val oldColor = if (smudge) paint.color else 0
            if (smudge){
                paint.xfermode = null
                paint.color = 0xff6e6e6e.toInt()

            }
            try {
                PreviewRenderer.renderShapeToBitmap(
                    b,
                    strokeBmp,
                    flat,
                    stroke.size,
                    0f,
                    0f
                )
            } finally {
                // 恢复 paint
                if (smudge){
                    paint.xfermode = oldXfermode
                    paint.color = oldColor

                }
            }

            /**
             * 只画“这一笔”的结果
             */
            val canvas = Canvas(canvasBmp)

            canvas.drawBitmap(strokeBmp, 0f, 0f, null)
        } finally {
            // 释放临时 bitmap
            strokeBmp.recycle()
        }
    }


    /** 清空后，把所有 stroke 重新画一遍 */
    fun redrawAllStrokes() {
        // Needs ready, a PresetBrush and a bitmap; otherwise it returns without touching the
        // bitmap.
        if (!ready) return
        val preset = brush as? PresetBrush ?: return
        val bmp = bitmap ?: return
        // Iterates over a shallow copy of the outer list. The bitmap is erased first, so it ends
        // up holding only the replayed strokes.
        val cloned = ArrayList(strokes)

        bmp.eraseColor(Color.TRANSPARENT)

        for (stroke in cloned) {
            if (stroke.isEmpty()) continue
            drawStrokeToBitmap(preset, bmp, stroke)
        }
        postInvalidate()
    }


    /** 必须在 view 有尺寸后再建 bitmap，否则 Bitmap.createBitmap(width/height...) 会 crash */
    fun ensureBitmap() {
        if (ready) return

        val b = brush
        if (b !is PresetBrush) {
            return
        }
        // Sizes below 1 become 1, and any side of 1 or less then returns early. A view of 0 by 300
        // therefore allocates nothing and stays not ready.
        val w = if (width < 1) 1 else width
        val h = if (height < 1) 1 else height
        if (w <= 1 || h <= 1) return
        val old = bitmap
        // A bitmap of matching size is kept, and any other size gets a new transparent bitmap.
        if (old == null || old.width != w || old.height != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                it.eraseColor(Color.TRANSPARENT)
            }
        }
        ready = true
        // ready 置为 true 后再重绘
        redrawAllStrokes()
    }

}
