package cn.bririlia.animmaker.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.brushes2.SyvirexDrawEdit
import app.syvirex.ui.SyvirexViewModel
import cn.bririlia.animmaker.page.syvirex.SyvirexActivity

/**
 * The cutout editor of SyvirexActivity: shows the photo with the mask over it at half opacity and
 * lets the finger erase (clear) or repair (paint back) the mask. Every stroke is kept in editList;
 * actionPos strokes of it are applied, so undo/redo move actionPos and rebuild the mask.
 */
class PhotoEditorView @JvmOverloads constructor(
  context : Context,
  attrs : AttributeSet? = null
) : View(context, attrs) {
  lateinit var syvirexActivity : SyvirexActivity
  lateinit var mOriginBitmap : Bitmap
  var contentWidth = 0
  var contentHeight = 0

  /** The mask as built from the photo's alpha; the edits are replayed on a copy of it. */
  lateinit var mOriginMaskBitmap : Bitmap

  /** The edited mask: opaque where the photo is kept, transparent where it is cut away. */
  lateinit var mMaskBitmap : Bitmap

  /** Draws into mMaskBitmap. */
  lateinit var canvas : Canvas
  val maskOverlayPaint = Paint()

  /** Fills the kept pixels of a mask with the photo (its shader) when drawn over the mask. */
  val maskPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) }
  lateinit var eraserPaint : Paint
  lateinit var strokePaint : Paint
  lateinit var currentPaint : Paint
  var contentRect = RectF()

  @JvmField
  val editList = ArrayList<SyvirexDrawEdit>()

  @JvmField
  var actionPos = 0

  private var editMode = SyvirexViewModel.BrushMode.NONE
  private val displayMatrix = Matrix()
  private val inverseMatrix = Matrix()
  private var currentPath : Path? = null
  private var lastX = 0f
  private var lastY = 0f

  fun setEditMode(mode : SyvirexViewModel.BrushMode) {
    editMode = mode
    when (mode) {
      SyvirexViewModel.BrushMode.ERASER -> currentPaint = eraserPaint
      SyvirexViewModel.BrushMode.REPAIR -> currentPaint = strokePaint
      else -> {}
    }
  }

  /** Scales and centres the content in the view. */
  fun fitContent() {
    displayMatrix.reset()
    if (width == 0 || height == 0 || contentWidth == 0 || contentHeight == 0) {
      return
    }
    displayMatrix.setRectToRect(contentRect, RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
    displayMatrix.invert(inverseMatrix)
  }

  override fun onSizeChanged(w : Int, h : Int, oldw : Int, oldh : Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    fitContent()
  }

  override fun onDraw(canvas : Canvas) {
    super.onDraw(canvas)
    if (!::mMaskBitmap.isInitialized) {
      return
    }
    canvas.save()
    canvas.concat(displayMatrix)
    canvas.drawBitmap(mOriginBitmap, 0f, 0f, null)
    canvas.drawBitmap(mMaskBitmap, 0f, 0f, maskOverlayPaint)
    canvas.restore()
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event : MotionEvent) : Boolean {
    if (!::mMaskBitmap.isInitialized || editMode == SyvirexViewModel.BrushMode.NONE) {
      return false
    }
    val point = floatArrayOf(event.x, event.y)
    inverseMatrix.mapPoints(point)
    val x = point[0]
    val y = point[1]
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        // The brush sizes are in screen pixels; the mask is drawn in content pixels.
        val viewModel = syvirexActivity.viewModel
        val size = if (editMode == SyvirexViewModel.BrushMode.ERASER) viewModel.eraserSize else viewModel.repairSize
        currentPaint.strokeWidth = size / displayMatrix.mapRadius(1f)
        currentPath = Path().apply { moveTo(x, y) }
        this.canvas.drawPoint(x, y, currentPaint)
        lastX = x
        lastY = y
      }
      MotionEvent.ACTION_MOVE -> {
        val path = currentPath ?: return true
        path.lineTo(x, y)
        this.canvas.drawLine(lastX, lastY, x, y, currentPaint)
        lastX = x
        lastY = y
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        val path = currentPath ?: return true
        currentPath = null
        if (path.isEmpty) {
          path.lineTo(x, y)
        }
        // A new stroke drops the edits that were undone.
        while (editList.size > actionPos) {
          editList.removeAt(editList.size - 1)
        }
        editList.add(SyvirexDrawEdit(Paint(currentPaint), path))
        actionPos = editList.size
        updateUndoRedoState()
        redrawMask()
      }
    }
    invalidate()
    return true
  }

  fun updateUndoRedoState() {
    val binding = syvirexActivity.mViewBinding
    binding.undoButton.isEnabled = actionPos > 0
    binding.redoButton.isEnabled = actionPos < editList.size
  }

  /** Rebuilds the mask from the initial mask and the first actionPos edits. */
  fun redrawMask() {
    mMaskBitmap.eraseColor(android.graphics.Color.TRANSPARENT)
    canvas.drawBitmap(mOriginMaskBitmap, 0f, 0f, null)
    for (i in 0 until actionPos) {
      val edit = editList[i]
      canvas.drawPath(edit.mPath, edit.mPaint)
    }
  }

  /** The photo with the cut-away pixels transparent. */
  fun getResultBitmap() : Bitmap {
    val result = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888)
    val resultCanvas = Canvas(result)
    resultCanvas.drawBitmap(mMaskBitmap, 0f, 0f, null)
    resultCanvas.drawRect(contentRect, maskPaint)
    return result
  }
}
