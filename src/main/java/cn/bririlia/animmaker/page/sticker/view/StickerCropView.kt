/*
 * Shows a bitmap scaled to fit inside the view and lets the user pick a crop region as a
 * rectangle, a circle or freehand lasso polygons, then cuts that region out of the bitmap. The
 * rectangle and circle window is kept as fractions of the image size (fracLeft..fracBottom), and
 * lasso points are kept as fractions too. viewRect maps those fractions to screen pixels, so a
 * resize only recomputes viewRect and the selection stays put. ACTION_DOWN picks a handle code
 * into dragHandle, ACTION_MOVE converts finger deltas to image pixels and writes them back through
 * setCropFraction, and ACTION_UP commits a lasso stroke. onDraw, cropBitmap and
 * saveState/restoreState all read this same shared state.
 */
package cn.bririlia.animmaker.page.sticker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ui.runtime.Dimens
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 贴纸裁剪自定义控件：支持矩形 / 圆形窗口与自由套索。
 *
 * 坐标系说明：
 * - 矩形 / 圆形：裁剪框位置以「图片像素坐标的比例」存储（fracLeft / fracTop / fracRight / fracBottom），
 *   与控件尺寸无关，可跨 View 尺寸与缩放保持稳定。
 * - 自由形状：落笔点（含当前笔划与历史笔划）以「图片坐标系的比例」(0~1) 存储，与控件尺寸无关；
 *   显示区域（viewRect）按原图比例居中计算，保证图片不拉伸。
 * - 拖拽：拖拽时将触屏坐标正逆换回图片像素坐标系后更新分数坐标，不直接修改 Rect。
 */
