package cn.bririlia.animmaker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.Choreographer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.graphics.PointF
import app.render.DrawViewFrameCallback
import app.brush10.AppSettings
import app.bitmapcache.BitmapPool
import app.gesture.GestureTracker
import canvas.CanvasState
import app.brush10.BrushPresets
import app.brush10.StrokePerformer
import app.frame.DrawFrame
import app.message2.BucketPointMsg
import app.model.component.ComponentCache
import cn.bririlia.animmaker.page.edit.component.PoseInfo
import cn.bririlia.animmaker.page.edit.EditActivity
import org.greenrobot.eventbus.EventBus
import matrix.CanvasMatrix

/**
 * 画布：把当前帧（DrawFrame）的合成图按画布尺寸居中缩放显示，并持有编辑页给它的画笔、选区和吸色状态。
 * 笔画本身由 StrokePerformer 画进帧里，这里只负责显示和这些状态。
 */
class DrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    companion object {
        /** 画布在画布坐标里的矩形，编辑页按项目尺寸设置。 */
        @JvmField
        val canvasRect = Rect()

        @JvmStatic
        fun postInvalidateView(view: DrawView) {
            view.postInvalidate()
        }
    }

    lateinit var activity: EditActivity

    @JvmField
    var drawFrame: DrawFrame? = null
    @JvmField
    var drawingPerform: StrokePerformer? = null
    @JvmField
    var brushes: BrushPresets? = BrushPresets.getInstance()
    @JvmField
    var liquifyActive = false
    @JvmField
    var liquifyReady = false
    @JvmField
    var bucketActive = false
    @JvmField
    var framePending = false
    @JvmField
    var dirtyPending = false

    var canvasWidth = 0
    var canvasHeight = 0
    var canvasRegion: Region? = null
    var borderPaint: Paint? = null
    var handleBorderPaint: Paint? = null
    var handleFillPaint: Paint? = null
    var handleStrokePaint: Paint? = null
    var selectionPaint: Paint? = null
    var rotateBitmap: Bitmap? = null
    var scaleBitmap: Bitmap? = null
    var skewBitmap: Bitmap? = null

    /** 0 画笔；6 移动选区内容。 */
    var mode = 0
    var longPressBlocked = false
    var color = 0
        private set
    var symmetric = 0
        private set
    var poseEditMode = false
        private set

    /** 吸色时取色用的当前帧快照。 */
    var absorbBitmap: Bitmap? = null
    var previewBitmap: Bitmap? = null
    /** Where a patch preview (the bucket fill) sits on the canvas; empty while the preview is a whole canvas. */
    @JvmField
    val previewRect = Rect()
    var moveBitmap: Bitmap? = null
    var moveOffset: Rect? = null
    val selectPath = Path()
    var selectionStarted = false
    var onSelectionChanged: ((Boolean) -> Unit)? = null
        private set
    /** The lasso has been drawn (closed); a drag inside it lifts what it holds. */
    private var lassoClosed = false
    /** A drag on the lifted content: where it began and the content's rect then; from the corner handle it scales. */
    private var dragStart: PointF? = null
    private val dragFrom = Rect()
    private var scaling = false
    /** 长按等手势回调，GestureDetectorLazy 建检测器时读取。 */
    val gestureListener = GestureListener(this)
    /** 第一次触摸时才建（GestureDetectorLazy）；每个触摸事件都先经过它，长按时它回调 gestureListener.onLongPress 吸色。 */
    private val gestureDetector by lazy {
        GestureDetectorLazy(context, this).invoke().apply { setOnDoubleTapListener(DoubleTapUndo()) }
    }
    /** Set by a double tap (open_double_click_cancel) or a long press's colour pick: the rest of that touch draws nothing. */
    private var doubleTapped = false
    /** Two fingers are on the canvas: they zoom, pan and turn it (GestureTracker) instead of drawing. */
    private var twoFingers = false

    /** A double tap takes back the last stroke and the first tap's dot, when the setting is on. */
    private inner class DoubleTapUndo : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (bucketActive || mode != 0 || selectionStarted || !AppSettings.getBoolean("open_double_click_cancel", true)) return false
            doubleTapped = true
            undo()
            undo()
            return true
        }
    }

    /** Pose edit: the dragged part of the selected component layer, the layer's poses and matrix at touch-down, and the touch-down point. */
    private var posePart: String? = null
    private var poseStart: Map<String, PoseInfo> = emptyMap()
    private var poseStartMatrix: FloatArray? = null
    private val poseDown = PointF()

    private val undoStack = ArrayList<Bitmap>()
    private val redoStack = ArrayList<Bitmap>()
    private val canvasMatrix = Matrix()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)

    fun getDrawingPerform(): StrokePerformer? = drawingPerform

    fun setDrawFrame(frame: DrawFrame) {
        drawFrame = frame
        drawingPerform?.setLayerBitmap(frame.selectedSheet?.bitmap, drawingPerform?.currentBrush)
        undoStack.clear()
        redoStack.clear()
        // 新载入的帧先合成一次，画布和预览/导出的 merge 图才有内容
        frame.draw("载入帧")
        invalidate()
    }

    fun setColor(color: Int) {
        this.color = color
    }

    /** 1 左右对称（竖轴在画布中线），2 上下对称（横轴在画布中线），0 关闭；笔刷引擎按它画出镜像点。 */
    fun setSymmetric(type: Int) {
        symmetric = type
        drawingPerform?.symmetryMode = type
        drawingPerform?.mirrorAxis = if (type == 2) canvasHeight / 2 else canvasWidth / 2
        invalidate()
    }

    fun setPoseEditMode(enabled: Boolean) {
        poseEditMode = enabled
        invalidate()
    }

    fun setOnSelectionChanged(listener: (Boolean) -> Unit) {
        onSelectionChanged = listener
    }

    /** 画笔参数变了：当前帧按新画笔重画一次。 */
    fun applyPenSetting() {
        drawFrame?.draw("画笔设置", drawingPerform)
        invalidate()
    }

    fun clearPreviewBitmap() {
        previewBitmap?.recycle()
        previewBitmap = null
        previewRect.setEmpty()
        invalidate()
    }

    /** 记下选中图层的当前内容，供 undo 还原。 */
    fun pushUndoState() {
        val bitmap = drawFrame?.selectedSheet?.bitmap ?: return
        undoStack.add(bitmap.copy(Bitmap.Config.ARGB_8888, true))
        // As in the layers' history (BitmapPool), the copies keep within a quarter of the heap: the oldest go first.
        while (undoStack.size > 1 && undoStack.sumOf { it.byteCount.toLong() } > BitmapPool.maxBytes) undoStack.removeAt(0).recycle()
        redoStack.clear()
    }

    fun undo() {
        swapSheet(undoStack, redoStack)
    }

    fun redo() {
        swapSheet(redoStack, undoStack)
    }

    private fun swapSheet(from: ArrayList<Bitmap>, to: ArrayList<Bitmap>) {
        val sheet = drawFrame?.selectedSheet ?: return
        val current = sheet.bitmap ?: return
        if (from.isEmpty()) return
        val restored = from.removeAt(from.size - 1)
        to.add(current.copy(Bitmap.Config.ARGB_8888, true))
        Canvas(current).apply {
            drawColor(0, android.graphics.PorterDuff.Mode.CLEAR)
            drawBitmap(restored, 0f, 0f, null)
        }
        restored.recycle()
        drawFrame?.draw("撤销")
        invalidate()
    }

    fun canUseSelection(): Boolean = mode == 6 || selectionStarted

    fun beginSelection(x: Float, y: Float, clear: Boolean) {
        if (clear) selectPath.reset()
        selectPath.moveTo(x, y)
        selectionStarted = true
        onSelectionChanged?.invoke(true)
        invalidate()
    }

    fun getDrawSelectPath(): Path = selectPath

    fun resetSelection() {
        // content lifted for moving is put down where it was moved to
        moveBitmap?.let { drawingPerform?.listener?.pushBitmapAlpha(it, moveOffset ?: Rect(0, 0, it.width, it.height), 255, 7) }
        selectPath.reset()
        lassoClosed = false
        selectionStarted = false
        cancelMove()
        onSelectionChanged?.invoke(false)
    }

    /** 把选区里剪下的图拿在手里移动；offset 为空时放在原处。 */
    fun startMove(bitmap: Bitmap, offset: Rect?) {
        moveBitmap = bitmap
        moveOffset = offset
        mode = 6
        onSelectionChanged?.invoke(true)
        invalidate()
    }

    /** The select tool's touch: a drag draws the lasso, which then opens the selection menu; a drag inside it lifts its content. */
    private fun onSelectTouch(event: MotionEvent, pt: FloatArray) {
        val bounds = RectF().also { selectPath.computeBounds(it, true) }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (lassoClosed && bounds.contains(pt[0], pt[1])) {
                liftSelection()
                onMoveTouch(event, pt)
            } else {
                selectPath.reset()
                selectPath.moveTo(pt[0], pt[1])
                lassoClosed = false
            }
            MotionEvent.ACTION_MOVE -> selectPath.lineTo(pt[0], pt[1])
            MotionEvent.ACTION_UP -> {
                selectPath.close()
                lassoClosed = true
                app.edit.listener.SelectMenuClickListener(activity.toolbarController, 0).onClick(this)
            }
        }
        invalidate()
    }

    /** Cuts the selected layer's pixels inside the lasso out of the layer and holds them for moving. */
    private fun liftSelection() {
        val layer = drawFrame?.selectedSheet?.bitmap ?: return
        val bounds = Rect()
        RectF().also { selectPath.computeBounds(it, true) }.roundOut(bounds)
        if (!bounds.intersect(0, 0, layer.width, layer.height)) return
        val part = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
        Canvas(part).apply {
            translate(-bounds.left.toFloat(), -bounds.top.toFloat())
            clipPath(selectPath)
            drawBitmap(layer, 0f, 0f, null)
        }
        pushUndoState()
        drawingPerform?.listener?.pushPath(Path(selectPath), selectionPaint!!, bounds, 7)
        startMove(part, bounds)
    }

    /** Mode 6: a drag moves the held content, a drag from its lower right corner scales it, a tap beside it puts it down. */
    private fun onMoveTouch(event: MotionEvent, pt: FloatArray) {
        val bitmap = moveBitmap ?: return
        val at = moveOffset ?: Rect(0, 0, bitmap.width, bitmap.height).also { moveOffset = it }
        val start = dragStart
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scaling = Math.hypot((pt[0] - at.right).toDouble(), (pt[1] - at.bottom).toDouble()) < handleSize()
                if (!scaling && !at.contains(pt[0].toInt(), pt[1].toInt())) {
                    resetSelection()
                    return
                }
                dragStart = PointF(pt[0], pt[1])
                dragFrom.set(at)
            }
            MotionEvent.ACTION_MOVE -> if (start != null) {
                val dx = (pt[0] - start.x).toInt()
                val dy = (pt[1] - start.y).toInt()
                at.set(dragFrom)
                if (scaling) {
                    at.right = maxOf(at.left + 2, at.right + dx)
                    at.bottom = maxOf(at.top + 2, at.bottom + dy)
                } else {
                    at.offset(dx, dy)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragStart = null
        }
        invalidate()
    }

    /** The scale handle's radius in canvas pixels: 24 view pixels. */
    private fun handleSize(): Float = 24f / maxOf(0.01f, minOf(width.toFloat() / canvasWidth, height.toFloat() / canvasHeight))

    fun cancelMove() {
        moveBitmap = null
        moveOffset = null
        if (mode == 6) mode = 0
        invalidate()
    }

    fun captureAbsorbBitmap() {
        recycleAbsorbBitmap()
        val merged = drawFrame?.mergedBitmap ?: return
        if (!merged.isRecycled) {
            absorbBitmap = merged.copy(Bitmap.Config.ARGB_8888, false)
        }
    }

    fun recycleAbsorbBitmap() {
        absorbBitmap?.recycle()
        absorbBitmap = null
    }

    /** 触点从视图坐标换算到画布坐标（canvasMatrix 的逆）。 */
    private fun toCanvas(event: MotionEvent): FloatArray {
        val inverse = Matrix()
        canvasMatrix.invert(inverse)
        val point = floatArrayOf(event.x, event.y)
        inverse.mapPoints(point)
        return point
    }

    /**
     * A long press picks a colour and draws nothing: the stroke its touch-down began is dropped with its undo state,
     * and the frame is composed without it, so the pick sees the layers' ink, not the pen's stroke.
     */
    fun dropStroke() {
        if (doubleTapped || twoFingers || poseEditMode || drawFrame == null) return
        drawingPerform?.onMotionEvent(MotionEvent.ACTION_CANCEL, 0f, 0f, 0f, 0, 0f, 0f)
        if (undoStack.isNotEmpty()) undoStack.removeAt(undoStack.size - 1).recycle()
        doubleTapped = true
        activity.hideLoading()
        drawFrame?.draw("吸色")
    }

    /** 在手指处从吸色快照取色，交给编辑页的颜色。 */
    fun pickColorAt(event: MotionEvent) {
        val bitmap = absorbBitmap ?: return
        val pt = toCanvas(event)
        val x = pt[0].toInt()
        val y = pt[1].toInt()
        if (x < 0 || y < 0 || x >= bitmap.width || y >= bitmap.height) return
        color = bitmap.getPixel(x, y)
        activity.viewModel.colorData.setValue(color)
        // 和最近颜色弹窗（ColorPickAction）一样，吸到的颜色也成为最近颜色，画笔面板显示它
        activity.setRecentColor(String.format("#%08X", color))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        if (doubleTapped || twoFingers || event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN && event.pointerCount == 2 && !doubleTapped) {
                // the first finger's stroke is dropped; from here the fingers move the canvas
                twoFingers = true
                drawingPerform?.onMotionEvent(MotionEvent.ACTION_CANCEL, 0f, 0f, 0f, 0, 0f, 0f)
                undo()
                activity.hideLoading()
                GestureTracker.startTracking(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
            } else if (twoFingers && event.actionMasked == MotionEvent.ACTION_MOVE && event.pointerCount >= 2) {
                GestureTracker.trackMove(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
                activity.updateZoomText()
                invalidate()
            }
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                doubleTapped = false
                twoFingers = false
            }
            return true
        }
        if (poseEditMode) {
            dragPose(event)
            return true
        }
        if (mode == 6 && moveBitmap != null) {
            onMoveTouch(event, toCanvas(event))
            return true
        }
        if (selectionStarted) {
            onSelectTouch(event, toCanvas(event))
            return true
        }
        if (event.actionMasked == MotionEvent.ACTION_DOWN && drawFrame != null) {
            pushUndoState()
            // 每笔用编辑页的当前颜色（取色板、最近颜色、长按吸色都写进 recentColor）；涂抹不上色
            brushes?.drawingHelper?.let { helper ->
                if (activity.recentColor.isNotEmpty()) helper.color = Color.parseColor(activity.recentColor)
                helper.brush?.takeIf { !it.isSmudge() }?.paintAt(helper.color)
            }
            // 涂抹等在图层副本上作画的笔刷，每笔从图层的当前内容开始
            drawingPerform?.setLayerBitmap(drawFrame?.selectedSheet?.bitmap, brushes?.drawingHelper?.brush)
        }
        if (bucketActive) {
            // 油漆桶：抬手处换算到画布坐标，交给编辑页填充（EditActivity.onBucketPoint）
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                val point = toCanvas(event)
                EventBus.getDefault().post(BucketPointMsg(point[0], point[1]))
            }
            return true
        }
        val perform = drawingPerform
        if (perform != null && mode == 0) {
            // 触点换算到画布坐标交给笔刷引擎，下一帧由 DrawViewFrameCallback 合成重画
            val point = toCanvas(event)
            // the magnifier (open_zoom) follows the finger while it draws
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> activity.showPreview()
                MotionEvent.ACTION_MOVE -> activity.updateZoomPreview(PointF(point[0], point[1]), CanvasState.rotation)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> activity.hideLoading()
            }
            perform.onMotionEvent(event.actionMasked, point[0], point[1], event.pressure, event.getToolType(0), event.getAxisValue(MotionEvent.AXIS_TILT), event.getAxisValue(MotionEvent.AXIS_ORIENTATION))
            dirtyPending = true
            if (!framePending) {
                framePending = true
                Choreographer.getInstance().postFrameCallback(DrawViewFrameCallback(this))
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Pose edit (the "Edit pose" switch): a drag on a part of the selected component layer moves
     * that part's pose (the topmost part under the finger, ComponentCache.layerPartBounds); at
     * pen-up the edit is committed into this frame (EditActivity.commitPose), undone by the
     * pose-reset button.
     */
    private fun dragPose(event: MotionEvent) {
        val frame = drawFrame ?: return
        val sheet = frame.selectedSheet ?: return
        val layer = sheet.layer
        if (!layer.isComponentLayer) return
        val point = toCanvas(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val parts = ComponentCache.loadComponent(layer.componentId)?.parts ?: return
            posePart = parts.lastOrNull { ComponentCache.layerPartBounds(layer, it.partId, frame.width, frame.height)?.contains(point[0], point[1]) == true }?.partId
            poseStart = layer.poses.mapValues { it.value.copy() }
            poseStartMatrix = layer.layerTransform?.clone()
            poseDown.set(point[0], point[1])
            return
        }
        val part = posePart ?: return
        val pose = poseStart[part]?.copy() ?: PoseInfo()
        pose.offsetX += point[0] - poseDown.x
        pose.offsetY += point[1] - poseDown.y
        layer.poses[part] = pose
        sheet.render()
        frame.draw("摆姿势")
        invalidate()
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            posePart = null
            activity.commitPose(layer, poseStart, poseStartMatrix, true)
            activity.updateUndoButton()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvasWidth <= 0 || canvasHeight <= 0 || width == 0 || height == 0) return
        val scale = minOf(width.toFloat() / canvasWidth, height.toFloat() / canvasHeight)
        // the view's zoom, turn and pan (CanvasState), then the canvas fitted into the view
        canvasMatrix.set(CanvasState.getMatrix())
        canvasMatrix.postScale(scale, scale)
        canvasMatrix.postTranslate((width - canvasWidth * scale) / 2f, (height - canvasHeight * scale) / 2f)
        // the views lying over the canvas (stickers, shapes) draw and take touches through the same matrix
        CanvasMatrix.currentMatrix().set(canvasMatrix)
        canvas.save()
        canvas.concat(canvasMatrix)
        val patch = previewBitmap?.takeIf { !previewRect.isEmpty }
        val shown = if (patch != null) drawFrame?.mergedBitmap else previewBitmap ?: drawFrame?.mergedBitmap
        if (shown != null && !shown.isRecycled) {
            canvas.drawBitmap(shown, 0f, 0f, bitmapPaint)
        }
        if (patch != null && !patch.isRecycled) {
            canvas.drawBitmap(patch, previewRect.left.toFloat(), previewRect.top.toFloat(), bitmapPaint)
        }
        moveBitmap?.let {
            if (!it.isRecycled) {
                val at = moveOffset ?: Rect(0, 0, it.width, it.height)
                canvas.drawBitmap(it, null, at, bitmapPaint)
                // its frame and scale handle are drawn on the view only, never into the layer
                selectionPaint?.let { paint ->
                    canvas.drawRect(at, paint)
                    canvas.drawCircle(at.right.toFloat(), at.bottom.toFloat(), handleSize() / 2, paint)
                }
            }
        }
        if (selectionStarted) {
            selectionPaint?.let { canvas.drawPath(selectPath, it) }
        }
        borderPaint?.let { canvas.drawRect(RectF(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat()), it) }
        canvas.restore()
    }
}
