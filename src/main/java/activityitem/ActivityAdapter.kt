/*
 * Shows ActivityBean items in a RecyclerView. Each row has a banner image loaded with Glide, a
 * title, and an avatar view shown only for positive levels. ActivityDiffCallback lets ListAdapter
 * diff submitted lists, and row taps go to onItemClick.
 */
package activityitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean
import com.bumptech.glide.Glide

class ActivityAdapter(
    val onItemClick: (Int, ActivityBean) -> Unit
) : ListAdapter<ActivityBean, ActivityAdapter.ActivityViewHolder>(ActivityAdapter.ActivityDiffCallback) {

    /**
     * Each view is looked up once per holder, not on every bind.
     */
    class ActivityViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val ivImage: ImageView = view.findViewById(R.id.ivImage)
        val vAvatar: View = view.findViewById(R.id.vAvatar)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ActivityViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.listitem_activity, parent, false)
        return ActivityViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: ActivityViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        holder.tvTitle.setText(item.getName())
        // A level of zero or below uses GONE, so the avatar also gives up its layout space.
        holder.vAvatar.setVisibility(if (item.getLevel() > 0) View.VISIBLE else View.GONE)
        Glide.with(holder.view).load(item.getBanner()).into(holder.ivImage)
        // The callback gets the position and item read at click time, not values captured at this
        // bind.
        holder.view.setOnClickListener {
            val pos = holder.adapterPosition
            // A holder being removed or not yet laid out reports NO_POSITION, and the tap is then
            // ignored.
            if (pos != RecyclerView.NO_POSITION) onItemClick(pos, getItem(pos))
        }
    }

    object ActivityDiffCallback : DiffUtil.ItemCallback<ActivityBean>() {
        override fun areContentsTheSame(oldItem: ActivityBean, newItem: ActivityBean): Boolean {
            // Relies on ActivityBean's equals, so a row is rebound only when that comparison finds
            // a change.
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ActivityBean, newItem: ActivityBean): Boolean {
            // Matching on id lets an item whose fields changed be updated in place rather than
            // removed and re-inserted.
            return oldItem.getId() == newItem.getId()
        }
    }
}
