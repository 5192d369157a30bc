/*
 * Shows head frames as cards with a cover image and an avatar badge loaded by Glide, plus a name,
 * an author and a coin price. Rows are matched across list updates by id and redrawn when any
 * field differs. Clicks on a card go to ItemClickListener with the adapter and the holder.
 */
package app.ui.headframe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.dialog4.ItemClickListener
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.HeadFrame
import cn.bririlia.animmaker.view.TagTextView

class HeadFrameAdapter(val listener: (Int, HeadFrame) -> Unit) :
    ListAdapter<HeadFrame, HeadFrameAdapter.HeadFrameViewHolder>(object : DiffUtil.ItemCallback<HeadFrame>() {
        override fun areItemsTheSame(oldItem: HeadFrame, newItem: HeadFrame): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: HeadFrame, newItem: HeadFrame): Boolean {
            return oldItem == newItem
        }

    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeadFrameViewHolder {
        return HeadFrameViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_frame_lists, parent, false)
        )
    }

    override fun onBindViewHolder(holder: HeadFrameViewHolder, position: Int) {
        val vh = holder
        val bean = getItem(position)

        // Glide.with(view) ties these requests to the fragment or activity that hosts the row.
        // Loading into the same ImageView again cancels the earlier request, so a recycled card
        // does not show a stale image.
        com.bumptech.glide.Glide.with(vh.root)
            .load(bean.sourceUrl)
            .into(vh.cover)

        vh.titleView.text = bean.name
        com.bumptech.glide.Glide.with(vh.root)
            .load(bean.avatar)
            .into(vh.badge)
        // The shown price is price times 1.5, truncated to an Int: a price of 7 shows 10.
        vh.countText.text = vh.root.context.getString(R.string.price_coins, (bean.price * 1.5).toInt())
        vh.subtitle.text = bean.author

        vh.root.setOnClickListener(ItemClickListener(this, vh, 10))
    }

    class HeadFrameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root = view 
        val cover = view.findViewById<ImageView>(R.id.cover)
        val titleView = view.findViewById<TagTextView>(com.youth.banner.R.id.title)
        val subtitle = view.findViewById<TextView>(R.id.subtitle)
        val badge = view.findViewById<ImageView>(R.id.badge)
        val countText = view.findViewById<TextView>(R.id.count)
    }

}
