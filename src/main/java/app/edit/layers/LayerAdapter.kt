/*
 * Lists the current project's layers in a RecyclerView. Each row shows a thumbnail, a marked-up
 * name, an alpha percentage, component part names, and the selection, clip and visibility state.
 * Component layers get a freshly rendered bitmap from ComponentCache. Other layers load the stored
 * frame image for the project's selected frame. Rows are matched by layerId, and taps on the row
 * or the eye icon are reported to the listener with the current position.
 */
package app.edit.layers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.frame.FrameManager
import app.model.component.ComponentBean
import app.model.component.ComponentCache
import app.project.ProjectManager
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.layer.LayerInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class LayerAdapter(
    private val context: Context, @JvmField val listener: OnLayerActionListener
) : ListAdapter<LayerInfo, LayerAdapter.LayerViewHolder>(object : DiffUtil.ItemCallback<LayerInfo>() {
    override fun areContentsTheSame(oldItem: LayerInfo, newItem: LayerInfo): Boolean {
        // Relies on LayerInfo's equals, so a change to any field it compares, such as alpha or
        // visibility, rebinds the row.
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: LayerInfo, newItem: LayerInfo): Boolean {
        return oldItem.layerId == newItem.layerId
    }
}) {

    // Receives row taps and eye-icon taps with the position and item read at tap time.
    interface OnLayerActionListener {
        fun onLayerAction(position: Int, info: LayerInfo)
        fun onLayerVisibilityChange(position: Int, info: LayerInfo)
    }

    // 45dp in pixels, rounded
    private val thumbSize = ((App.app.resources.displayMetrics.density * 45f) + 0.5f).toInt()

    inner class LayerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvProgress: TextView = view.findViewById(R.id.tvProgress)
        val tvTips: TextView = view.findViewById(R.id.tvTips)
        // The selection frame uses an id from the Material library, not the app's own R.
        val checkFrame: View = view.findViewById(com.google.android.material.R.id.container)
        val ivCut: View = view.findViewById(R.id.ivCut)
        val ivThumbnail: ImageView = view.findViewById(R.id.ivThumbnail)
        val ivVisibility: ImageView = view.findViewById(R.id.ivVisibility)
    }

    override fun onBindViewHolder(
        holder: LayerViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // Binding needs an open project; the !! throws if currentProject is null.
        val project = ProjectManager.currentProject!!

        if (item.isComponentLayer) {
            // The layer is rendered at the full project size, and Glide then scales it down to
            // thumbSize.
            val bitmap = ComponentCache.renderLayer(
                item, project.width, project.height
            )
            // Both Glide caches are skipped, so every bind shows the bitmap just rendered, never
            // an earlier copy.
            Glide.with(context).asDrawable().load(bitmap)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .override(thumbSize, thumbSize).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.ivThumbnail)
        } else {
            val path = FrameManager.getFramePath(
                project.proId, project.selectedFrameId, item.layerId
            )
            // With caching off, a frame file rewritten at the same path shows its current
            // contents.
            Glide.with(context).load(path).override(thumbSize, thumbSize).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.ivThumbnail)
        }
        // Component layers get a prefix and clip layers a suffix, so both kinds can be told apart
        // by name alone.
        holder.tvName.setText((if (item.isComponentLayer) "〔元件〕" else "") + item.layerName + (if (item.clip) " ·剪贴" else ""))
        // The alpha is scaled from 0–255 to a truncated percent. For example, 128 gives 50% and
        // 255 gives 100%.
        holder.tvProgress.setText(
            "" + ((item.alpha * 100f / 255).toInt()) + "%"
        )
        // bean stays null for plain layers or when loadComponent returns null, and in both cases
        // the tips line is hidden.
        var bean: ComponentBean? = null
        if (item.isComponentLayer) {
            bean = ComponentCache.loadComponent(item.componentId)
        }
        if (bean != null) {
            holder.tvTips.setVisibility(View.VISIBLE)
            // Lists the component's part names joined by the "、" separator, for example "A、B、C".
            holder.tvTips.setText(bean.parts.joinToString("、") { it.name })
        } else {
            holder.tvTips.setVisibility(View.GONE)
        }
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            // Taps on a holder that is no longer bound to a position are ignored.
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.onLayerAction(pos, getItem(pos))
        }
        // Drives the frame's selected state, which the layout can style.
        holder.checkFrame.setSelected(item.selected)
        holder.ivCut.setVisibility(if (item.clip) View.VISIBLE else View.GONE)
        // An invisible layer shows the invisible icon, and any other layer shows the visible icon.
        holder.ivVisibility.setImageResource(if (!item.visible) R.drawable.ic_layer_invisible else R.drawable.ic_layer_visible)
        holder.ivVisibility.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            listener.onLayerVisibilityChange(pos, getItem(pos))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LayerViewHolder {
        return LayerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.listitem_sheet, parent, false)
        )
    }
}
