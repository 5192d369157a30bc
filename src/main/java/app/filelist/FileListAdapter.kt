/*
 * Shows a list of OldProject items as rows with a cover image, a name and a relative time, and
 * diffs list updates by proId. onCreateViewHolder inflates each row into a FileViewHolder, and
 * onBindViewHolder fills it from the current list. A row click is passed to the optional
 * clickListener together with the item at the holder's current position.
 */
package app.filelist

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.api.TimeUtils
import app.legacy.OldProject
import cn.bririlia.animmaker.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Two items count as the same row when their proId matches, and a row is rebound only when equals
 * reports that its contents changed.
 */
class FileListAdapter : ListAdapter<OldProject, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<OldProject>() {
        override fun areContentsTheSame(oldItem: OldProject, newItem: OldProject): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: OldProject, newItem: OldProject): Boolean {
            return oldItem.proId == newItem.proId
        }
    }
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as FileViewHolder
        holder.apply {
            val item = getItem(position)
            // Both branches set the text, tag and colour, so a recycled holder never keeps the
            // previous row's look; a damaged item gets a fixed label, the "error" tag and an empty
            // time.
            if (item.damage) {
                nameText.text = "文件已经损坏"
                nameText.setTextColor(holder.root.context.getColor(R.color.bridge_color))
                nameText.tag = "error"
                timeText.text = ""
            } else {
                nameText.text = item.proName
                nameText.tag = null
                timeText.text = TimeUtils.formatRelativeTime(item.creatTime)
                nameText.setTextColor(holder.root.context.getColor(R.color.black))
            }
            // The cover skips Glide's memory cache but uses full disk caching, and a solid
            // placeholder colour shows until the image arrives.
            Glide.with(root)
                .load(item.cover)
                .placeholder(ColorDrawable(root.context.getColor(R.color.progress_background)))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iconView)
        }
    }

    // While this is null, row clicks are ignored.
    var clickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FileViewHolder(
            this,
            LayoutInflater.from(parent.context)
                .inflate(R.layout.brivovan_story_list, parent, false),
        )
    }

    class FileViewHolder(val adapter: FileListAdapter, view: View) :
        RecyclerView.ViewHolder(view) {
        val root = view
        val nameText: TextView = view.findViewById(R.id.projectNameText)
        val iconView: ImageView = view.findViewById(R.id.iconView)
        val timeText: TextView = view.findViewById(R.id.timeText)

        init {
            // The classification view of the row layout is hidden once, when the holder is
            // created, and is not touched again on bind.
            val time2: View = view.findViewById(R.id.classification)
            view.setOnClickListener {
                // NO_POSITION is returned when the holder no longer maps to an item in the
                // adapter, so the click is dropped instead of reading a stale index.
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                adapter.clickListener?.onItemClick(it, adapter.getItem(pos))
            }
            time2.visibility = View.GONE
        }

        companion object {
            const val TYPE_ITEM = 0
        }
    }

    interface OnItemClickListener {
        fun onItemClick(button: View, data: OldProject)
    }
}
