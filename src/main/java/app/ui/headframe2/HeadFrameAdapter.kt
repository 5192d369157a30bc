/*
 * Shows HeadFrame items as cards with a cover and a thumbnail loaded by Glide, a name tag, the
 * author and a computed coin price. Taps are reported through the constructor's listener with the
 * tapped position and item. Glide requests are tied to each row's view.
 */
package app.ui.headframe2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.HeadFrame
import cn.bririlia.animmaker.view.TagTextView
import com.bumptech.glide.Glide

class HeadFrameAdapter(
    val listener: (Int, HeadFrame) -> Unit
) : ListAdapter<HeadFrame, HeadFrameAdapter.HeadFrameViewHolder>(
    object : DiffUtil.ItemCallback<HeadFrame>() {
        override fun areItemsTheSame(oldItem: HeadFrame, newItem: HeadFrame): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: HeadFrame, newItem: HeadFrame): Boolean {
            return oldItem.id == newItem.id
        }

    }
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HeadFrameViewHolder {
        return HeadFrameViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.name_lists, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: HeadFrameViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        Glide.with(holder.root).load(item.sourceUrl).into(holder.cover)
        holder.tagView.text = item.name
        Glide.with(holder.root).load(item.avatar).into(holder.thumbnailView)
        // The shown price is price times 1.5, truncated to Int: price 7 gives 10.5 and shows 10.
        holder.priceView.text = holder.root.context.getString(R.string.price_coins, (item.price * 1.5).toInt())
        holder.titleView.text = item.author
        holder.root.setOnClickListener {
            // The position is read at tap time, so it follows later inserts, moves and removals.
            // NO_POSITION, for a row being removed or not yet laid out, makes the tap do nothing.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            listener(pos, getItem(pos))
        }
    }

    // The tag view is found by an id from com.youth.banner.R rather than the app's R, and the
    // fields are named for their role, not for their view ids.
    class HeadFrameViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val cover: ImageView = root.findViewById(R.id.cover)
        val tagView: TagTextView = root.findViewById(com.youth.banner.R.id.title)
        val titleView: TextView = root.findViewById(R.id.least_amount)
        val thumbnailView: ImageView = root.findViewById(R.id.thumbnail)
        val priceView: TextView = root.findViewById(R.id.username)
    }
}
