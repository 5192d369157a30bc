/*
 * Shows the current frame's layers as a reorderable list in a dialog and applies menu actions to
 * them: duplicating, merging into the layer below, turning a component layer into a plain image
 * layer, deleting, renaming, setting alpha, lock and clip, and adding component layers. Most
 * actions read the layer at selectedPosition in viewModel.items, change that list, notify the
 * adapter and, for structural changes, save the list as a history step through FrameManager. Layer
 * images live in files located by FrameManager.getFramePath, so copy, merge and delete also touch
 * those files. The edited list reaches the host through LayerListListener when the dialog is
 * dismissed or stopped.
 */
package app.editor.layer

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.api.PaintFactory
import app.dialog3.TwoButtonDialog
import app.dialog4.ComponentPickerDialog
import app.callback.ClickListener
import app.callback.DispatchClickListener
import app.dialog4.RenameBrushDialog
import app.dialog4.SheetMenuDialog
import app.draw.LayerConfig
import app.draw.UndoRedoManager
import app.edit.layers.LayerAdapter
import app.frame.FrameManager
import app.bitmapcache.BitmapPool
import app.model.component.ComponentCache
import app.project.ProjectManager
import util.ToastUtil
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.layer.LayerInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.UUID
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

/**
 * Also acts as the callback for the sheet menu, the delete confirmation and the component picker,
 * so all of them edit this dialog's list.
 */
