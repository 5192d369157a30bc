package cn.bririlia.animmaker.page.sticker

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.create.project.ClickHandler
import app.sticker2.BitmapLoadJob
import app.sticker2.CropCancelUndoListener
import app.sticker2.CropShapeOrSaveListener
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.sticker.view.StickerCropView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.LikeClickListener
import ui.binding.BrivovanDetailViewModel

/**
 * Cuts a sticker out of an image (extra EXTRA_URI or EXTRA_PATH) as a rectangle, a circle or a
 * freehand lasso, and returns the saved PNG's path under EXTRA_RESULT.
 */
class StickerCropActivity : AppCompatActivity() {

    companion object {
        const val stable = 0
        const val DEFAULT_FLAG = 0
        const val EXTRA_URI = "extra_uri"
        const val EXTRA_PATH = "extra_path"
        const val EXTRA_RESULT = "result_path"
    }

    lateinit var viewBinding: BrivovanDetailViewModel

    /** Crop states, the current one last; undo drops the last and shows the one before it. */
    @JvmField
    val undoStack = ArrayDeque<StickerCropView.CropState>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = BrivovanDetailViewModel.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.cancelButton.setOnClickListener(CropCancelUndoListener(this, 0))
        viewBinding.undoButton.setOnClickListener(CropCancelUndoListener(this, 1))
        viewBinding.shapeButton.setOnClickListener(CropShapeOrSaveListener(this, 0))
        viewBinding.saveButton.setOnClickListener(CropShapeOrSaveListener(this, 1))
        viewBinding.drawButton.setOnClickListener(ClickHandler(this, 22))
        viewBinding.eraseButton.setOnClickListener(LikeClickListener(this, 24))
        // A finished lasso stroke is a new state for undo.
        viewBinding.cropView.onCropWindowChangeEnd = { refreshUndoState() }
        refreshUi()

        val uri: Uri? = intent.getParcelableExtra(EXTRA_URI)
        val path = intent.getStringExtra(EXTRA_PATH)
        lifecycleScope.launch(Dispatchers.IO) {
            BitmapLoadJob(this, this@StickerCropActivity, uri, path).load()
        }
    }

    /** Shows the crop view once the image is on it; the loaded image is the first undo state. */
    fun showCropView() {
        viewBinding.progressBar.visibility = View.GONE
        viewBinding.cropView.visibility = View.VISIBLE
        if (undoStack.isEmpty()) {
            undoStack.addLast(viewBinding.cropView.saveState())
        }
        refreshUi()
    }

    /** Puts the current undo state back on the crop view. */
    fun restoreCropState() {
        undoStack.lastOrNull()?.let { viewBinding.cropView.restoreState(it) }
        refreshUi()
    }

    /** Records the state before a change, unless it is the current undo state already. */
    fun pushUndo() {
        val state = viewBinding.cropView.saveState()
        if (undoStack.lastOrNull()?.let { sameState(it, state) } != true) {
            undoStack.addLast(state)
        }
    }

    /** Records the state after a change and refreshes the buttons. */
    fun refreshUndoState() {
        pushUndo()
        refreshUi()
    }

    fun refreshUi() {
        viewBinding.undoButton.isEnabled = undoStack.size > 1
        viewBinding.undoButton.alpha = if (undoStack.size > 1) 1f else 0.4f
        viewBinding.shapeButton.text = when (viewBinding.cropView.shape) {
            StickerCropView.CropShape.RECT -> getString(R.string.rect_shape)
            StickerCropView.CropShape.CIRCLE -> getString(R.string.crop_shape_oval)
            StickerCropView.CropShape.FREE -> getString(R.string.crop_shape_free)
        }
        updateToolButtons()
    }

    /** The lasso draw/erase tools are shown in freehand mode; the active one is selected. */
    fun updateToolButtons() {
        val cropView = viewBinding.cropView
        viewBinding.toolBar.visibility =
            if (cropView.shape == StickerCropView.CropShape.FREE) View.VISIBLE else View.GONE
        viewBinding.drawButton.isSelected = !cropView.lassoErase
        viewBinding.drawButton.alpha = if (cropView.lassoErase) 0.5f else 1f
        viewBinding.eraseButton.isSelected = cropView.lassoErase
        viewBinding.eraseButton.alpha = if (cropView.lassoErase) 1f else 0.5f
    }

    private fun sameState(a: StickerCropView.CropState, b: StickerCropView.CropState): Boolean =
        a.shape == b.shape && a.l == b.l && a.t == b.t && a.r == b.r && a.b == b.b &&
            a.strokes.size == b.strokes.size && a.eraseStrokes.size == b.eraseStrokes.size &&
            a.strokes.indices.all { a.strokes[it].contentEquals(b.strokes[it]) } &&
            a.eraseStrokes.indices.all { a.eraseStrokes[it].contentEquals(b.eraseStrokes[it]) }
}