class StickerCropView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * RECT and CIRCLE both use the fractional window; FREE ignores it and uses the stroke lists
     * instead.
     */
    enum class CropShape { RECT, CIRCLE, FREE }

    /** 当前裁剪形状；从自由模式切出时按已绘制笔划的包围盒生成裁剪框，切到圆形时强制为正圆 */
    var shape: CropShape = CropShape.RECT
        set(newShape) {
            // Reassigning the current shape returns early, so restoreState or the UI can set it
            // repeatedly without reshaping the window.
            if (newShape == field) return
            // Read before field is overwritten; afterwards there is no way to tell which mode is
            // being left.
            val wasFree = field == CropShape.FREE
            field = newShape
            // Only committed fill strokes count here: eraseStrokes and an in-progress stroke play
            // no part in the derived window.
            if (wasFree && strokes.isNotEmpty()) {
                // 自由套索笔划有效：根据已绘制区域自动切换到目标形状
                val bounds = computeStrokeBounds()
                if (bounds != null) {
                    val iw = imgWidth.toFloat()
                    val ih = imgHeight.toFloat()
                    if (iw > 0f && ih > 0f) {
                        // Bounds are fractions, so they are scaled to image pixels; e.g. fractions
                        // 0.2..0.6 on a 1000 px wide image give 200..600.
                        var rect = RectF(bounds.left * iw, bounds.top * ih, bounds.right * iw, bounds.bottom * ih)
                        if (newShape == CropShape.CIRCLE) {
                            // Circle side is the larger box side, capped at the image's shorter
                            // side; a 200×400 lasso box on a 1000×800 image becomes a 400×400
                            // square around the same centre.
                            val size = min(max(rect.width(), rect.height()), min(iw, ih))
                            val cx = rect.centerX()
                            val cy = rect.centerY()
                            rect = RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2)
                        }
                        // 超出图片边界时限制在图片范围内
                        clampRectToImage(rect)
                        // Back to fractions; setCropFraction also invalidates.
                        setCropFraction(rect)
                    }
                }
            } else if (newShape == CropShape.CIRCLE) {
                // 切换到圆形：强制转换为正圆
                val iw = imgWidth.toFloat()
                // Reached when leaving RECT, or leaving FREE with no committed strokes: the
                // existing window is shrunk to a square on its shorter side.
                val ih = imgHeight.toFloat()
                if (iw > 0f && ih > 0f) {
                    // Example: window 100..500 × 100..300 px has centre (300,200) and r = 100, so
                    // the square is 200..400 × 100..300.
                    val rect = RectF(fracLeft * iw, fracTop * ih, fracRight * iw, fracBottom * ih)
                    val cx = rect.centerX()
                    val cy = rect.centerY()
                    val r = min(rect.width(), rect.height()) / 2f
                    val squareRect = RectF(cx - r, cy - r, cx + r, cy + r)
                    // 圆形移出边界自动对齐到图边界
                    clampRectToImage(squareRect)
                    // 裁剪后按实际宽高计算圆形半径
                    val actualR = min(squareRect.width(), squareRect.height()) / 2f
                    // clampRectToImage may have trimmed one side, so the radius is taken again
                    // from the clamped box and the square is re-centred on it.
                    setCropFraction(RectF(squareRect.centerX() - actualR, squareRect.centerY() - actualR, squareRect.centerX() + actualR, squareRect.centerY() + actualR))
                }
            }
            // Also needed for switches that leave the window alone, such as into FREE, so the mask
            // is redrawn.
            invalidate()
        }

    /* 当前图片 */
    private var bitmap: Bitmap? = null

    /* 裁剪框相对于图片像素尺寸的分数坐标（0~1） */
    private var fracLeft = 0f
    /**
     * Defaults describe the whole image; setImageBitmap replaces them with a 90% window once a
     * bitmap is known.
     */
    private var fracTop = 0f
    private var fracRight = 1f
    private var fracBottom = 1f

    /* 位图在控件内的实际显示区域（保持比例居中） */
    private val viewRect = RectF()

    /* ---------- 自由套索相关 ---------- */
    /** 当前正在绘制 的笔划点：(x0,y0, x1,y1, ...) 图片坐标系下的分数值（0~1）；未绘制时为 null */
    private var currentStroke: ArrayList<Float>? = null

    /** 历史笔划列表：List<FloatArray>（每条笔划为 Float 数组），图片坐标系 */
    private val strokes = ArrayList<FloatArray>()

    /** 当前笔划是否为擦除笔划（按下时取自 lassoErase） */
    private var strokeErasing = false

    /** 历史擦除笔划列表：格式同 strokes */
    private val eraseStrokes = ArrayList<FloatArray>()

    /** 是否为橡皮擦模式（false=套索模式，true=橡皮擦模式；仅 FREE 形状有效） */
    var lassoErase = false

    /* 拖拽相关 */
    private var dragHandle = 1              // 1=无手柄, 2=移动, 3~6=四角, 7~10=左/上/右/下边, 11=套索
    /**
     * Finger position at ACTION_DOWN in view pixels; every MOVE measures its delta from here
     * rather than from the previous event.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f
    private var touchMoved = false
    /**
     * Because moves are computed against this snapshot, rounding does not accumulate across MOVE
     * events.
     */
    private val startRect = RectF()         // 拖拽开始时的分数 rect（矩形/圆形）
    private val tempRect = RectF()          // 临时 rect

    /**
     * Reused on every circle draw to avoid allocating a Path per frame.
     */
    private val clipPath = Path()

    /* 画笔 */
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    /**
     * Serves both as the outside-window shade and, in FREE mode, to re-shade erase polygons.
     */
    private val dimPaint = Paint().apply { color = 0xB3000000.toInt() }       // 70% 黑
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dpToPx(1f)
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xB3FFFFFF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = Dimens.dpToPx(0.7f)
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = Dimens.dpToPx(2.5f)
    }

    /**
     * Hit radius in view pixels for corner, edge and circle handles.
     */
    private val touchTolerance = Dimens.dpToPx(24f)
    private val cornerLength = Dimens.dpToPx(16f)
    private val minPadding = Dimens.dpToPx(12f)
    /**
     * Compared against squared distance in addPoint, so the finger must travel at least this far
     * before a new lasso point is stored.
     */
    private val minDistance = Dimens.dpToPx(2.5f)          // 两点距离 ≥ 此值才采样

    /* ---------- 自由形状画笔 ---------- */
    private val strokeFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Drawn over cleared lasso areas so the selection is tinted rather than shown bare.
        color = 0x26FFFFFF
        style = Paint.Style.FILL
    }
    private val penPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = Dimens.dpToPx(2f)
    }
    /**
     * Copy of penPaint with only the colour changed, so erase outlines share width, cap and join.
     */
    private val erasePenPaint = Paint(penPaint).apply { color = 0xFFFF6B6B.toInt() }
    /**
     * CLEAR removes the dim shade inside fill polygons; it only works as intended inside the
     * saveLayer in onDraw.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR)
    }
    /**
     * Its xfermode is set just before each use in cropBitmap and set back to null afterwards.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        textSize = Dimens.dpToPx(14f)
        textAlign = Paint.Align.CENTER
    }

    /**
     * Minimum crop side in view pixels; getMinCropSizeScaled turns it into image pixels for the
     * current zoom.
     */
    private val minSize = Dimens.dpToPx(48f)

    // 原始图片尺寸
    private val imgWidth: Int get() = bitmap?.width ?: 0
    /**
     * Both read 0 while no bitmap is set; callers that divide by them check for > 0 first.
     */
    private val imgHeight: Int get() = bitmap?.height ?: 0

    /* ---------------- 公共 API ---------------- */

    fun setImageBitmap(bmp: Bitmap?) {
        // viewRect is emptied because the new bitmap may have a different aspect ratio; the next
        // ensureViewRect refits it.
        bitmap = bmp
        viewRect.setEmpty()
        dragHandle = 1
        val w = imgWidth
        val h = imgHeight
        if (w > 0 && h > 0) {
            // 初始化裁剪窗口为图片中心 90%
            if (shape == CropShape.CIRCLE) {
                // Circle starts as a square of 90% of the shorter side. On a 1000×600 image: size
                // 540, centre (500,300), giving fractions 0.23..0.77 horizontally and 0.05..0.95
                // vertically.
                val size = min(w, h).toFloat() * 0.9f
                val cx = w / 2f
                val cy = h / 2f
                val half = size / 2
                fracLeft = (cx - half) / w
                fracRight = (cx + half) / w
                fracTop = (cy - half) / h
                fracBottom = (cy + half) / h
            } else {
                // Rectangle starts at 90% of each axis, inset 5% on every side.
                fracLeft = 0.05f
                fracTop = 0.05f
                fracRight = 0.95f
                fracBottom = 0.95f
            }
            invalidate()
        } else {
            // Without a bitmap the window falls back to the full 0..1 range.
            fracLeft = 0f; fracTop = 0f; fracRight = 1f; fracBottom = 1f
        }
        requestLayout()
        invalidate()
    }

    /* --------------- 坐标转换 --------------- */

    /** 等比例居中：将图片在控件中等比缩放居中显示 */
    private fun ensureViewRect() {
        // Lazy because onSizeChanged may run before any bitmap exists, leaving viewRect empty.
        if (viewRect.isEmpty) resetCropRect()
    }

    /**
     * Fits the bitmap inside the view minus minPadding per side and centres it. Example: 1000×800
     * view, padding 12, 2000×1000 image gives scale min(976/2000, 776/1000) = 0.488, a 976×488
     * area at (12,156)-(988,644).
     */
    private fun resetCropRect() {
        val bmp = bitmap ?: return
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0 || h <= 0) return

        val scale = min((w - minPadding * 2) / bmp.width, (h - minPadding * 2) / bmp.height)
        val sw = bmp.width * scale
        val sh = bmp.height * scale
        viewRect.set((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2)
    }

    /** 裁剪框分数 → 显示矩形 */
    private fun toViewRect(out: RectF): RectF {
        // Linear map from fraction to screen; it writes into out so onDraw and hit testing can
        // reuse tempRect without allocating.
        out.left = viewRect.left + viewRect.width() * fracLeft
        out.top = viewRect.top + viewRect.height() * fracTop
        out.right = viewRect.left + viewRect.width() * fracRight
        out.bottom = viewRect.top + viewRect.height() * fracBottom
        return out
    }

    /* --------------- 绘制 --------------- */

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn over an empty view when there is no bitmap.
        bitmap ?: return

        ensureViewRect()
        // A null source rect draws the whole bitmap; viewRect already has the image's aspect
        // ratio, so nothing is stretched.
        canvas.drawBitmap(bitmap!!, null, viewRect, bitmapPaint)

        if (viewRect.width() <= 0) return

        if (shape == CropShape.FREE) {
            // The in-progress stroke is added to whichever list matches its mode, so the live
            // preview matches what will be committed.
            val fillPath = buildPath(strokes, if (strokeErasing) null else currentStroke)
            val erasePath = buildPath(eraseStrokes, if (strokeErasing) currentStroke else null)

            // No committed polygons and no stroke of at least three points yet, so a hint is drawn
            // instead of the mask.
            if (fillPath == null && erasePath == null) {
                val str = context.getString(cn.bririlia.animmaker.R.string.crop_draw_first)
                canvas.drawText(str, width / 2f, height / 2f, hintPaint)
            } else {
                // The offscreen layer keeps the CLEAR drawing confined to the dim shade; without
                // it the clear would punch through to the bitmap underneath.
                val saveCount = canvas.saveLayer(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom, null)

                canvas.drawRect(viewRect, dimPaint)
                if (fillPath != null) {
                    // Clear first, then tint. Erase paths are drawn after the fills, so an erase
                    // polygon re-shades a filled area, mirroring the order in cropBitmap.
                    canvas.drawPath(fillPath, clearPaint)
                    canvas.drawPath(fillPath, strokeFillPaint)
                }
                if (erasePath != null) canvas.drawPath(erasePath, dimPaint)

                canvas.restoreToCount(saveCount)

                // 正在绘制 的笔划
                val curStroke = currentStroke
                // Six floats make three points, the minimum for a closed outline; the outline is
                // drawn outside the layer so it stays fully opaque.
                if (curStroke != null && curStroke.size >= 6) {
                    val p2 = android.graphics.Path()
                    appendScaledPolygon(p2, curStroke.toFloatArray(), viewRect.left, viewRect.top, viewRect.width(), viewRect.height())
                    canvas.drawPath(p2, if (strokeErasing) erasePenPaint else penPaint)
                }
            }
        } else {
            // tempRect holds the window in view pixels for the rest of this branch.
            toViewRect(tempRect)

            // 阴影遮罩：根据形状用不同机制绘制
            if (shape == CropShape.RECT) {
                // RECT：用四个矩形拼出裁剪框外的遮罩
                canvas.drawRect(0f, 0f, width.toFloat(), tempRect.top, dimPaint)
                canvas.drawRect(0f, tempRect.bottom, width.toFloat(), height.toFloat(), dimPaint)
                canvas.drawRect(0f, tempRect.top, tempRect.left, tempRect.bottom, dimPaint)
                canvas.drawRect(tempRect.right, tempRect.top, width.toFloat(), tempRect.bottom, dimPaint)
            } else {
                // CIRCLE：EVEN_ODD 差集填充（矩形减椭圆）
                clipPath.reset()
                clipPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
                clipPath.addOval(tempRect, Path.Direction.CW)
                // With EVEN_ODD, points inside both the full rect and the oval are covered twice
                // and left unfilled, so only the area outside the circle is dimmed.
                clipPath.fillType = android.graphics.Path.FillType.EVEN_ODD
                canvas.drawPath(clipPath, dimPaint)
            }

            // 矩形边框 + 九宫格（中空）
            if (shape == CropShape.RECT) {
                canvas.drawRect(tempRect, borderPaint)
                // Rule-of-thirds guides dividing the window into a 3×3 grid.
                val thirdW = tempRect.width() / 3f
                val thirdH = tempRect.height() / 3f
                canvas.drawLine(tempRect.left + thirdW, tempRect.top, tempRect.left + thirdW, tempRect.bottom, gridPaint)
                canvas.drawLine(tempRect.left + thirdW * 2, tempRect.top, tempRect.left + thirdW * 2, tempRect.bottom, gridPaint)
                canvas.drawLine(tempRect.left, tempRect.top + thirdH, tempRect.right, tempRect.top + thirdH, gridPaint)
                canvas.drawLine(tempRect.left, tempRect.top + thirdH * 2, tempRect.right, tempRect.top + thirdH * 2, gridPaint)
            } else {
                canvas.drawOval(tempRect, borderPaint)
            }

            // 角标 / 锚点
            if (shape == CropShape.RECT) {
                drawCorner(canvas, tempRect.left, tempRect.top, 1, 1)
                drawCorner(canvas, tempRect.right, tempRect.top, -1, 1)
                drawCorner(canvas, tempRect.left, tempRect.bottom, 1, -1)
                drawCorner(canvas, tempRect.right, tempRect.bottom, -1, -1)
            } else {
                // CIRCLE：圆周上 45° 方向的 4 个手柄
                val r = tempRect.width() / 2f
                val cx = tempRect.centerX()
                val cy = tempRect.centerY()
                // 0.7071 ≈ cos 45°, so the handles sit on the circle's diagonals; for r = 100 each
                // handle is offset about 70.7 px on both axes from the centre.
                val diag = r * 0.7071f
                val lx = cx - diag; val ty = cy - diag
                val rx = cx + diag; val by = cy + diag
                // 左上
                drawDiagonalCorner(canvas, lx, ty, -0.7071f, -0.7071f)
                // 右上
                drawDiagonalCorner(canvas, rx, ty, 0.7071f, -0.7071f)
                // 左下
                drawDiagonalCorner(canvas, lx, by, -0.7071f, 0.7071f)
                // 右下
                drawDiagonalCorner(canvas, rx, by, 0.7071f, 0.7071f)
            }
        }
    }

    /* --------------- 触摸（向导/拖拽） --------------- */

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        ensureViewRect()

        // View coordinates; everything is converted to image pixels or fractions before it is
        // stored.
        val x = event.x
        val y = event.y

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The result of this when decides the whole gesture; branch order matters, because
                // corners are tested before edges and edges before the body, so a touch near a
                // corner grabs the corner.
                dragHandle = when {
                    // FREE 套索：手指在画布内 → 绘制笔划，否则忽略
                    shape == CropShape.FREE -> {
                        // Code 11 starts a lasso stroke only when the touch lands on the image
                        // itself.
                        if (viewRect.contains(x, y)) 11 else 1
                    }
                    // 其他：手柄判定
                    else -> {
                        toViewRect(tempRect)
                        val tol = touchTolerance
                        when {
                            shape == CropShape.CIRCLE -> {
                                // 圆形：圆周 45° 方向的 4 个手柄
                                val r = tempRect.width() / 2f
                                val cx = tempRect.centerX()
                                val cy = tempRect.centerY()
                                val diag = r * 0.7071f
                                val lx = cx - diag; val ty = cy - diag
                                val rx = cx + diag; val by = cy + diag
                                when {
                                    // Each circle handle has a round hit area of radius tol around
                                    // its 45° point; the body test uses the bounding square, so
                                    // touches in its corners outside the circle also move it.
                                    isInsideCircle(x, y, lx, ty, tol) -> 3  // 左上
                                    isInsideCircle(x, y, rx, ty, tol) -> 4  // 右上
                                    isInsideCircle(x, y, lx, by, tol) -> 5  // 左下
                                    isInsideCircle(x, y, rx, by, tol) -> 6  // 右下
                                    tempRect.contains(x, y) -> 2            // 框内拖拽移动
                                    else -> 1                                // 框外，不处理
                                }
                            }
                            // Only rectangles reach this point, since the circle branch above
                            // always returns. Each corner hit area is a square of side 2·tol
                            // around the corner.
                            abs(x - tempRect.left) <= tol && abs(y - tempRect.top) <= tol -> 3
                            abs(x - tempRect.right) <= tol && abs(y - tempRect.top) <= tol -> 4
                            abs(x - tempRect.left) <= tol && abs(y - tempRect.bottom) <= tol -> 5
                            abs(x - tempRect.right) <= tol && abs(y - tempRect.bottom) <= tol -> 6
                            // RECT：边手柄（在 tol 范围内且 y/x 落在边的区间内）
                            shape == CropShape.RECT && abs(x - tempRect.left) <= tol && y in tempRect.top..tempRect.bottom -> 7  // 左边
                            shape == CropShape.RECT && abs(x - tempRect.right) <= tol && y in tempRect.top..tempRect.bottom -> 9 // 右边
                            shape == CropShape.RECT && abs(y - tempRect.top) <= tol && x in tempRect.left..tempRect.right -> 8   // 上边
                            shape == CropShape.RECT && abs(y - tempRect.bottom) <= tol && x in tempRect.left..tempRect.right -> 10 // 下边
                            tempRect.contains(x, y) -> 2
                            else -> 1
                        }
                    }
                }
                // Returning false from ACTION_DOWN means the view receives no further events for
                // this gesture.
                if (dragHandle == 1) return false
                touchStartX = x
                touchStartY = y
                // Start window saved in fractions; MOVE converts it to image pixels with the
                // current image size.
                startRect.set(fracLeft, fracTop, fracRight, fracBottom)
                touchMoved = false
                if (dragHandle == 11) {
                    currentStroke = ArrayList()
                    strokeErasing = lassoErase
                    addPoint(x, y)
                }
                // Stops a scrolling parent from taking over the drag once the gesture belongs to
                // this view.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragHandle == 1) return false
                if (dragHandle == 11) {
                    addPoint(x, y)
                    touchMoved = true
                    return true
                }

                // 图片像素 → 控件像素的缩放系数（用于拖拽增量与触点坐标换算）
                ensureViewRect()
                // One factor serves both axes because viewRect keeps the image's aspect ratio.
                // Example: a 2000 px wide image shown 976 px wide gives 0.488, so a 49 px finger
                // move is about 100 image px.
                val scaleX = if (viewRect.width() > 0) viewRect.width() / max(1, imgWidth) else 1f
                if (scaleX <= 0f) { touchMoved = true; return true }
                val dx = (x - touchStartX) / scaleX     // 图片像素增量
                val dy = (y - touchStartY) / scaleX

                // 当前位置 → 图片像素坐标（用于 CIRCLE 轴向分离计算）
                val touchImgX = (x - viewRect.left) / scaleX
                val touchImgY = (y - viewRect.top) / scaleX

                val imgW = imgWidth.toFloat()
                val imgH = imgHeight.toFloat()
                val s0L = startRect.left * imgW
                val s0T = startRect.top * imgH
                val s0R = startRect.right * imgW
                val s0B = startRect.bottom * imgH
                // Minimum side in image pixels, so the on-screen minimum stays minSize whatever
                // the zoom.
                val minS = getMinCropSizeScaled()   // 最小窗口边长（图片像素坐标系）

                when (dragHandle) {
                    2 -> {
                        val ns = RectF(s0L + dx, s0T + dy, s0R + dx, s0B + dy)
                        // 移出边界自动对齐到图片边界
                        clampRectToImage(ns)
                        setCropFraction(ns)
                    }
                    3, 4, 5, 6 -> {
                        // The circle grows or shrinks its bounding square around the opposite,
                        // fixed corner by the change in the finger's Chebyshev distance from that
                        // corner. Handle 3 on a 400 px square with the fixed corner at (600,600):
                        // pressing at (200,200) gives distOrig 400; moving to (150,180) gives
                        // distCur 450, so newR = 450 and the square becomes (150,150)-(600,600).
                        if (shape == CropShape.CIRCLE) {
                            // 按下点（图片像素坐标系）
                            val startMcx = (touchStartX - viewRect.left) / scaleX
                            val startMcy = (touchStartY - viewRect.top) / scaleX
                            val h = dragHandle
                            val isLeft = h == 3 || h == 5
                            val isTop = h == 3 || h == 4
                            // 固定不动的对角点（拖拽前）
                            val origCx = if (isLeft) s0R else s0L
                            val origCy = if (isTop) s0B else s0T
                            // 固定点到各边的距离（图片像素坐标系）
                            val dLeft = origCx - 0f
                            val dRight = imgW - origCx
                            val dTop = origCy - 0f
                            val dBottom = imgH - origCy
                            // 最大边长：固定点到拖动方向上两条图片边界的较近距离
                            val maxNewR = min(if (isLeft) dLeft else dRight, if (isTop) dTop else dBottom)
                            // 当前触点相对固定点的距离（图片像素坐标系）
                            val distCur = max(abs(touchImgX - origCx), abs(touchImgY - origCy))
                            // 按下点相对固定点的距离
                            val distOrig = max(abs(startMcx - origCx), abs(startMcy - origCy))
                            // 拖拽前的边长
                            val origR = s0R - s0L
                            // 新边长 = 拖拽前边长 + 触点距离增量
                            val newR = clamp(distCur - distOrig + origR, min(minS, maxNewR), maxNewR)
                            // 往左/上：从固定点向左/上展开；往右/下：向右/下展开
                            val cmx = if (isLeft) -1f else 1f; val cmy = if (isTop) -1f else 1f
                            val ns = RectF(
                                min(0f, cmx * newR) + origCx, min(0f, cmy * newR) + origCy,
                                max(0f, cmx * newR) + origCx, max(0f, cmy * newR) + origCy
                            )
                            setCropFraction(ns)
                        } else {
                            val ns = RectF(s0L, s0T, s0R, s0B)
                            when (dragHandle) {
                                // Each moving edge is clamped between the image border and the
                                // opposite edge minus minS. Example: left 100, right 500, minS 300
                                // limits left to 0..200.
                                3 -> { ns.left = clamp(s0L + dx, 0f, ns.right - minS); ns.top = clamp(s0T + dy, 0f, ns.bottom - minS) }
                                4 -> { ns.right = clamp(s0R + dx, ns.left + minS, imgW); ns.top = clamp(s0T + dy, 0f, ns.bottom - minS) }
                                5 -> { ns.left = clamp(s0L + dx, 0f, ns.right - minS); ns.bottom = clamp(s0B + dy, ns.top + minS, imgH) }
                                6 -> { ns.right = clamp(s0R + dx, ns.left + minS, imgW); ns.bottom = clamp(s0B + dy, ns.top + minS, imgH) }
                            }
                            setCropFraction(ns)
                        }
                    }
                    // RECT：拖动边 → 单边（图片像素坐标系）
                    7 -> { val ns = RectF(s0L, s0T, s0R, s0B); ns.left = clamp(s0L + dx, 0f, ns.right - minS); setCropFraction(ns) }
                    8 -> { val ns = RectF(s0L, s0T, s0R, s0B); ns.top = clamp(s0T + dy, 0f, ns.bottom - minS); setCropFraction(ns) }
                    9 -> { val ns = RectF(s0L, s0T, s0R, s0B); ns.right = clamp(s0R + dx, ns.left + minS, imgW); setCropFraction(ns) }
                    10 -> { val ns = RectF(s0L, s0T, s0R, s0B); ns.bottom = clamp(s0B + dy, ns.top + minS, imgH); setCropFraction(ns) }
                }
                touchMoved = true
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap without movement yields false, and the lasso callback is skipped.
                val releasedMoved = touchMoved && dragHandle != 1
                if (dragHandle == 11) {
                    val stroke = currentStroke
                    val wasErase = strokeErasing
                    // Cleared before committing, so the outline disappears and only the fill
                    // remains.
                    currentStroke = null   // 套索完成后清除，闭合实线消失，只保留填充效果
                    if (stroke != null && stroke.size >= 6) {
                        // 套索最小绘制面积：包围盒宽高均不小于 minSize 一半
                        var minX = Float.MAX_VALUE
                        var maxX = -Float.MAX_VALUE
                        var minY = Float.MAX_VALUE
                        var maxY = -Float.MAX_VALUE
                        for (i in 0 until stroke.size - 1 step 2) {
                            minX = min(minX, stroke[i])
                            maxX = max(maxX, stroke[i])
                            minY = min(minY, stroke[i + 1])
                            maxY = max(maxY, stroke[i + 1])
                        }
                        val iw = imgWidth.toFloat()
                        val ih = imgHeight.toFloat()
                        val spanW = (maxX - minX) * iw
                        val spanH = (maxY - minY) * ih
                        val minSpan = getMinCropSizeScaled() / 2f
                        if (iw > 0f && ih > 0f && !(spanW < minSpan) && !(spanH < minSpan)) {
                            // Only strokes that pass the size check are stored, in the list
                            // matching the mode chosen at ACTION_DOWN.
                            if (wasErase) eraseStrokes.add(stroke.toFloatArray()) else strokes.add(stroke.toFloatArray())
                        }
                    }
                    invalidate()
                    // Fires only for lasso gestures; window drags finish without calling it.
                    if (releasedMoved) onCropWindowChangeEnd?.invoke()
                }
                // Resetting to 1 makes any stray MOVE after UP or CANCEL return false.
                dragHandle = 1
                return releasedMoved
            }
        }
        return false
    }

    /** 套索结束回调（套索笔划抬起且有实际移动时触发） */
    var onCropWindowChangeEnd: (() -> Unit)? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The fit is recomputed for the new size; fractions and strokes are untouched, so the
        // selection keeps its place on the image.
        resetCropRect()
    }

    /* --------------- 内部 --------------- */

    /**
     * 按图片像素坐标设置裁剪框（以相对图片尺寸的比例存储）
     */
    private fun setCropFraction(rect: RectF) {
        // Input is in image pixels; without an image nothing changes.
        val iw = imgWidth.toFloat()
        val ih = imgHeight.toFloat()
        if (iw <= 0f || ih <= 0f) return
        fracLeft = rect.left / iw
        fracTop = rect.top / ih
        fracRight = rect.right / iw
        fracBottom = rect.bottom / ih
        invalidate()
    }

    /** 确保裁剪框不越出原图边界 */
    private fun clampRectToImage(r: RectF) {
        // Shifts the rect back inside first, which keeps its size, and only trims afterwards when
        // it is larger than the image. Example: 900..1200 on a 1000 px image shifts to 700..1000;
        // a 1200 px wide rect is shifted and then trimmed to 0..1000.
        val iw = imgWidth.toFloat()
        val ih = imgHeight.toFloat()
        if (r.left < 0f) r.offset(-r.left, 0f)
        if (r.top < 0f) r.offset(0f, -r.top)
        if (r.right > iw) r.offset(iw - r.right, 0f)
        if (r.bottom > ih) r.offset(0f, ih - r.bottom)
        r.left = max(0f, r.left)
        r.top = max(0f, r.top)
        r.right = min(iw, r.right)
        r.bottom = min(ih, r.bottom)
    }

    /** 最小裁剪尺寸：minSize 对应的图片像素数（按缩放比例动态计算，保证显示大小不变） */
    private fun getMinCropSizeScaled(): Float {
        // View pixels per image pixel, as in ACTION_MOVE. Example: minSize 144 px at scale 0.488
        // gives about 295 image px. The 0.0001 floor avoids dividing by zero.
        ensureViewRect()
        val scale = if (viewRect.width() > 0) viewRect.width() / max(1, imgWidth) else 1f
        return minSize / max(scale, 0.0001f)
    }

    /**
     * When lo > hi the lower bound wins, e.g. clamp(5, 10, 8) = 10; this gives a deterministic
     * result when the window is already narrower than minS.
     */
    private fun clamp(v: Float, lo: Float, hi: Float): Float = if (lo > hi) lo else max(lo, min(hi, v))

    /** 圆形手柄命中检测：tolerance 用于膨胀命中区域（view 坐标系），如 touchTolerance */
    private fun isInsideCircle(x: Float, y: Float, cx: Float, cy: Float, radius: Float): Boolean {
        // Plain squared-distance test, with no square root.
        val dx = x - cx
        val dy = y - cy
        return dx * dx + dy * dy <= radius * radius
    }

    /** 获取历史笔划（strokes）中所有点的包围盒（用于套索裁剪及转矩形/圆形时计算窗口） */
    private fun computeStrokeBounds(): RectF? {
        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        for (stroke in strokes) {
            for (i in 0 until stroke.size - 1 step 2) {
                minX = min(minX, stroke[i]); maxX = max(maxX, stroke[i])
                minY = min(minY, stroke[i + 1]); maxY = max(maxY, stroke[i + 1])
            }
        }
        // 没有有效点时返回 null
        if (minX > maxX || minY > maxY) return null
        return RectF(minX, minY, maxX, maxY)
    }

    private fun drawCorner(canvas: Canvas, x: Float, y: Float, dx: Int, dy: Int) {
        // dx and dy are ±1 and point the two arms inward from the window corner.
        canvas.drawLine(x, y, x + cornerLength * dx, y, handlePaint)
        canvas.drawLine(x, y, x, y + cornerLength * dy, handlePaint)
    }

    /** CIRCLE 手柄：dirX/dirY 为该点的径向方向（0.7071 = 45°），手柄沿垂直于径向的切线向两侧各画一段 */
    private fun drawDiagonalCorner(canvas: Canvas, x: Float, y: Float, dirX: Float, dirY: Float) {
        // (-dirY, dirX) is perpendicular to the radius, so the two lines form one segment of
        // length 2·cornerLength centred on the handle and tangent to the circle.
        canvas.drawLine(x, y, x - dirY * cornerLength, y + dirX * cornerLength, handlePaint)
        canvas.drawLine(x, y, x + dirY * cornerLength, y - dirX * cornerLength, handlePaint)
    }

    /** 裁剪状态快照：形状、裁剪框比例坐标与套索笔划 */
    data class CropState(
        val shape: CropShape,
        val l: Float, val t: Float, val r: Float, val b: Float,
        val strokes: List<FloatArray>,
        val eraseStrokes: List<FloatArray>
    )

    /** Snapshot of the current shape, crop fractions and lasso strokes (copied), for the undo stack. */
    fun saveState(): CropState = CropState(
        shape, fracLeft, fracTop, fracRight, fracBottom,
        strokes.map { it.copyOf() }, eraseStrokes.map { it.copyOf() }
    )

    /** Whether a lasso outline has been drawn. */
    fun hasStrokes(): Boolean = strokes.isNotEmpty()

    /** Puts a snapshot taken by saveState back on the view and redraws it. */
    fun restoreState(state: CropState) {
        // Shape is assigned first and goes through its setter, which may reshape the window from
        // the current strokes; the fractions written next then overwrite that result, so the
        // snapshot wins.
        shape = state.shape
        fracLeft = state.l
        fracTop = state.t
        fracRight = state.r
        fracBottom = state.b
        strokes.clear()
        state.strokes.forEach { strokes.add(it.copyOf()) }
        eraseStrokes.clear()
        state.eraseStrokes.forEach { eraseStrokes.add(it.copyOf()) }
        // Any half-drawn stroke and any drag in progress are dropped, so the next touch starts
        // clean.
        currentStroke = null
        dragHandle = 1
        invalidate()
    }

    /* =================== 自由套索辅助 =================== */

    /** 添加当前笔划点；距上一点过近时不采样 */
    private fun addPoint(x: Float, y: Float) {
        val last = currentStroke ?: return
        if (last.size >= 2) {
            // The last stored point is turned back into view pixels so spacing is measured on
            // screen.
            val lx = viewRect.left + last[last.size - 2] * viewRect.width()
            val ly = viewRect.top + last[last.size - 1] * viewRect.height()
            val dx = x - lx; val dy = y - ly
            if (dx * dx + dy * dy < minDistance * minDistance) return
        }
        // Points are clamped to 0..1, so a finger that strays off the image traces along its
        // border.
        val px = clamp((x - viewRect.left) / viewRect.width(), 0f, 1f)
        val py = clamp((y - viewRect.top) / viewRect.height(), 0f, 1f)
        last.add(px)
        last.add(py)
        invalidate()
    }

    /** 拼接笔划并映射到 viewRect。pen=null 表示不含当前笔划；无内容时返回 null */
    private fun buildPath(strokeList: List<FloatArray>, pen: ArrayList<Float>?): Path? {
        // All polygons go into one Path, so fills and erases each draw in a single call.
        val path = Path()
        var hasContent = false
        for (stroke in strokeList) {
            appendScaledPolygon(path, stroke, viewRect.left, viewRect.top, viewRect.width(), viewRect.height())
            hasContent = true
        }
        // As in onDraw, a pen stroke needs at least three points before it joins the path.
        if (pen != null && pen.size >= 6) {
            appendScaledPolygon(path, pen.toFloatArray(), viewRect.left, viewRect.top, viewRect.width(), viewRect.height())
            hasContent = true
        }
        return if (hasContent) path else null
    }

    /** 追加分数坐标的多边形点到路径（转换为视图像素） */
    private fun appendScaledPolygon(
        out: Path,
        coords: FloatArray,
        offsetX: Float,
        offsetY: Float,
        scaleX: Float,
        scaleY: Float
    ) {
        // Each polygon is closed back to its first point; arrays with fewer than three points add
        // nothing.
        if (coords.size < 6) return
        // Coordinates are fractions, so scaleX and scaleY are the target size in pixels.
        // cropBitmap passes the image size with a negative offset to map into crop-local pixels.
        out.moveTo(offsetX + coords[0] * scaleX, offsetY + coords[1] * scaleY)
        var i = 2
        while (i < coords.size - 1) {
            out.lineTo(offsetX + coords[i] * scaleX, offsetY + coords[i + 1] * scaleY)
            i += 2
        }
        out.close()
    }

    /**
     * 执行裁剪，返回结果 Bitmap。
     * 支持 RECT、CIRCLE、FREE 三种模式。
     */
    fun cropBitmap(): Bitmap? {
        // Returns null with no bitmap, an empty image, or a FREE selection with no committed
        // strokes.
        val src = bitmap ?: return null
        val bw = imgWidth
        val bh = imgHeight
        if (bw <= 0 || bh <= 0) return null

        // 自由套索模式（需有历史笔划）
        if (shape == CropShape.FREE) {
            if (strokes.isEmpty()) return null
            val bounds = computeStrokeBounds() ?: return null
            val fw = bw.toFloat()
            val fh = bh.toFloat()
            // Fractions are truncated to pixels and kept inside the image with a width and height
            // of at least 1. Example: bounds 0.2..0.65 on 1000 px give bx 200, bx2 650, a width of
            // 450.
            val bx = max(0, min((bounds.left * fw).toInt(), bw - 1))
            val by = max(0, min((bounds.top * fh).toInt(), bh - 1))
            val bx2 = max(bx + 1, min((bounds.right * fw).toInt(), bw))
            val by2 = max(by + 1, min((bounds.bottom * fh).toInt(), bh))
            val cropW = bx2 - bx
            val cropH = by2 - by
            val cropped = Bitmap.createBitmap(src, bx, by, cropW, cropH)
            // The pixels are copied into a new ARGB_8888 bitmap, which can be modified and carries
            // alpha, so areas can be made transparent.
            val result = Bitmap.createBitmap(cropped.width, cropped.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            canvas.drawBitmap(cropped, 0f, 0f, bitmapPaint)

            // 正区域：strokes 填充（DST_OUT 清除笔划外像素）
            val strokePath = Path()
            for (stroke in strokes) {
                appendScaledPolygon(strokePath, stroke, -bx.toFloat(), -by.toFloat(), fw, fh)
            }
            // INVERSE_WINDING fills everything outside the strokes; with DST_OUT that outside area
            // becomes transparent and only the lasso area survives.
            strokePath.fillType = Path.FillType.INVERSE_WINDING
            maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            canvas.drawPath(strokePath, maskPaint)

            // 负区域：eraseStrokes 擦除（DST_OUT 清除笔划内像素）
            if (eraseStrokes.isNotEmpty()) {
                val erasePath = Path()
                for (es in eraseStrokes) {
                    appendScaledPolygon(erasePath, es, -bx.toFloat(), -by.toFloat(), fw, fh)
                }
                maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                canvas.drawPath(erasePath, maskPaint)
            }
            maskPaint.xfermode = null // 清除 Xfermode，防止影响后续绘制
            // The intermediate bitmap is recycled only when it is a separate object, so the bitmap
            // shown by the view stays usable.
            if (cropped != src) cropped.recycle() // 回收中间 Bitmap
            return result
        }

        // 以下为 RECT / CIRCLE 裁剪逻辑
        val iw = bw.toFloat()
        val ih = bh.toFloat()

        // srcW and srcH hold the right and bottom edge coordinates, not sizes. Example: fractions
        // 0.05..0.95 on 1000 px give 50 and 950.
        val srcX = (fracLeft * iw).toInt()
        val srcY = (fracTop * ih).toInt()
        val srcW = (fracRight * iw).toInt()
        val srcH = (fracBottom * ih).toInt()
        // Clamped so the region lies inside the image and is at least 1 px wide and tall.
        val left = max(0, min(srcX, bw - 1))
        val top = max(0, min(srcY, bh - 1))
        val right = max(left + 1, min(srcW, bw))
        val bottom = max(top + 1, min(srcH, bh))

        val cropped = Bitmap.createBitmap(src, left, top, right - left, bottom - top)

        // A rectangle needs no mask, so the subset bitmap is returned directly.
        if (shape == CropShape.RECT) return cropped

        // 圆形：绘制到圆形透明背景
        val result = Bitmap.createBitmap(cropped.width, cropped.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(cropped, 0f, 0f, bitmapPaint)
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        // The oval is inscribed in the cropped area and everything outside it is cleared; a window
        // that is not square gives an ellipse.
        canvas.drawPath(Path().apply {
            addOval(0f, 0f, result.width.toFloat(), result.height.toFloat(), Path.Direction.CW)
            fillType = Path.FillType.INVERSE_WINDING
        }, maskPaint)
        maskPaint.xfermode = null // 清除 Xfermode，防止影响后续绘制
        if (cropped != src) cropped.recycle() // 回收中间 Bitmap
        return result
    }
}
