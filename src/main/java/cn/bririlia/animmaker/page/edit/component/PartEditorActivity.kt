package cn.bririlia.animmaker.page.edit.component

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.create.project.ClickHandler
import app.model.component.ComponentCache
import app.model.component.PartEditorActionListener
import app.model.component.PartEditorColorClickListener
import app.model.component.PartEditorSaveRedoListener
import cn.bririlia.animmaker.R
import listener.LikeClickListener
import ui.binding.ActivityPartEditorBinding

/**
 * Edits one part of a reusable component (extras param_component_id, param_part_id, from
 * PartPickerDialog): paint with a few colours or erase, undo, clear, and save the part back to
 * ComponentCache.
 */
class PartEditorActivity : AppCompatActivity() {

    companion object {
        /** The pen colours offered as swatches; colorViews holds one view per entry, in order. */
        @JvmField
        val COLORS = intArrayOf(
            0xFF000000.toInt(), 0xFFFFFFFF.toInt(), 0xFFE53935.toInt(), 0xFFFB8C00.toInt(), 0xFFFDD835.toInt(),
            0xFF43A047.toInt(), 0xFF1E88E5.toInt(), 0xFF8E24AA.toInt(), 0xFF795548.toInt()
        )
    }

    lateinit var viewBinding: ActivityPartEditorBinding

    @JvmField
    val componentId: Lazy<String> = lazy { intent.getStringExtra("param_component_id") ?: "" }

    @JvmField
    val partId: Lazy<String> = lazy { intent.getStringExtra("param_part_id") ?: "" }

    /** Set by any stroke or clear, cleared once the part is saved. */
    @JvmField
    var modified = false

    @JvmField
    val colorViews = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityPartEditorBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        val editorView = viewBinding.partEditorView
        editorView.setEditBitmap(loadBitmap())
        editorView.onChangeListener = { modified = true }
        editorView.setOnClickListener { setEditMode(true) }
        viewBinding.backButton.setOnClickListener(LikeClickListener(this, 5))
        viewBinding.saveButton.setOnClickListener(PartEditorSaveRedoListener(this, 0))
        viewBinding.undoButton.setOnClickListener(PartEditorSaveRedoListener(this, 1))
        viewBinding.clearButton.setOnClickListener(PartEditorActionListener(this, 1))
        viewBinding.toolButton.setOnClickListener(PartEditorActionListener(this, 0))
        viewBinding.previewButton.setOnClickListener(ClickHandler(this, 3))
        val size = (28 * resources.displayMetrics.density).toInt()
        COLORS.forEachIndexed { i, color ->
            val swatch = View(this)
            val params = LinearLayout.LayoutParams(size, size)
            params.marginStart = size / 4
            swatch.background = createColorBackground(color, i == 0)
            swatch.setOnClickListener(PartEditorColorClickListener(this, i))
            viewBinding.colorContainer.addView(swatch, params)
            colorViews.add(swatch)
        }
        editorView.setPenColor(COLORS[0])
        updateEraserState(false)
        setEditMode(true)
    }

    /** A mutable copy of the saved part, or a blank bitmap the size of the component. */
    private fun loadBitmap(): Bitmap {
        ComponentCache.loadPartBitmap(componentId.value, partId.value)?.let {
            return it.copy(Bitmap.Config.ARGB_8888, true)
        }
        val component = ComponentCache.loadComponent(componentId.value)
        val width = component?.width?.takeIf { it > 0 } ?: 512
        val height = component?.height?.takeIf { it > 0 } ?: 512
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    /** A round swatch; the selected one gets a thick grey ring. */
    fun createColorBackground(color: Int, selected: Boolean): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(color)
        val density = resources.displayMetrics.density
        drawable.setStroke(((if (selected) 3 else 1) * density).toInt(), if (selected) 0xFF616161.toInt() else 0xFFBDBDBD.toInt())
        return drawable
    }

    /** Shows on the tool button whether the eraser is on. */
    fun updateEraserState(eraser: Boolean) {
        viewBinding.toolButton.isSelected = eraser
        viewBinding.toolButton.setText(if (eraser) R.string.label_pen else R.string.label_eraser)
    }

    /** The tool button switches between pen and eraser. */
    fun onToolClick() {
        val eraser = !viewBinding.partEditorView.eraser
        viewBinding.partEditorView.setEraser(eraser)
        updateEraserState(eraser)
    }

    /** Edit mode takes strokes and shows the tools; out of it the part is only shown, and a tap on it edits again. */
    fun setEditMode(editing: Boolean) {
        viewBinding.partEditorView.drawEnabled = editing
        viewBinding.toolBar.visibility = if (editing) View.VISIBLE else View.GONE
        viewBinding.previewButton.visibility = if (editing) View.VISIBLE else View.INVISIBLE
    }

    /** Leaves the editor; with confirm and unsaved strokes it asks first. */
    fun finishEditing(confirm: Boolean) {
        if (confirm && modified) {
            AlertDialog.Builder(this).setMessage(R.string.part_discard_unsaved)
                .setPositiveButton(R.string.btn_dis_save) { _, _ -> finishEditing(false) }
                .setNegativeButton(android.R.string.cancel, null).show()
        } else {
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishEditing(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::viewBinding.isInitialized) {
            viewBinding.partEditorView.undoStack.forEach { it.recycle() }
            viewBinding.partEditorView.undoStack.clear()
        }
    }
}
