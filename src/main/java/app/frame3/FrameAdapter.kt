/*
 * Lists animation frames as square thumbnails in a RecyclerView, diffing submitted lists of
 * FrameInfo by frameId and then by equality. Each bind loads the frame's merged image through
 * Glide, using a path built from keyword and frameId. It also numbers the row from 1 and marks the
 * selected frame. A tap reports the row's current position and item to the FrameClickListener
 * given at construction.
 */
package app.frame3

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import com.bumptech.glide.Glide
import app.project.ProjectManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifOptions

class FrameAdapter(val context: Context, val clickListener: FrameClickListener) :
        ListAdapter<FrameInfo, FrameAdapter.FrameViewHolder>(object : DiffUtil.ItemCallback<FrameInfo>() {

    /**
     * Compares the whole FrameInfo by equals; areItemsTheSame below matches items by frameId only.
     */
    override fun areContentsTheSame(oldItem: FrameInfo, newItem: FrameInfo): Boolean {
        return oldItem == newItem
    }

    /**
     * When ids match but contents differ, the row is rebound in place instead of being removed and
     * inserted.
     */
    override fun areItemsTheSame(oldItem: FrameInfo, newItem: FrameInfo): Boolean {
        return oldItem.frameId == newItem.frameId
    }
}) {

    var keyword = ""
    // 45 dp converted to pixels and rounded to nearest: at density 2.0, 45 × 2 + 0.5 = 90.5
    // becomes 90.
    val itemSize = (App.app.resources.displayMetrics.density * 45.0f + 0.5f).toInt()

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        val frameInfo = getItem(position)

        val mergePath = ProjectManager.getMergePath(keyword, frameInfo.frameId)
        // GIF animation is disabled so a thumbnail shows a still image, decoded at itemSize by
        // itemSize. keyword is read at bind time, so changing it only affects rows bound
        // afterwards.
        Glide.with(context)
                .load(mergePath)
                .placeholder(ColorDrawable(Color.WHITE))
                .skipMemoryCache(false)
                .set(GifOptions.DISABLE_ANIMATION, true)
                .override(itemSize, itemSize)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail)
        // Labels are one-based: the row at position 0 shows "1".
        holder.indexLabel.text = "${holder.layoutPosition + 1}"

        holder.container.isSelected = frameInfo.isSelected
        holder.indexLabel.setBackgroundResource(
                if (frameInfo.isSelected) R.drawable.frame_index_bg_highlight
                else R.drawable.frame_index_bg_normal
        )

        holder.rootView.setOnClickListener {
            // layoutPosition is read at click time, not captured at bind, so the report follows
            // the row if it has moved since it was bound.
            clickListener.onItemClick(holder.layoutPosition, getItem(holder.layoutPosition))
        }
    }

    interface FrameClickListener {
        fun onItemClick(position: Int, frameInfo: FrameInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameAdapter.FrameViewHolder =
            FrameViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_frame1, parent, false))

    class FrameViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val thumbnail: ImageView = rootView.findViewById(R.id.thumbnail)
        val indexLabel: TextView = rootView.findViewById(R.id.index)
        val container: View = rootView.findViewById(R.id.container)
    }
}
