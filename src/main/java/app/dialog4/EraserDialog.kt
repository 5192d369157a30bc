/*
 * Shows the eraser brushes from BrushPresets in a three-column grid, with a seek bar for brush
 * size. convertView wires the seek bar, calls init to load presets if needed, order the erasers
 * and build the adapter, then attaches the adapter, highlights the current brush and syncs the
 * seek bar. Tapping an item selects it through drawingHelper, logs analytics and dismisses; a long
 * press only syncs the seek bar. Thumbnails are fixed icons for four known names, otherwise
 * bitmaps from a shared LRU cache drawn over a shared checkerboard.
 */
package app.dialog4

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brush10.BrushPreviewRenderer
import app.brush10.BrushPresets
import app.brush11.PresetBrush
import app.brushes2.PenNameMapper
import brush3.Brush
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.umeng.analytics.MobclickAgent
import java.io.IOException

class EraserDialog : BaseNiceDialog() {

    /**
     * The cache lives in the companion, so all dialog instances share it and it outlives dismiss.
     */
    companion object {
        // 全局缩略图缓存（12MB 限制）
        private val thumbCache = BitmapCache()

        private class BitmapCache : LruCache<String, Bitmap>(12 * 1024 * 1024) {
            // The limit counts bitmap bytes, not entries: a 180x102 ARGB_8888 thumbnail costs
            // 180*102*4 = 73,440 bytes of the 12 MB.
            override fun sizeOf(key: String, value: Bitmap) = value.byteCount
        }
    }

    private val brushManager: BrushPresets = BrushPresets.getInstance()
    /**
     * Assigned in convertView; selectBrush reads it, so it must be set before selectBrush runs.
     */
    private lateinit var mSeekBar: SeekBar
    private var adapter: BrushAdapter? = null
    private var brushes: List<Brush> = emptyList()

    init {
        width = 300
    }

    override fun intLayoutId(): Int = R.layout.eraserdialog