class LayerListDialog : BaseNiceDialog(),
    SheetMenuDialog.OnDialogItemClick,
    TwoButtonDialog.ButtonClick,
    ComponentPickerDialog.OnComponentPicked {
    /**
     * The !! makes a missing argument fail on first access, which happens in convertView.
     */
    private val layerInfosArg: ArrayList<LayerInfo> by lazy {
        requireArguments().getParcelableArrayList<LayerInfo>("params_layer_info")!!
    }
    /**
     * Id of the layer to bring into view when the list is built; no scroll happens if no layer has
     * this id.
     */
    private val selectedLayerIdArg: String by lazy { requireArguments().getString("params_layer_id", "") }
    /**
     * Used only to discard the undo history of a deleted layer.
     */
    private val frameIdArg: String by lazy { requireArguments().getString("params_frame_id", "") }
    val viewModel: LayerViewModel by viewModels()
    /**
     * Index into viewModel.items of the layer the menu acts on; null means no selection, and each
     * action that reads it does nothing while it is null. Any touch on the list clears it.
     */
    var selectedPosition: Int? = null

    private var inputDialog: RenameBrushDialog? = null

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    val adapter: LayerAdapter by lazy { LayerAdapter(requireContext(), LayerMenuListener(this)) }

    /**
     * Set only in onAttach, and only when the host context implements the interface; while null,
     * layer changes are not reported to anyone.
     */
    private var listener: LayerListListener? = null
    /**
     * Set in onDismiss so onStop does not report the layers a second time.
     */
    private var dismissed: Boolean = false
    /**
     * Set by the filter button so onDismiss asks for the filter right after reporting the layers.
     */
    private var filterOnDismiss: Boolean = false
    /**
     * Drag up or down only; the swipe flags are 0, so onSwiped never fires.
     */
    private val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            // Swapping the model entries keeps viewModel.items in the order shown on screen; when
            // both positions are equal only the notify runs.
            val from = source.adapterPosition
            val to = target.adapterPosition
            if (from != to) {
                Collections.swap(viewModel.items, from, to)
            }
            adapter.notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    })

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        // Each call resets the list to the argument layers, discarding edits held in the view
        // model.
        viewModel.items.clear()
        viewModel.items.addAll(layerInfosArg)
        holder?.also {
            val root = it.getView<View>(R.id.root)
            root?.setOnClickListener { closeDialog() }
            val list = it.getView<View>(R.id.list) as RecyclerView?
            list?.also {
                it.adapter = adapter
                // reverseLayout is true, so index 0 is drawn at the bottom and higher indices
                // above it; inserting at pos + 1 puts a row just above the selected one, and the
                // last index is the top row.
                it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
                adapter.submitList(viewModel.items)
                // indexOfFirst gives -1 when nothing matches, and index 0 is already in view at
                // the bottom of a reversed list, so only positive indices need a scroll.
                val index = viewModel.items.indexOfFirst { it.layerId == selectedLayerIdArg }
                if (index > 0) {
                    it.scrollToPosition(index)
                }
                itemTouchHelper.attachToRecyclerView(it)

                (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

                // Returning false leaves the touch to the RecyclerView for scrolling and dragging;
                // a touch only clears the selection and redraws every row.
                it.setOnTouchListener { _, _ ->
                    if (selectedPosition != null) {
                        selectedPosition = null
                        adapter.notifyDataSetChanged()
                    }
                    false
                }
            }
            it.getView<View>(R.id.add_button)?.setOnClickListener(ClickListener(this, 19))
            val clear = it.getView<View>(R.id.done_btn)
            clear?.setOnClickListener {
                closeDialog()
            }
            // The filter opens once the dismissal has reported the layers, so it works on the frame they load.
            it.getView<View>(R.id.filter_btn)?.setOnClickListener {
                filterOnDismiss = true
                closeDialog()
            }
        }

        val toSheet = holder?.getView<View>(R.id.to_sheet)

        // The !! requires an open project whenever the view is built; for project type 3 the
        // to_sheet button is hidden and gets no listener.
        val project = ProjectManager.currentProject!!
        if (project.type == 3) {
            toSheet?.visibility = View.GONE
        } else {
            toSheet?.setOnClickListener(DispatchClickListener(this, 18))
        }
    }

    /**
     * The root view, the done button and the filter button all close through here, so the host
     * gets onClose in addition to the layer report from onDismiss.
     */
    private fun closeDialog() {
        dismiss()
        if (listener != null) {
            listener?.onClose()
        }
    }

    override fun intLayoutId(): Int = R.layout.dialog_layer_editor

    override fun getTheme(): Int = R.style.MyDialogTheme

    /** Saves the current layer list of the selected frame as a history step named [action]. */
    fun recordHistory(action: String) {
        val project = ProjectManager.currentProject!!
        // ArrayList copies the list so later edits to viewModel.items do not change the saved
        // step; the LayerInfo objects inside are the same ones still being edited.
        FrameManager.asyncSaveFrameConfig(
            project.proId,
            project.selectedFrameId,
            LayerConfig(ArrayList(viewModel.items)),
            action
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LayerListListener) {
            listener = context
        }
    }

    /**
     * Reporting happens only when a listener is attached; super.onDismiss runs after the host has
     * received the list.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissed = true
        if (listener != null) {
            listener?.onLayersChanged(viewModel.items)
            if (filterOnDismiss) {
                listener?.onLayerFilter()
            }
        }
        super.onDismiss(dialog)
    }

    override fun onStop() {
        // Reports edits when the fragment stops without having been dismissed, such as when the
        // app goes to the background; an empty list is not reported.
        if (!dismissed && !viewModel.items.isEmpty()) {
            if (listener != null) {
                listener?.onLayersChanged(viewModel.items)
            }
        }
        super.onStop()
    }

    interface LayerListListener {
        fun onClose()

        fun onLayersChanged(layers: List<LayerInfo>)

        /** Opens the filter dialog for the selected layer. */
        fun onLayerFilter()
    }

    /**
     * Duplicates the selected layer at pos + 1 with a new UUID, copying alpha, lock, visibility,
     * type, component id and each pose through copy(). The name is a fixed prefix plus size + 1,
     * so with 3 layers the copy gets 4.
     */
    override fun onRedraw() {
        val pos = selectedPosition ?: return
        val project = ProjectManager.currentProject!!
        val insertPos = pos + 1
        val layer = viewModel.items[pos]
        val newLayer = LayerInfo(
            alpha = layer.alpha,
            layerId = UUID.randomUUID().toString(),
            layerName = "图层" + (viewModel.items.size + 1),
            selected = true,
            lockAlpha = layer.lockAlpha,
            visible = layer.visible,
            type = layer.type,
            componentId = layer.componentId
        )
        for ((key, pose) in layer.poses) {
            newLayer.poses[key] = pose.copy()
        }
        // A copy of a component layer is inserted and saved at once, without copying an image file
        // or undo history.
        if (layer.isComponentLayer) {
            layer.selected = false
            viewModel.items.add(insertPos, newLayer)
            adapter.notifyDataSetChanged()
            recordHistory("复制元件层")
            return
        }

        // Give the copy its own undo/redo history, cloned from the original layer
        val frameId = ProjectManager.currentProject!!.selectedFrameId
        val oldKey = UndoRedoManager.buildKey(frameId, layer.layerId)
        val histories = UndoRedoManager.undoRedoMap
        if (histories.containsKey(oldKey)) {
            val newKey = UndoRedoManager.buildKey(frameId, newLayer.layerId)
            val history = histories[oldKey]!!
            // The new pool gets its own lists holding the same entries, so adding or removing
            // entries on one layer's lists leaves the other's unchanged; totalBytes starts equal.
            histories[newKey] = BitmapPool().apply { totalBytes = history.totalBytes; recentItems = ArrayList(history.recentItems); staleItems = ArrayList(history.staleItems) }
        }

        // Runs on the main thread after the copy; the original is deselected so only the copy
        // stays selected.
        val onCopied: () -> Unit = {
            layer.selected = false
            viewModel.items.add(insertPos, newLayer)
            adapter.notifyDataSetChanged()
            FrameManager.asyncSaveFrameConfig(
                project.proId,
                project.selectedFrameId,
                LayerConfig(ArrayList(viewModel.items)),
                "复制"
            )
        }
        val current = ProjectManager.currentProject!!
        val srcPath = FrameManager.getFramePath(current.proId, current.selectedFrameId, layer.layerId)
        val dstPath = FrameManager.getFramePath(current.proId, current.selectedFrameId, newLayer.layerId)
        // Copy the layer image off the main thread, then insert the new layer on the main thread
        GlobalScope.launch(Dispatchers.IO) {
            val source = File(srcPath)
            // copyTo with overwrite true replaces any file already at dstPath; a missing source
            // skips the copy, but the layer is still added.
            if (source.exists()) {
                source.copyTo(File(dstPath), true)
            }
            withContext(Dispatchers.Main) { onCopied() }
        }
    }

    /**
     * Only closes the dialog.
     */
    override fun onFlipVertical() {
        closeDialog()
    }

    /**
     * Turns the selected component layer into a plain layer: renders it at the project size, saves
     * the bitmap under a new layer id, inserts the new layer just above and hides the original
     * instead of removing it. Non-component layers are left alone, and a null render shows a
     * message and changes nothing.
     */
    override fun onFlipHorizontal() {
        val pos = selectedPosition ?: return
        val project = ProjectManager.currentProject!!
        val layer = viewModel.items[pos]
        if (!layer.isComponentLayer) {
            return
        }
        val bitmap = ComponentCache.renderLayer(layer, project.width, project.height)
        if (bitmap == null) {
            Toast.makeText(requireContext(), 2131820898, Toast.LENGTH_SHORT).show()
            return
        }
        val newLayer = LayerInfo(
            alpha = layer.alpha,
            layerId = UUID.randomUUID().toString(),
            layerName = layer.layerName,
            selected = true,
            lockAlpha = false,
            visible = true
        )
        layer.selected = false
        FrameManager.saveFrameBitmap(project.proId, project.selectedFrameId, newLayer.layerId, bitmap)
        viewModel.items.add(pos + 1, newLayer)
        layer.visible = false
        adapter.notifyDataSetChanged()
        recordHistory("本帧转普通层")
        Toast.makeText(requireContext(), 2131820885, Toast.LENGTH_SHORT).show()
    }

    /**
     * Merges the selected layer into the one at pos - 1, so the selection must not be index 0.
     * Decoding, drawing and writing the PNG run on the calling thread; only the list update after
     * success is posted to the main thread.
     */
    override fun onRotate() {
        val pos = selectedPosition ?: return
        val project = ProjectManager.currentProject!!
        val upper = viewModel.items[pos]
        val lower = viewModel.items[pos - 1]
        val onMerged: (Boolean) -> Unit = { success ->
            if (success) {
                // The lower layer's alpha is already baked into the merged pixels, so it is reset
                // to 255 to avoid applying it twice; a lower alpha of 128 drawn once at 128 and
                // then shown at 255 looks as it did before the merge.
                lower.alpha = 255
                // The upper layer is removed at its own index; its image file was already deleted
                // before this runs.
                viewModel.items.removeAt(pos)
                adapter.notifyDataSetChanged()
                FrameManager.asyncSaveFrameConfig(
                    project.proId,
                    project.selectedFrameId,
                    LayerConfig(ArrayList(viewModel.items)),
                    "向下合并"
                )
            } else {
                // Shows a message and leaves the list unchanged.
                ToastUtil.show(App.instance, 2131821326, 0)
            }
        }
        val current = ProjectManager.currentProject!!
        try {
            val upperPath = FrameManager.getFramePath(current.proId, current.selectedFrameId, upper.layerId)
            val lowerPath = FrameManager.getFramePath(current.proId, current.selectedFrameId, lower.layerId)
            val upperBitmap = BitmapFactory.decodeFile(upperPath)
            val lowerBitmap = BitmapFactory.decodeFile(lowerPath)
            if (upperBitmap != null && lowerBitmap != null) {
                // Draw the lower layer, then the upper layer, each with its own alpha, into the lower layer's file
                val merged = Bitmap.createBitmap(lowerBitmap.width, lowerBitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(merged)
                // PaintFactory.paint is shared, so its alpha is set before each draw.
                PaintFactory.paint.alpha = lower.alpha
                canvas.drawBitmap(
                    lowerBitmap,
                    null,
                    Rect(0, 0, lowerBitmap.width, lowerBitmap.height),
                    PaintFactory.paint
                )
                PaintFactory.paint.alpha = upper.alpha
                // The upper bitmap is stretched into the lower bitmap's bounds, so a layer of
                // another size is scaled to the lower layer's size.
                canvas.drawBitmap(
                    upperBitmap,
                    null,
                    Rect(0, 0, lowerBitmap.width, lowerBitmap.height),
                    PaintFactory.paint
                )
                // Overwrites the lower layer's file; an IOException while opening it is caught
                // below and reported as a failed merge.
                FileOutputStream(lowerPath).use { merged.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // The upper layer's image is deleted only after the merged image has been written.
                FrameManager.deleteLayerImage(upper)
                upperBitmap.recycle()
                lowerBitmap.recycle()
                merged.recycle()
                // Success is posted to the main thread, while both failure paths call onMerged
                // directly.
                GlobalScope.launch(Dispatchers.Main) { onMerged(true) }
            } else {
                onMerged(false)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            onMerged(false)
        }
    }

    override fun onLockAlphaChanged(lock: Boolean) {
        // Changes only the flag and its row; no history step is saved.
        selectedPosition?.also {
            viewModel.items[it].lockAlpha = lock
            adapter.notifyItemChanged(it)
        }
    }

    override fun onClipChanged(clip: Boolean) {
        selectedPosition?.also {
            viewModel.items[it].clip = clip
            adapter.notifyItemChanged(it)
        }
    }

    override fun onAlphaChanged(alpha: Int) {
        selectedPosition?.also {
            // Converts a percentage to 0..255 with truncation: 50 gives 127.5, stored as 127; 100
            // gives 255 and 0 gives 0.
            viewModel.items[it].alpha = (alpha * 255 / 100.0f).toInt()
            adapter.notifyItemChanged(it)
        }
    }

    override fun onReset() {
        // Opens the rename dialog.
        showRename()
    }

    /**
     * Builds a new component from the bitmaps of the current frame's layers, named a fixed prefix
     * plus count + 1, at the project size; the layer list itself is not changed. If no bitmaps are
     * collected, only a message is shown.
     */
    override fun onReplace() {
        val project = ProjectManager.currentProject!!
        val parts = ComponentCache.collectLayerBitmaps(project, project.selectedFrameId, viewModel.items)
        if (parts.isEmpty()) {
            Toast.makeText(requireContext(), 2131820899, Toast.LENGTH_SHORT).show()
            return
        }
        ComponentCache.createComponent(
            "元件" + (ComponentCache.listComponents().size + 1),
            project.width,
            project.height,
            parts
        )
        Toast.makeText(requireContext(), 2131820886, Toast.LENGTH_SHORT).show()
    }

    /**
     * Confirmation callback for the dialog opened by delete: removes the selected layer's image
     * file, its undo history and its list entry, in that order, then saves a history step. The
     * layer is read before removeAt, which shifts later indices down.
     */
    override fun onLeftClick(dialog: DialogFragment) {
        selectedPosition?.also {
            val project = ProjectManager.currentProject!!
            FrameManager.deleteLayerImage(viewModel.items[it])
            UndoRedoManager.discardHistory(frameIdArg, viewModel.items[it].layerId)
            viewModel.items.removeAt(it)
            adapter.notifyItemRemoved(it)
            FrameManager.asyncSaveFrameConfig(
                project.proId,
                project.selectedFrameId,
                LayerConfig(ArrayList(viewModel.items)),
                "删除"
            )
        }
    }

    /**
     * The other button leaves the layer in place.
     */
    override fun onRightClick(dialog: DialogFragment) {
    }

    /**
     * Only asks for confirmation, naming the layer in the subtitle; the deletion happens in
     * onLeftClick.
     */
    override fun delete() {
        selectedPosition?.also {
            val title = getString(R.string.confirm_del)
            val subTitle = getString(R.string.dialog_delete_sub_title, viewModel.items[it].layerName)
            val left = getString(R.string.btn_cancel)
            val right = getString(R.string.btn_confirm)
            val confirmDialog = TwoButtonDialog()
            confirmDialog.width = 270
            val bundle = Bundle()
            bundle.putString("params_title", title)
            bundle.putString("params_sub_title", subTitle)
            bundle.putString("params_left_btn_text", left)
            bundle.putString("params_right_btn_text", right)
            confirmDialog.arguments = bundle
            confirmDialog.show(childFragmentManager, "new_confirm_dialog")
        }
    }

    /**
     * Opens the rename dialog as a child fragment and keeps it in inputDialog so the listener
     * callbacks can dismiss it.
     */
    private fun showRename() {
        val context = requireContext()
        val dialog = RenameBrushDialog()
        dialog.width = 300
        dialog.setTitle(context.getString(R.string.please_input_rename))
        dialog.setMessage(context.getString(R.string.text_cancel))
        dialog.setHint2(context.getString(R.string.text_confirm))
        dialog.hintResId = R.string.please_input_rename
        dialog.setListener(object : RenameBrushDialog.RenameListener {
            override fun onConfirm() {
                inputDialog?.dismiss()
            }

            override fun onTextChanged(proName: String) {
                // With no selection the new name is ignored and the dialog stays open; otherwise
                // the selected layer is renamed, its row redrawn and the dialog dismissed.
                selectedPosition?.also {
                    viewModel.items[it].layerName = proName
                    adapter.notifyItemChanged(it)
                    inputDialog?.dismiss()
                }
            }
        })
        // commit schedules the add rather than running it at once, so the dialog appears after
        // this method returns.
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(dialog, "input_text_dialog")
        transaction.commit()
        inputDialog = dialog
    }

    /**
     * Picker callback: adds a type 1 layer referring to the picked component at the end of the
     * list, which the reversed layout shows at the top, and deselects every other layer. A
     * component that fails to load changes nothing.
     */
    override fun onNameChanged(componentId: String) {
        val component = ComponentCache.loadComponent(componentId)
        if (component == null) {
            return
        }
        val newLayer = LayerInfo(
            layerId = UUID.randomUUID().toString(),
            layerName = component.name,
            selected = true,
            type = 1,
            componentId = componentId
        )
        viewModel.items.forEach { it.selected = false }
        viewModel.items.add(newLayer)
        adapter.notifyDataSetChanged()
        recordHistory("添加元件层")
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
