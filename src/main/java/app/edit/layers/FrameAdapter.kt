package app.edit.layers

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.project.ProjectManager
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.EditActivity
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The editor's frame strip: one thumbnail (the frame's merged image) per frame of the project,
 * numbered from 1, the selected frame highlighted. The list is held by reference, so changes the
 * editor makes to the project's frames show after a notify.
 */
class FrameAdapter(private val activity: EditActivity, @JvmField val listener: OnItemClickListener) :
    RecyclerView.Adapter<FrameAdapter.FrameViewHolder>() {

    private var frames: List<FrameInfo> = emptyList()

    interface OnItemClickListener {
        fun onItemClick(view: View, frameInfo: FrameInfo, pos: Int)
    }

    fun setFrames(frames: List<FrameInfo>) {
        this.frames = frames
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = frames.size

    fun getItem(position: Int): FrameInfo = frames[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder =
        FrameViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_frame1, parent, false))

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        val frameInfo = frames[position]
        // The merged image changes while drawing, so it is never taken from a cache.
        Glide.with(activity)
            .load(ProjectManager.getMergePath(activity.project.proId, frameInfo.frameId))
            .placeholder(ColorDrawable(Color.WHITE))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.thumbnail)
        holder.indexLabel.text = "${position + 1}"
        holder.container.isSelected = frameInfo.isSelected
        holder.indexLabel.setBackgroundResource(
            if (frameInfo.isSelected) R.drawable.frame_index_bg_highlight
            else R.drawable.frame_index_bg_normal
        )
        holder.itemView.setOnClickListener {
            val pos = holder.layoutPosition
            listener.onItemClick(it, frames[pos], pos)
        }
    }

    class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        val indexLabel: TextView = itemView.findViewById(R.id.index)
        val container: View = itemView.findViewById(R.id.container)
    }
}
