/*
 * convertView loads the presets if needed and takes the drawing helper's current brush as
 * selectedPen. It then wires the tab and grid adapters and builds the groups. refreshGroups and
 * selectPreset both end in showGroup, which pushes the group names, groupIndex and that group's
 * brushes into the two adapters. groupIndex and selectedPen are the state these methods share, and
 * PenAdapter reads selectedPen on every bind. The thumbnail cache lives in the companion, so it
 * outlasts one dialog and is emptied whenever a brush file operation succeeds.
 */
package app.dialog4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.SettingsStore
import app.brush.ui.LongClickHandler
import app.brush10.BrushPresets
import app.brush10.BrushPreviewRenderer
import app.brush11.PresetBrush
import app.brushes2.PenNameMapper
import app.callback.ClickListener
import app.callback.ClickRouter
import app.callback.DispatchClickListener
import app.collection.callback.CallbackDispatcher
import brush3.Brush
import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import util.ToastUtil
import java.io.IOException

/**
 * The brush picker: brush groups (favorites first) over a grid of the group's brushes. A tap
 * selects the brush for drawing; a long press opens the brush's menu. The buttons add a new brush,
 * import a brush file and open the selected brush's settings.
 */
class BrushPickerDialog : BaseNiceDialog() {

    /** Brush thumbnails, shared by every picker and keyed by brush name. */
    companion object ThumbnailRenderer {
        /**
         * sizeOf returns byteCount, so the limit is a budget of 12 MiB in bytes, not a count of
         * entries. For example, a 120x68 bitmap at 4 bytes per pixel costs 32,640 bytes.
         */
        private val thumbCache = object : LruCache<String, Bitmap>(12 * 1024 * 1024) {
            override fun sizeOf(key: String, value: Bitmap) = value.byteCount
        }

        /** The preset's own bitmap, else the asset brush_thumbs/<name>.webp, else a rendered preview. */
        fun thumbnail(context: Context, brush: Brush, width: Int, height: Int): Bitmap? {
            // The key is only the brush name, so a cached bitmap is returned whatever width and
            // height this call asks for.
            thumbCache.get(brush.name)?.let { return it }
            // Each source is tried only when the one before gave null. A missing asset throws
            // IOException, which becomes null, so rendering is the last resort. A stream that
            // decodeStream cannot read also yields null and falls through.
            val bitmap = (brush as? PresetBrush)?.loadPresetBitmap()
                ?: try {
                    context.assets.open("brush_thumbs/${brush.name}.webp").use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    null
                }
                ?: BrushPreviewRenderer.renderPreview(context, brush, width, height)
            // A null result is not cached, so the next call tries all three sources again.
            bitmap?.let { thumbCache.put(brush.name, it) }
            return bitmap
        }

        /**
         * Shows the outcome of a brush file operation: on success the brushes are reloaded, the
         * named brush is selected and messageRes is shown; on failure the result's message.
         */
        @JvmStatic
        fun showImportResult(dialog: BrushPickerDialog, result: FileManager.FileResult.Success, messageRes: Int) {
            // The result can arrive after the dialog is detached; requireContext and getString
            // would then throw, so it is dropped.
            if (!dialog.isAdded) return
            if (result.success) {
                // The cache is emptied before the reload so a changed or renamed brush file is not
                // shown with its old thumbnail.
                thumbCache.evictAll()
                dialog.brushPresets.reload(dialog.requireContext(), dialog.resources)
                dialog.refreshGroups()
                // With no file name, the current selection is kept.
                result.fileName?.let { dialog.selectPreset(it) }
                ToastUtil.show(dialog.getString(messageRes, result.fileName))
            } else {
                ToastUtil.show(result.message ?: dialog.getString(R.string.op_failed))
            }
        }
    }

    val brushPresets: BrushPresets = BrushPresets.getInstance()

    /** Name of the selected brush; the settings button opens this one. */
    @JvmField
    var selectedPen: String = ""

