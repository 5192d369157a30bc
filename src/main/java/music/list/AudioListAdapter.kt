/*
 * Shows audio tracks in a RecyclerView and diffs submitted lists with DiffUtil. Each row is
 * inflated from item_audio_track and bound with the track name, a formatted duration and a
 * selected state on the cover. Taps on the action view go to an ItemClickListener and taps on the
 * whole row go to an AdapterClickListener. Both receive this adapter and the holder, and
 * OnItemClickListener declares the two callbacks the adapter is built with.
 */
package music.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util.MathUtils
import app.collection.ui.AdapterClickListener
import app.brush.ui.ItemClickListener
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.music.model.AudioModel

class AudioListAdapter(@JvmField val listener: OnItemClickListener) :
    ListAdapter<AudioModel, AudioListAdapter.AudioViewHolder>(object :
        DiffUtil.ItemCallback<AudioModel>() {
        /**
         * Any change in name, selection, path or duration makes that row rebind.
         */
        override fun areContentsTheSame(oldItem: AudioModel, newItem: AudioModel): Boolean {
            return oldItem.name == newItem.name
                    && oldItem.selected == newItem.selected
                    && oldItem.path == newItem.path
                    && oldItem.duration == newItem.duration
        }

        /**
         * Identity is the path alone, so a renamed track at the same path is updated in place
         * rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: AudioModel, newItem: AudioModel): Boolean {
            return oldItem.path == newItem.path
        }
    }) {

    // Starts at -1, which is not a valid adapter position.
    var selectedPosition = -1

    // Public so AdapterClickListener (Java, another package) can read the tapped row's item.
    public override fun getItem(position: Int): AudioModel = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
        return AudioViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_audio_track, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        val model = getItem(position)
        holder.titleView.text = model.name
        holder.durationView.text = MathUtils.formatDuration(model.duration)
        holder.coverView.isSelected = model.selected // 同步选中样式
        // New listener objects are set on every bind because a recycled holder may now show
        // another track.
        holder.actionView.setOnClickListener(ItemClickListener(this, holder))
        holder.itemView.setOnClickListener(AdapterClickListener(this,holder, 12))
    }

    class AudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.iv_audio_cover)
        val titleView: TextView = itemView.findViewById(R.id.tv_audio_title)
        val durationView: TextView = itemView.findViewById(R.id.tv_audio_duration)
        val actionView: View = itemView.findViewById(R.id.iv_audio_action)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, model: AudioModel)
        fun onItemAction(position: Int, model: AudioModel)
    }


}