    override fun convertView(
        holder: ViewHolder?,
        dialog: BaseNiceDialog?
    ) {
        holder?.getView<SeekBar>(R.id.seek_eraser_texture__)?.let { sb ->
            sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {}

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                // Size is applied only when the drag ends, as progress / 100: progress 150 gives
                // size 1.5.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.progress?.let {
                        val size = it / 100f
                        brushManager.drawingHelper.setSize(sb.context, size)
                    } ?: return

                }
            })
            mSeekBar = sb
        }
        // Must run before the recycler is set up, because init creates the adapter attached below.
        init(requireContext(), requireContext().resources)
        holder?.getView<RecyclerView>(R.id.eraser_list__)?.let { recycler ->
            recycler.layoutManager = GridLayoutManager(recycler.context, 3)
            recycler.adapter = adapter
        }
        // Starts from the active brush's name and swaps in the name of the preset findBrush
        // returns; if no preset matches, the name is kept unchanged.
        var name = brushManager.drawingHelper.getBrush().name
        brushManager.findBrush(name)?.name?.also {
            name = it
        }
        adapter?.apply {
            selectedName = name
            notifyDataSetChanged()
        }
        selectBrush(name)
    }

    private fun init(context: Context, resources: Resources) {
        // Presets load once; later dialogs reuse the loaded state.
        if (!brushManager.loaded) {
            brushManager.load(context, resources)
        }
        val allEraser = brushManager.eraserBrushes

        val preferredOrder = listOf(
            "mypaint_ramon_Hard_Eraser",
            "mypaint_ramon_Soft_Eraser",
            "leaf_region_eraser",
            "pixel_eraser"
        )
        // The four preferred names come first in this fixed order, and any absent from the eraser
        // list are skipped.
        val orderedEraser = preferredOrder.mapNotNull { name -> allEraser.find { it.name == name } }
        val test = kotlin.collections.ArrayList(orderedEraser)
        // Remaining erasers are appended in their original order. For example, [pixel_eraser, X,
        // mypaint_ramon_Soft_Eraser] becomes [Soft, pixel, X].
        for (t in allEraser) {
            if (!test.contains(t)) {
                test.add(t)
            }
        }
        brushes = test
        // Thumbnail size passed to the adapter, used only when a preview must be rendered.
        val itemWidth = BrushPresets.dpToPx(resources, 60f)
        val itemHeight = BrushPresets.dpToPx(resources, 34f)
        adapter = BrushAdapter(
            datas = brushes,
            thumbWidth = itemWidth,
            thumbHeight = itemHeight
        ) { brush ->
            val name = brush.name
            // Selects the brush first, then refreshes the highlight and the seek bar. The
            // analytics call is wrapped so that its exceptions cannot stop the dismiss.
            App.logEvent("select_eraser", name)
            brushManager.drawingHelper.selectBrush(requireContext(), name)
            adapter?.apply {
                selectedName = name
                notifyDataSetChanged()
            }
            selectBrush(name)
            val params = mapOf("type" to name)
            try {
                MobclickAgent.onEventObject(App.app, "eraser_select", params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dismiss()
        }
    }

    /**
     * Returns early for names that are not known presets. Otherwise it maps the stored size back
     * to progress, the inverse of onStopTrackingTouch: size 0.35 gives 35, and toInt truncates any
     * remainder.
     */
    fun selectBrush(name: String) {
        brushManager.findBrush(name) ?: return
        val bonusSize = brushManager.drawingHelper.getSize(requireContext())
        val progress = (bonusSize * 100).toInt()
        mSeekBar.progress = progress
    }


    inner class BrushAdapter(
        datas: List<Brush>,
        val thumbWidth: Int,
        val thumbHeight: Int,
        val onBrushSelected: (Brush) -> Unit
    ) : RecyclerView.Adapter<BrushAdapter.BrushViewHolder>() {

        /**
         * Compared with each brush's name on bind; null highlights nothing.
         */
        var selectedName: String? = null
        var brushes: List<Brush> = datas
        override fun getItemCount() = brushes.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BrushViewHolder {
            return BrushViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_pen_thumb,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: BrushViewHolder, position: Int) {
            val brush = brushes[position]
            holder.bind(brush)
            val name = brush.name
            holder.nameLabel.text = PenNameMapper.resolvePenName(name)
            holder.itemView.isSelected = name == selectedName

            // 根据笔刷名称分配对应的图标资源
            val replaceRes = when (name) {
                "pixel_eraser" -> R.drawable.ic_eraser_pixel
                "mypaint_ramon_Hard_Eraser" -> R.drawable.ic_eraser_hard
                "mypaint_ramon_Soft_Eraser" -> R.drawable.ic_eraser_soft
                "leaf_region_eraser" -> R.drawable.ic_eraser_region
                else -> 0
            }

            // Holders are recycled between icon rows and thumbnail rows. Each branch therefore
            // resets the background, scale type and padding that the other branch changes.
            if (replaceRes != 0) {
                holder.coverView.background = null
                holder.coverView.scaleType = ImageView.ScaleType.FIT_CENTER
                val padding = BrushPresets.dpToPx(holder.itemView.context.resources, 3f)
                holder.coverView.setPadding(padding, padding, padding, padding)
                holder.coverView.setImageResource(replaceRes)
            } else {
                val context = holder.itemView.context
                holder.coverView.background = BackgroundFactory.createCheckerBackground(context)
                holder.coverView.scaleType = ImageView.ScaleType.FIT_XY
                holder.coverView.setPadding(0, 0, 0, 0)
                // The cache key is the brush name. On a miss it tries the preset bitmap, then the
                // asset brush_thumbs/<name>.webp, then a rendered preview at thumb size, and
                // stores whichever result it gets.
                val bitmap = thumbCache.get(name) ?: run {
                    // 直接加载预览图
                    val presetBrush = brush as? PresetBrush
                    (presetBrush?.loadPresetBitmap()
                        ?: try {
                            context.assets.open("brush_thumbs/$name.webp").use { stream ->
                                BitmapFactory.decodeStream(stream)
                            }
                        } catch (e: IOException) {
                            // A missing asset falls through to rendering, as does a null result
                            // from decodeStream.
                            null
                        } ?: BrushPreviewRenderer.renderPreview(
                            context,
                            brush,
                            thumbWidth,
                            thumbHeight
                        )).also { bmp -> thumbCache.put(name, bmp) }
                }

                holder.coverView.setImageBitmap(bitmap)
            }
        }

        inner class BrushViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val coverView: ImageView = view.findViewById(R.id.pen_thumb)
            val nameLabel: android.widget.TextView = view.findViewById(R.id.pen_name)
            var boundBrush: Brush? = null
            /**
             * Throws if read before bind; clicks can only arrive after onBindViewHolder has bound
             * the holder.
             */
            val brush: Brush
                get() = requireNotNull(boundBrush)

            init {
                coverView.background =
                    BackgroundFactory.createCheckerBackground(itemView.context)
                // Listeners are set once per holder and read the brush currently bound, so a
                // recycled holder acts on its latest item.
                itemView.setOnClickListener {
                    onBrushSelected(brush)
                }
                itemView.setOnLongClickListener {
                    // A long press updates only the seek bar; the selection and drawingHelper's
                    // brush stay unchanged.
                    selectBrush(brush.name)
                    true
                }
            }

            fun bind(brush: Brush) {
                boundBrush = brush
            }


        }
    }

    object BackgroundFactory {
        /**
         * Built on the first call and returned to every later caller, so the first caller's
         * resources and colors fix its look.
         */
        private var checkerDrawable: BitmapDrawable? = null

        fun createCheckerBackground(context: Context): BitmapDrawable {
            if (checkerDrawable == null) {
                // The tile is a 2x2 grid of squares at least 4 px wide. With baseSize 10 the
                // bitmap is 20 px, filled with bg1, and bg2 is drawn in the top-left and
                // bottom-right squares.
                val baseSize = BrushPresets.dpToPx(context.resources, 5f).coerceAtLeast(4)
                val bmpSize = baseSize * 2
                val bitmap = Bitmap.createBitmap(bmpSize, bmpSize, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(context.getColor(R.color.brush_transparent_bg1))
                val p = Paint().apply {
                    color = context.getColor(R.color.brush_transparent_bg2)
                }
                // 绘制对角的两个方格
                canvas.drawRect(
                    0f,
                    0f,
                    baseSize.toFloat(),
                    baseSize.toFloat(),
                    p
                )
                canvas.drawRect(
                    baseSize.toFloat(),
                    baseSize.toFloat(),
                    bmpSize.toFloat(),
                    bmpSize.toFloat(),
                    p
                )
                // Repeat tiling lets the small tile fill any view size.
                checkerDrawable = BitmapDrawable(context.resources, bitmap).apply {
                    setTileModeX(Shader.TileMode.REPEAT)
                    setTileModeY(Shader.TileMode.REPEAT)
                }
            }
            return checkerDrawable!!
        }
    }
}
