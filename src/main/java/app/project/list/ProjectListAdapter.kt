/*
 * Lists saved projects through ListAdapter, which diffs submitted lists by project id and then by
 * equality. Each row shows the name, the relative creation time and the cover. A damaged project
 * shows a fixed warning text in yellow, tagged "error", with no time. Clicks on a row or its
 * options button are forwarded to the optional listener with the item at the holder's current
 * position.
 */
package app.project.list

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
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ProjectListAdapter : ListAdapter<ProjectBean, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<ProjectBean>() {
    override fun areItemsTheSame(oldItem: ProjectBean, newItem: ProjectBean): Boolean {
        return oldItem.proId == newItem.proId
    }

    override fun areContentsTheSame(oldItem: ProjectBean, newItem: ProjectBean): Boolean {
        return oldItem == newItem
    }
}) {
    // When this is null, clicks on rows and on option buttons are ignored.
    var listener: OnProjectActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ProjectViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_story_list, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ProjectViewHolder
        val bean = getItem(position)
        // Both branches set the text, color and tag because holders are reused. Without that, a
        // row that once showed a damaged project would keep its warning look.
        if (bean.damage) {
            holder.nameView.text = "文件已经损坏"
            holder.nameView.setTextColor(holder.itemView.context.getColor(R.color.theme_yellow))
            holder.nameView.tag = "error"
            holder.infoView.text = ""
        } else {
            holder.nameView.text = bean.proName
            holder.nameView.tag = null
            holder.infoView.text = TimeUtils.formatRelativeTime(bean.creatTime)
            holder.nameView.setTextColor(holder.itemView.context.getColor(R.color.light_black))
        }
        // Covers bypass Glide's memory cache and are disk-cached as both source and decoded data.
        // The color drawable fills the view until the load finishes.
        Glide.with(holder.itemView)
            .load(bean.cover)
            .placeholder(ColorDrawable(holder.itemView.context.getColor(R.color.thin_black)))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.coverView)
    }

    // This is an inner class so that its click listeners can reach the adapter's getItem and
    // listener.
    inner class ProjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val coverView: ImageView = itemView.findViewById(R.id.cover)
        val infoView: TextView = itemView.findViewById(R.id.info)

        init {
            val optionsView = itemView.findViewById<View>(R.id.options)
            // The position is read at click time. NO_POSITION, as during a removal, skips the
            // callback instead of fetching a wrong or missing item.
            itemView.setOnClickListener { v -> adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { listener?.onItemClick(v, getItem(it)) } }
            optionsView.setOnClickListener { v -> adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { listener?.onItemAction(v, getItem(it)) } }
        }
    }

    interface OnProjectActionListener {
        fun onItemClick(view: View, bean: ProjectBean)
        fun onItemAction(view: View, bean: ProjectBean?)
    }
}
