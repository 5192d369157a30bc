/*
 * Shows StickerBean items in a RecyclerView and hands a tapped or long-pressed item to the two
 * callbacks. Lists are submitted through ListAdapter, and StickerDiffCallback decides which rows
 * are the same item and which have changed. Each cell loads either a packaged resource or, when
 * sourcePath is set, an image through Glide.
 */
package sticker.picker

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.sticker.bean.StickerBean
import com.bumptech.glide.Glide

/**
 * 表情适配器
 */
class StickerAdapter(
    @JvmField val onClick: (sticker: StickerBean) -> Unit,
    @JvmField val onLongClick: (sticker: StickerBean) -> Unit
) : ListAdapter<StickerBean, StickerAdapter.StickerViewHolder>(StickerDiffCallback) {
    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val sticker = getItem(position)
        // A null or empty sourcePath means a built-in resource id; any other path is loaded by
        // Glide.
        if (TextUtils.isEmpty(sticker.sourcePath)) {
            holder.image.setImageResource(sticker.resource)
        } else {
            Glide.with(holder.image).load(sticker.sourcePath).into(holder.image)
        }
        // The listeners read adapterPosition at click time instead of capturing position, so a row
        // moved by a later list update still reports its current item. Clicks made while the
        // position is NO_POSITION are dropped.
        holder.root.setOnClickListener { if (holder.adapterPosition != RecyclerView.NO_POSITION) onClick(getItem(holder.adapterPosition)) }
        holder.root.setOnLongClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION) onLongClick(getItem(holder.adapterPosition))
            // Returning true marks the long press as handled, so no ordinary click follows it.
            true
        }
    }

    /**
     * Made public so code outside the adapter can read items by position.
     */
    public override fun getItem(position: Int): StickerBean = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StickerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.sticker_item, parent, false)
    )

    /**
     * 表情差异比较对象
     */
    object StickerDiffCallback : DiffUtil.ItemCallback<StickerBean>() {
        // Identity is type, sourcePath and resource together. Items matching on all three are
        // treated as the same row, and areContentsTheSame then compares them with equals to detect
        // other changes.
        override fun areItemsTheSame(oldItem: StickerBean, newItem: StickerBean): Boolean {
            return oldItem.type == newItem.type && oldItem.sourcePath == newItem.sourcePath && oldItem.resource == newItem.resource
        }

        override fun areContentsTheSame(oldItem: StickerBean, newItem: StickerBean): Boolean {
            return oldItem == newItem
        }

    }

    /**
     * 表情单元
     */
    class StickerViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val image: ImageView = root.findViewById(R.id.sticker_image)
    }
}