    /**
     * registerForActivityResult has to run before the fragment is created, which a field
     * initializer guarantees. OpenDocument delivers a null uri when the picker is cancelled.
     */
    @JvmField
    val importLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            CallbackDispatcher(this, 4).onActivityResult(uri)
        }

    /**
     * groupIndex indexes into groups; refreshGroups clamps it whenever groups is rebuilt.
     */
    private var groups: List<BrushPresets.BrushGroup> = emptyList()
    private var groupIndex = 0
    /**
     * Both adapters are assigned only in convertView; showGroup checks penAdapter before touching
     * either.
     */
    lateinit var groupAdapter: BrushAdapter
    lateinit var penAdapter: PenAdapter

    init {
        width = 320
    }

    override fun intLayoutId(): Int = R.layout.dialog_brush_picker

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        val context = requireContext()
        // The presets load once, and later openings reuse them.
        if (!brushPresets.loaded) {
            brushPresets.load(context, context.resources)
        }
        selectedPen = brushPresets.drawingHelper.getBrush().name
        // Taps on positions outside the current groups, such as from a stale row, are ignored.
        groupAdapter = BrushAdapter { position ->
            if (position in groups.indices) {
                groupIndex = position
                showGroup()
            }
        }
        // The thumbnail size of 60x34 dp is converted to pixels for the rendered previews.
        penAdapter = PenAdapter(
            BrushPresets.dpToPx(context.resources, 60f),
            BrushPresets.dpToPx(context.resources, 34f)
        )
        holder?.getView<RecyclerView>(R.id.brush_group_list)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = groupAdapter
        }
        holder?.getView<RecyclerView>(R.id.brush_pen_list)?.let {
            it.layoutManager = GridLayoutManager(context, 4)
            it.adapter = penAdapter
        }
        holder?.getView<View>(R.id.brush_new)?.setOnClickListener(ClickListener(this, 13))
        holder?.getView<View>(R.id.brush_import)?.setOnClickListener(ClickRouter(this, 16))
        holder?.getView<View>(R.id.brush_settings)?.setOnClickListener(DispatchClickListener(this, 15))
        // The groups must exist before selectPreset, which searches them for the group that holds
        // the current brush. With an empty list, that search gives -1 and the group would not
        // change.
        refreshGroups()
        selectPreset(selectedPen)
    }

    /** Rebuilds the group list: the favorite brushes first (when there are any), then the presets' groups. */
    fun refreshGroups() {
        // Favorites are stored as names. Names that no longer resolve are dropped by mapNotNull,
        // so a deleted brush leaves no empty slot.
        val favorites = SettingsStore.getInstance().getFavoriteBrushes()
            .mapNotNull { brushPresets.findBrush(it) }
        val all = ArrayList<BrushPresets.BrushGroup>()
        if (favorites.isNotEmpty()) {
            // The star group exists only when at least one favorite resolves. It then takes index
            // 0 and moves every preset group up by one.
            all.add(BrushPresets.BrushGroup("\u2605", favorites))
        }
        brushPresets.groups?.let { all.addAll(it) }
        groups = all
        // For example, groupIndex 5 with 4 groups becomes 3. With no groups, maxOf keeps the upper
        // bound at 0, so coerceIn(0, 0) gives 0 instead of throwing for an upper bound below the
        // lower one.
        groupIndex = groupIndex.coerceIn(0, maxOf(0, groups.size - 1))
        showGroup()
    }

    /** Selects the named brush for drawing and shows the group that holds it. */
    fun selectPreset(name: String) {
        // An unknown name changes neither the selection nor the shown group.
        val brush = brushPresets.findBrush(name) ?: return
        selectedPen = brush.name
        brushPresets.drawingHelper.selectBrush(requireContext(), brush.name)
        // The first matching group wins, so a favorite brush shows the star group because it sits
        // at index 0.
        val index = groups.indexOfFirst { group -> group.brushes.any { it.name == brush.name } }
        if (index >= 0) groupIndex = index
        showGroup()
    }

    /** Opens the settings of the named brush; a change redraws the brush grid. */
    fun showBrushSettings(name: String) {
        val found = brushPresets.findBrush(name) ?: return
        // A brush that is not an app.brush10.Brush goes to showPenSettings, and the elvis returns
        // that call's Unit.
        val brush = found as? app.brush10.Brush ?: return showPenSettings(found)
        BrushSettingsDialog2(requireContext(), brush, RefreshPenAdapterLambda(this)).showDialog()
    }

    /**
     * The editor's own pens (pen, round_pen) carry no preset fields: their settings are the size and
     * opacity they draw with, the sliders BrushSettingsDialog2 gives a preset, set through the
     * drawing helper on the pen picked here.
     */
    private fun showPenSettings(pen: Brush) {
        val context = android.view.ContextThemeWrapper(requireContext(), 2131886523)
        val helper = brushPresets.drawingHelper
        // Selecting first means the size and opacity read below are taken after this pen became
        // the drawing brush.
        selectPreset(pen.name)
        val content = android.widget.LinearLayout(context).apply { orientation = android.widget.LinearLayout.VERTICAL }
        // Both run over 1..100 in 1000 steps, as BrushSettingsDialog2's addSlider maps them.
        val percent = ValueFormatter(ParamValueDisplayUnit.PERCENT, 1f, 1000, 99f, 1f)
        // This maps 1..100 onto 0..1000. For example, 50.5 gives 49.5 / 99 * 1000 = 500. A value
        // below 1, such as 0, gives -10 and is clamped to 0.
        fun progress(value: Float) = ((value - 1f) / 99f * 1000).toInt().coerceIn(0, 1000)
        // The helper's size is scaled by 100 for the slider, and the callback divides by 100 on
        // the way back. For example, size 0.25 shows as 25, which is progress 242.
        content.addView(ViewBuilders.createSeekBarRow(context, getString(R.string.brush_opt_size), 1000, progress(helper.getSize(context) * 100f),
            percent, ScaledFloatCallback({ helper.setSize(context, it / 100f) }, 1f, 1000, 99f)).first)
        // Alpha goes in as a float and comes back through toInt, so a fractional slider value such
        // as 37.9 is stored as 37.
        content.addView(ViewBuilders.createSeekBarRow(context, getString(R.string.brush_opt_opacity), 1000, progress(helper.getAlpha(context).toFloat()),
            percent, ScaledFloatCallback({ helper.setAlpha(context, it.toInt()) }, 1f, 1000, 99f)).first)
        // OK has no listener of its own; it only closes the dialog.
        AlertDialog.Builder(context).setTitle(getString(R.string.brush_settings_title, PenNameMapper.resolvePenName(pen.name)))
            .setView(content).setPositiveButton(android.R.string.ok, null).show()
    }

    /** Asks for a text; onOk gets the trimmed text when it is not empty. */
    fun showTextInputDialog(title: String, text: String, onOk: (String) -> Unit) {
        val input = EditText(requireContext())
        input.setText(text)
        // The cursor is placed after the existing text.
        input.setSelection(text.length)
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(input)
            .setPositiveButton(android.R.string.ok, DialogActionListener(input, onOk, 0))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showGroup() {
        // Calls made before convertView return here. groupAdapter is assigned just before
        // penAdapter, so a ready penAdapter means both are ready.
        if (!::penAdapter.isInitialized) return
        groupAdapter.names = groups.map { it.name }
        groupAdapter.selectedIndex = groupIndex
        groupAdapter.notifyDataSetChanged()
        // getOrNull gives an empty grid when there are no groups.
        penAdapter.brushes = groups.getOrNull(groupIndex)?.brushes ?: emptyList()
        penAdapter.notifyDataSetChanged()
    }

    /** The group tabs. */
    class BrushAdapter(@JvmField val onItemClick: (Int) -> Unit) :
        RecyclerView.Adapter<BrushAdapter.BrushHolder>() {

        var names: List<String> = emptyList()
        var selectedIndex = 0

        override fun getItemCount() = names.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrushHolder {
            val holder = BrushHolder(
                LayoutInflater.from(parent.context).inflate(BrushHolder.LAYOUT_ID, parent, false)
            )
            holder.itemView.setOnClickListener(ClickHandler(this, holder, 4))
            return holder
        }

        override fun onBindViewHolder(holder: BrushHolder, position: Int) {
            holder.name.text = names[position]
            // The selected tab is marked by isSelected and full opacity; the others are drawn at
            // half.
            holder.name.isSelected = position == selectedIndex
            holder.name.alpha = if (position == selectedIndex) 1f else 0.5f
        }

        class BrushHolder(view: View) : RecyclerView.ViewHolder(view) {
            companion object {
                @JvmField
                val LAYOUT_ID = R.layout.item_brush_group
            }

            val name: TextView = view.findViewById(R.id.brush_group_name)
        }
    }

    /** The brushes of the shown group. */
    inner class PenAdapter(val thumbWidth: Int, val thumbHeight: Int) :
        RecyclerView.Adapter<PenAdapter.PenViewHolder>() {

        var brushes: List<Brush> = emptyList()

        override fun getItemCount() = brushes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PenViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_pen_thumb, parent, false)
        )

        override fun onBindViewHolder(holder: PenViewHolder, position: Int) {
            val brush = brushes[position]
            holder.brush = brush
            holder.nameLabel.text = PenNameMapper.resolvePenName(brush.name)
            // The highlight is a name comparison with selectedPen, so it moves once showGroup
            // rebinds the grid after selectPreset.
            holder.itemView.isSelected = brush.name == selectedPen
            holder.coverView.setImageBitmap(thumbnail(holder.itemView.context, brush, thumbWidth, thumbHeight))
        }

        inner class PenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val coverView: ImageView = view.findViewById(R.id.pen_thumb)
            val nameLabel: TextView = view.findViewById(R.id.pen_name)
            /**
             * brush is set on each bind and stays null before the first one, so a click on an
             * unbound row does nothing.
             */
            var brush: Brush? = null

            init {
                view.setOnClickListener {
                    val picked = brush ?: return@setOnClickListener
                    selectPreset(picked.name)
                    dismiss()
                }
                view.setOnLongClickListener(LongClickHandler(this, this@BrushPickerDialog))
            }
        }
    }
}
